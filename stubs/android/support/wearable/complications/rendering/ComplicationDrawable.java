/*
 * Stand-in for the wearable support library's ComplicationDrawable, which no registry here
 * serves. It is no full renderer: it draws the active data plainly in its bounds, a ring with the
 * data's short text, in grey when the face is ambient.
 */
package android.support.wearable.complications.rendering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.wearable.complications.ComplicationData;

public class ComplicationDrawable extends Drawable {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ComplicationData data;
    private boolean ambient;
    private long now = System.currentTimeMillis();

    public ComplicationDrawable() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The context is ignored in this stub, whereas the library's ComplicationDrawable uses it to
     * load its default style resources.
     */
    public void setContext(Context context) {
    }

    public void setComplicationData(ComplicationData complicationData) {
        data = complicationData;
        invalidateSelf();
    }

    public void setInAmbientMode(boolean inAmbientMode) {
        ambient = inAmbientMode;
        invalidateSelf();
    }

    public void draw(Canvas canvas, long currentTimeMillis) {
        now = currentTimeMillis;
        draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (data == null || b.isEmpty() || !data.isActive(now)
                || data.getType() == ComplicationData.TYPE_NOT_CONFIGURED
                || data.getType() == ComplicationData.TYPE_EMPTY) {
            return;
        }
        ringPaint.setColor(ambient ? Color.GRAY : Color.rgb(0, 150, 136));
        textPaint.setColor(ambient ? Color.LTGRAY : Color.WHITE);
        textPaint.setTextSize(b.height() / 3f);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f - 2, ringPaint);
        CharSequence text = data.getType() == ComplicationData.TYPE_NO_PERMISSION ? "?" : data.getShortText();
        if (text != null) {
            canvas.drawText(text.toString(), b.exactCenterX(), b.exactCenterY() + textPaint.getTextSize() / 3, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        ringPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ringPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
