/*
 * Draws an Android watch face that combines full-screen marker and number artwork, analog hands, a
 * digital time readout, battery and date badges and one complication slot. The inner Engine builds
 * its bitmaps and paints in onCreate and reads the user's choices from the default shared
 * preferences in config_watch_face, which runs at creation and again each time the face becomes
 * visible. Artwork is rescaled once onSurfaceChanged and onApplyWindowInsets report the screen
 * size and shape. onDraw reads the shared fields and takes an interactive or an ambient path
 * chosen by mIsAmbientMode. Broadcast receivers refresh the time zone, battery text and date text
 * that onDraw reads. Taps on a badge set a two-step flag, so the pressed circle is drawn on one
 * frame and the settings or calendar activity starts on the next.
 */
package com.galretro.simpledark_watchface_lite;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.rendering.ComplicationDrawable;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * The static helpers let code outside the engine ask which complication slots exist and which data
 * types each slot accepts. They take a ComplicationChooser.ComplicationLocation and map it onto
 * the id and type tables declared just below.
 */
public class AnalogDigitalWatchFaceServiceLite extends CanvasWatchFaceService {

    /**
     * RIGHT_COMPLICATION_ID is the only slot id. Row 0 of COMPLICATION_SUPPORTED_TYPES holds the
     * types for that slot, and getSupportedComplicationTypes reads that row when the location is
     * RIGHT.
     */
    private static final int RIGHT_COMPLICATION_ID = 0;
    private static final int[] COMPLICATION_IDS = {RIGHT_COMPLICATION_ID};
    private static final int[][] COMPLICATION_SUPPORTED_TYPES = {
            {ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_ICON,
                    ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_SMALL_IMAGE}
    };
    @Override
    public Engine onCreateEngine() {
        // Each call creates a new Engine. The complication sparse arrays it fills are fields of
        // the outer service, not of the engine.
        return new Engine();
    }

    /**
     * RIGHT maps to slot 0. Any other location gives -1, the same value getTappedComplicationId
     * returns when no slot was hit.
     */
    static int getComplicationId(
            ComplicationChooser.ComplicationLocation complicationLocation) {
        switch (complicationLocation) {
            case RIGHT:
                return RIGHT_COMPLICATION_ID;
            default:
                return -1;
        }
    }

    /**
     * Returns the static array itself, so a caller that writes into it changes the ids the engine
     * loops over for taps, ambient switching and activation.
     */
    static int[] getComplicationIds() {
        return COMPLICATION_IDS;
    }

    /**
     * An unknown location gets an empty array, so no data types are offered for it.
     */
    static int[] getSupportedComplicationTypes(
            ComplicationChooser.ComplicationLocation complicationLocation) {
        switch (complicationLocation) {
            case RIGHT:
                return COMPLICATION_SUPPORTED_TYPES[0];
            default:
                return new int[]{};
        }
    }

    /**
     * Holds the last ComplicationData that onComplicationDataUpdate received, keyed by slot id.
     * Tap handling reads it to decide whether a slot is active and what it should do. It is
     * created only by initializeComplications, which runs on API level N and above.
     */
    private SparseArray<ComplicationData> mActiveComplicationDataSparseArray;

    /**
     * Holds one ComplicationDrawable per slot id. It is filled in initializeComplications, gets
     * its bounds in onSurfaceChanged, receives data in onComplicationDataUpdate and is drawn in
     * onDraw.
     */
    private SparseArray<ComplicationDrawable> mComplicationDrawableSparseArray;

    /**
     * The engine owns all drawing state. Lifecycle callbacks from the watch face service change
     * the fields below, and onDraw only reads them, apart from advancing the tap flags.
     */
    private class Engine extends CanvasWatchFaceService.Engine {

        /**
         * The marker and number bitmaps are full-screen layers scaled to the surface size. The
         * hand bitmaps are used only in ambient mode, and the icon bitmaps are badges positioned
         * around the center.
         */
        Bitmap mMarkersBitmap, mMarkersBitmapAmbient, mNumbersBitmap, mNumbersBitmapScaledUp, hourHandBitmap, minuteHandBitmap, icBatteryWatch, circleBatteryWatchCharging, circleBatteryWatchRed, icCircle, icCircleClicked, centerCircleBitmap, icDate;

        Paint mAmbientModePaintBitmap,mAmbientModePaintDraw, mBackgroundColorPaint;
        Paint mHourPaint, mMinutePaint, mSecondPaint, mMinutePaintCenter, mHourPaintCenter, mMarkerPaint, mNumberPaint, mTextHourPaintDigital, mTextMinutePaintDigital, mTextColorPaint, mTextIconColorPaint,  mIconPaint;

        Calendar mCalendar;
        String hourString, minuteString, secondString;

        float txtBatteryWatchSize, txtDateSize, txtDayOfWeekSize;
        String txtBatteryWatch="", txtDate="", txtDayOfWeek="";

        /**
         * mWidth and mHeight are the surface size from onSurfaceChanged, which checkMarkers and
         * checkNumbers use to scale artwork. mChinSize is the bottom system inset, and on a round
         * screen a value above 0 selects the chin artwork and a shifted date layout.
         */
        int mWidth, mHeight, mChinSize;
        float green, blue, red ;
        float  mXOffset = 0, mYOffset= 0;
        /**
         * screen5, screen6 and screen7 are the width divided by 5, 6 and 7 in integer arithmetic
         * and serve as layout offsets. For a width of 320 they are 64, 53 and 45, and secLength,
         * minLength and hrLength are 144, 120 and 88.
         */
        float centerX, centerY, secRot, minRot, hrRot, secLength, minLength, hrLength, screen7, screen6, screen5, secX, secY;
        /**
         * The X and Y fields ending in X or Y hold half the width or height of a bitmap, so
         * subtracting them from a point centers the bitmap on it. colonWidth is the measured width
         * of ":" in the digital minute paint.
         */
        float icBatteryWatchX, icBatteryWatchY, hourHandOffset, seconds, centerCircleX, centerCircleY, icDateX, icDateY, icCircleX, icCircleY, colonWidth = 0;

        /**
         * Radius of the inner center cap. The outer cap is drawn at this radius plus 5, which is
         * 9.
         */
        final float HAND_END_CAP_RADIUS_4 = 4f;
        /**
         * Only the second hand uses radians, through sin and cos. The hour and minute hands use
         * degrees through canvas.rotate.
         */
        final float TWO_PI = (float) Math.PI * 2f;

        /**
         * These defaults hold only until config_watch_face overwrites most of them from
         * preferences. mLowBitAmbient and mBurnInProtection come from onPropertiesChanged instead.
         */
        boolean dateFormatDayMonth, mLowBitAmbient, mBurnInProtection, showRightComplicationAmbient = false, showBattery = true, showDate = true, showDigitalWatch= true, iconColorFromMarker = true, showSecondHand = true, showDigitalWatchAmbient = true, showAnalogWatchAmbient = true, showBatteryAmbient = false, showDateAmbient = false, scaleNumbersUp = false;
        /**
         * posScaleUpOriginX and posScaleUpOriginY are the draw offsets that keep the enlarged
         * numbers bitmap centered. pixel is scratch space for the color sampled in changeIcon.
         */
        int batteryValue, hour, pixel, posScaleUpOriginX, posScaleUpOriginY = 0;
        /**
         * markers and numbers hold preference ids that choose artwork in checkMarkers and
         * checkNumbers, and "0" selects an empty image. color is scratch space reused for each
         * color preference in turn.
         */
        String markers = "1", numbers = "1", color = "";
        /**
         * onDraw handles hands_style 1, 3, 5 and 10 and hands_center_style 1, 2 and 3.
         * battery_watch_status 0 is normal, 1 is charging or full and 3 is low, and it picks the
         * battery circle bitmap. countDraw counts the early drawDigitalWatch calls that recompute
         * the offset.
         */
        int hands_center_style = 1, hands_style = 1, font = 1, countDraw = 0, battery_watch_status = 0;

        /**
         * Each array is a 4x5 color matrix that scales the red, green and blue channels and leaves
         * alpha unchanged. They tint the marker, number and ambient bitmaps. With
         * colorTransformLtGray, for example, a channel value of 255 becomes 255 × 0.62, about 158.
         */
        final float[]
                colorTransformWhite={
                0.86f, 0, 0, 0, 0,
                0, 0.86f, 0, 0, 0,
                0, 0, 0.86f, 0, 0,
                0, 0, 0, 1, 0
        }, colorTransformBlack={
                0.05f, 0, 0, 0, 0,
                0, 0.05f, 0, 0, 0,
                0, 0, 0.05f, 0, 0,
                0, 0, 0, 1, 0
        }, colorTransformGrayGreen={
                0.31f, 0, 0, 0, 0,
                0, 0.39f, 0, 0, 0,
                0, 0, 0.31f, 0, 0,
                0, 0, 0, 1, 0
        }, colorTransformDkGray={
                0.33f, 0, 0, 0, 0,
                0, 0.33f, 0, 0, 0,
                0, 0, 0.32f, 0, 0,
                0, 0, 0, 1, 0
        }, colorTransformGray={
                0.41f, 0, 0, 0, 0,
                0, 0.41f, 0, 0, 0,
                0, 0, 0.41f, 0, 0,
                0, 0, 0, 1, 0
        }, colorTransformLtGray={
                0.62f, 0, 0, 0, 0,
                0, 0.62f, 0, 0, 0,
                0, 0, 0.62f, 0, 0,
                0, 0, 0, 1, 0
        }, colorTransformGrayBlue={
                0.31f, 0, 0, 0, 0,
                0, 0.35f, 0, 0, 0,
                0, 0, 0.39f, 0, 0,
                0, 0, 0, 1, 0
        }, colorTransformGrayBrown={
                0.37f, 0, 0, 0, 0,
                0, 0.36f, 0, 0, 0,
                0, 0, 0.28f, 0, 0,
                0, 0, 0, 1, 0
        };

        /**
         * colorMatrix is a shared scratch matrix. Each time new values are set, a new
         * ColorMatrixColorFilter is built from it and handed to a paint.
         */
        ColorMatrix colorMatrix;
        ColorMatrixColorFilter colorMatrixFilter;
        /**
         * The last peek card rectangle the system reported. In ambient mode onDraw fills it with
         * the background color after everything else is drawn.
         */
        final Rect mCardBounds = new Rect();
        /**
         * Stays false until onApplyWindowInsets has run. Until then config_watch_face skips
         * reloading markers and numbers, because the screen shape and chin size are not yet known.
         */
        boolean mInsets = false;

        /**
         * A time zone change resets the shared calendar's zone and requests a redraw, so the hands
         * and digital time use the new zone on the next frame.
         */
        private final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mCalendar.setTimeZone(TimeZone.getDefault());
                invalidate();
            }
        };

        /**
         * Reads the battery level and treats it as a percentage. A level below 10 gets a leading
         * space and status 3, so a level of 5 gives " 5%". A charging or full status then
         * overrides the status to 1, so a low battery that is charging shows the charging circle.
         * The half text width is stored so onDraw can center the text under the icon. A missing
         * level reads as 0.
         */
        private final BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver()   {

            public void onReceive(Context ctxt, Intent intent) {
                batteryValue = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

                if (batteryValue < 10) {
                    txtBatteryWatch =" " + String.valueOf(batteryValue) + "%";
                    battery_watch_status = 3;
                } else {
                    txtBatteryWatch = String.valueOf(batteryValue) + "%";
                    battery_watch_status = 0;
                }
                txtBatteryWatchSize = (mTextIconColorPaint.measureText(txtBatteryWatch)) / 2;

                // batteryValue is reused for the charging status, so after this point it no longer
                // holds the level. An unknown or discharging status keeps the status chosen from
                // the level.
                batteryValue = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                switch(batteryValue){
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                    case BatteryManager.BATTERY_STATUS_FULL:
                        battery_watch_status = 1;
                        break;
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        break;
                }
            }
        };

        /**
         * Registered with intentFilter, so it runs on each minute tick and on each clock change.
         * It rebuilds the date text in the order chosen by dateFormatDayMonth, so 7 March gives
         * "07/03" when the day comes first and "03/07" otherwise. It then recomputes the half
         * widths used to center the text.
         */
        private final BroadcastReceiver dateChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                if(dateFormatDayMonth) {
                    txtDate = formatTwoDigitNumber(mCalendar.get(Calendar.DAY_OF_MONTH)) + "/" + formatTwoDigitNumber(mCalendar.get(Calendar.MONTH) + 1);
                } else {
                    txtDate = formatTwoDigitNumber(mCalendar.get(Calendar.MONTH) + 1) + "/" + formatTwoDigitNumber(mCalendar.get(Calendar.DAY_OF_MONTH));
                }
                txtDateSize = (mTextIconColorPaint.measureText(txtDate)) / 2;
                txtDayOfWeek = mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, java.util.Locale.getDefault());
                txtDayOfWeek = txtDayOfWeek.toUpperCase();
                txtDayOfWeekSize = (mTextIconColorPaint.measureText(txtDayOfWeek)) / 2;
            }
        };

        /**
         * Built in onCreate with ACTION_TIME_TICK and ACTION_TIME_CHANGED. Only the date receiver
         * uses it.
         */
        IntentFilter intentFilter;

        /**
         * Captured when the engine is constructed and used later for dimension lookups in
         * onApplyWindowInsets and config_watch_face.
         */
        final Resources resources = AnalogDigitalWatchFaceServiceLite.this.getResources();

        SharedPreferences prefs;

        IntentFilter timeZoneFilter;
        /**
         * Mirrors the last ambient state passed to onAmbientModeChanged. onDraw and checkXOffset
         * branch on this field rather than on isInAmbientMode().
         */
        private boolean mIsAmbientMode = false;
        private boolean mRegisteredTimeZoneReceiver =  false;
        /**
         * antiAlias changes only when low-bit ambient or burn-in protection is on. hour24Format is
         * reread in onPropertiesChanged.
         */
        private boolean antiAlias =  false, hour24Format = true;
        private boolean mIsRound;
        /**
         * These flags record whether each receiver is registered, so the register and unregister
         * helpers can be called repeatedly without registering twice or unregistering a receiver
         * that was never registered.
         */
        private boolean mRegisteredBatteryReceiver = false, mRegisteredDateReceiver = false;

        /**
         * While the timer should run, each MSG_UPDATE_TIME redraws and then schedules the next
         * message at the next whole second. If the clock reads ...250 ms, the delay is 1000 − 250
         * = 750 ms. The ticks therefore stay aligned with second boundaries instead of drifting.
         */
        private final int INTERACTIVE_UPDATE_RATE_MS = 1000;
        private static final int MSG_UPDATE_TIME = 0;
        private final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            long delayMs = INTERACTIVE_UPDATE_RATE_MS - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        /**
         * The per-second timer runs only while the face is visible and interactive. In ambient
         * mode redraws come from onTimeTick and from the event callbacks.
         */
        private boolean shouldTimerBeRunning() {
            return isVisible() && !isInAmbientMode();
        }

        /**
         * The order of steps matters. The complications are created first because onSurfaceChanged
         * looks their drawables up. The default bitmaps are decoded so onSurfaceChanged has
         * something to scale. The paints are built before any text is measured, and
         * config_watch_face runs last because it needs the paints, colorMatrix and icon bitmaps.
         */
        @Override
        public void onCreate(SurfaceHolder holder) {

            super.onCreate(holder);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                initializeComplications();
            }

            intentFilter  = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);


            // These rectangular defaults are replaced by shape-specific artwork once
            // onApplyWindowInsets calls checkNumbers and checkMarkers.
            mMarkersBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.markers_1_rect_w);
            mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_1_rect_w);
            mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_2_rect_w);

            icBatteryWatch = BitmapFactory.decodeResource(getResources(), R.drawable.ic_watch);
            // The half sizes use integer division, so a 25-pixel-wide icon gives 12.
            icBatteryWatchX = icBatteryWatch.getWidth()/2;
            icBatteryWatchY = icBatteryWatch.getHeight()/2;
            circleBatteryWatchCharging =  BitmapFactory.decodeResource(getResources(), R.drawable.circle_battery_watch_green);
            circleBatteryWatchRed =  BitmapFactory.decodeResource(getResources(), R.drawable.circle_battery_watch_red);

            icDate =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_date);
            icDateX = icDate.getWidth()/2;
            icDateY = icDate.getHeight()/2;

            icCircle =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_dk_gray3);
            icCircleX = icCircle.getWidth()/2;
            icCircleY = icCircle.getHeight()/2;

            icCircleClicked = BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_clicked);

            colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);

            // The marker, number and icon paints turn off anti-aliasing and bitmap filtering.
            // config_watch_face and changeIcon later give them color filters that tint the
            // artwork.
            mNumberPaint = new Paint();
            mNumberPaint.setAntiAlias(false);
            mNumberPaint.setFilterBitmap(false);

            mMarkerPaint = new Paint();
            mMarkerPaint.setAntiAlias(false);
            mMarkerPaint.setFilterBitmap(false);

            mIconPaint = new Paint();
            mIconPaint.setAntiAlias(false);
            mIconPaint.setFilterBitmap(false);

            // The hour hand paint starts with round caps, a 9-pixel stroke and a black shadow of
            // radius 2. config_watch_face replaces the stroke width, style and color according to
            // the hand preferences.
            mHourPaint = new Paint();
            mHourPaint.setARGB(255, 117, 117, 117);
            mHourPaint.setStrokeWidth(9f);
            mHourPaint.setAntiAlias(true);
            mHourPaint.setFilterBitmap(true);
            mHourPaint.setStrokeCap(Paint.Cap.ROUND);
            mHourPaint.setShadowLayer(2, 0, 0, Color.BLACK);
            mHourPaint.setStyle(Paint.Style.FILL);

            // The center variants draw the inner line of hand styles 5 and 10, and
            // mMinutePaintCenter also draws the center cap. Their shadows are removed in ambient
            // mode together with those of the main hand paints.
            mHourPaintCenter = new Paint();
            mHourPaintCenter.setARGB(255, 117, 117, 117);
            mHourPaintCenter.setStrokeWidth(9f);
            mHourPaintCenter.setAntiAlias(true);
            mHourPaintCenter.setFilterBitmap(false);
            mHourPaintCenter.setShadowLayer(2, 0, 0, Color.BLACK);
            mHourPaintCenter.setStyle(Paint.Style.FILL);

            mMinutePaint = new Paint();
            mMinutePaint.setARGB(255, 189, 189, 189);
            mMinutePaint.setStrokeWidth(7f);
            mMinutePaint.setAntiAlias(true);
            mMinutePaint.setFilterBitmap(true);
            mMinutePaint.setStrokeCap(Paint.Cap.ROUND);
            mMinutePaint.setShadowLayer(2, 0, 0, Color.BLACK);
            mMinutePaint.setStyle(Paint.Style.FILL);

            mMinutePaintCenter = new Paint();
            mMinutePaintCenter.setARGB(255, 189, 189, 189);
            mMinutePaintCenter.setStrokeWidth(7f);
            mMinutePaintCenter.setAntiAlias(true);
            mMinutePaintCenter.setFilterBitmap(false);
            mMinutePaintCenter.setStrokeCap(Paint.Cap.ROUND);
            mMinutePaintCenter.setShadowLayer(2, 0, 0, Color.BLACK);
            mMinutePaintCenter.setStyle(Paint.Style.FILL);

            // The second hand starts red with square caps. config_watch_face replaces the color
            // when the preference matches one of its keys and sets the cap to round for every
            // handled hand style.
            mSecondPaint = new Paint();
            mSecondPaint.setColor(Color.RED);
            mSecondPaint.setStrokeWidth(3f);
            mSecondPaint.setAntiAlias(true);
            mSecondPaint.setFilterBitmap(true);
            mSecondPaint.setStrokeCap(Paint.Cap.SQUARE);
            mSecondPaint.setShadowLayer(1, 0, 0, Color.BLACK);

            // Draws ambient bitmaps through the light-gray matrix, without anti-aliasing,
            // filtering or dithering. Its anti-aliasing is toggled again in onAmbientModeChanged
            // when low-bit or burn-in protection applies.
            mAmbientModePaintBitmap = new Paint();
            mAmbientModePaintBitmap.setAntiAlias(false);
            mAmbientModePaintBitmap.setFilterBitmap(false);
            colorMatrix.set(colorTransformLtGray);
            colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
            mAmbientModePaintBitmap.setColorFilter(colorMatrixFilter);
            mAmbientModePaintBitmap.setDither(false);

            // Draws the ambient digital time. config_watch_face copies the typeface and text size
            // of the digital hour paint into it, so the ambient text is laid out like the
            // interactive text.
            mAmbientModePaintDraw = new Paint();
            mAmbientModePaintDraw.setARGB(255, 160, 160, 160);
            mAmbientModePaintDraw.setStrokeWidth(7f);
            mAmbientModePaintDraw.setAntiAlias(false);
            mAmbientModePaintDraw.setFilterBitmap(false);
            mAmbientModePaintDraw.setStyle(Paint.Style.FILL);
            mAmbientModePaintDraw.setStrokeCap(Paint.Cap.ROUND);
            mAmbientModePaintDraw.setDither(false);

            mCalendar = java.util.Calendar.getInstance();

            // Draws the battery and date text. onApplyWindowInsets switches its size between the
            // round and rectangular dimensions.
            mTextIconColorPaint = new Paint();
            mTextIconColorPaint.setARGB(255, 170, 170, 170);
            mTextIconColorPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            mTextIconColorPaint.setAntiAlias(true);
            mTextIconColorPaint.setFilterBitmap(true);
            mTextIconColorPaint.setTextSize(getResources().getDimension(R.dimen.text_size_rect));

            mTextColorPaint = new Paint();
            mTextColorPaint.setARGB(255, 170, 170, 170);
            mTextColorPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            mTextColorPaint.setAntiAlias(true);
            mTextColorPaint.setFilterBitmap(true);
            mTextColorPaint.setTextSize(getResources().getDimension(R.dimen.text_size_day_of_week));

            // The hour paint draws the hours and seconds, and the minute paint draws the minutes
            // and colons. Each font case in config_watch_face gives both the same typeface and
            // size, which drawDigitalWatch relies on when it advances x using only minute-paint
            // widths.
            mTextHourPaintDigital = new Paint();
            mTextHourPaintDigital.setARGB(255, 100, 100, 100);
            mTextHourPaintDigital.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            mTextHourPaintDigital.setAntiAlias(true);
            mTextHourPaintDigital.setFilterBitmap(true);

            mTextMinutePaintDigital = new Paint();
            mTextMinutePaintDigital.setColor(Color.LTGRAY);
            mTextMinutePaintDigital.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            mTextMinutePaintDigital.setAntiAlias(true);
            mTextMinutePaintDigital.setFilterBitmap(true);

            mBackgroundColorPaint = new Paint();
            mBackgroundColorPaint.setARGB(255,33,33,33);

            // Decides the date order from the device's localized short date pattern. The pattern
            // is lowercased and checked for "m/d" or "m-d": "M/d/yy" contains "m/d" and puts the
            // month first, while a pattern such as "dd.MM.yyyy" contains neither and puts the day
            // first. The cast assumes the returned formatter is a SimpleDateFormat.
            Format format = DateFormat.getDateFormat(getApplicationContext());
            String string = ((SimpleDateFormat) format).toLocalizedPattern();
            dateFormatDayMonth = !string.toLowerCase().contains("m/d") && !string.toLowerCase().contains("m-d");

            // Builds the first date text the same way dateChangeReceiver does, so the date shows
            // before the first minute tick arrives.
            if(dateFormatDayMonth) {
                txtDate = formatTwoDigitNumber(mCalendar.get(Calendar.DAY_OF_MONTH)) + "/" + formatTwoDigitNumber(mCalendar.get(Calendar.MONTH) + 1);
            } else {
                txtDate = formatTwoDigitNumber(mCalendar.get(Calendar.MONTH) + 1) + "/" + formatTwoDigitNumber(mCalendar.get(Calendar.DAY_OF_MONTH));
            }

            txtDateSize = (mTextIconColorPaint.measureText(txtDate)) / 2;
            // Short day name in the default locale, uppercased, so "Mon" becomes "MON". Its half
            // width centers it in onDraw.
            txtDayOfWeek = mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, java.util.Locale.getDefault());
            txtDayOfWeek = txtDayOfWeek.toUpperCase();
            txtDayOfWeekSize = (mTextIconColorPaint.measureText(txtDayOfWeek)) / 2;
            // onSurfaceChanged replaces the hand bitmaps with copies scaled to the hand lengths.
            hourHandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hour_hand);
            minuteHandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.min_hand);
            centerCircleBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.center_circle);
            centerCircleX = centerCircleBitmap.getWidth() / 2;
            centerCircleY = centerCircleBitmap.getHeight() / 2;
            // Applies the stored preferences. Because mInsets is still false at this point, the
            // marker and number reload is skipped.
            config_watch_face();
        }

        /**
         * Stops the pending timer message and unregisters all three receivers before the engine
         * goes away. Each unregister helper does nothing if its receiver was never registered.
         */
        @Override
        public void onDestroy() {
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            unregisterTimeZoneReceiver();
            unregisterBatteryReceiver();
            unregisterDateReceiver();
            super.onDestroy();
        }

        /**
         * Stores the low-bit and burn-in flags that onAmbientModeChanged checks and rereads the
         * 12/24-hour setting. The digital offset is recomputed because the hour string width may
         * change.
         */
        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            mLowBitAmbient = properties.getBoolean(WatchFaceService.PROPERTY_LOW_BIT_AMBIENT, false);
            mBurnInProtection = properties.getBoolean(WatchFaceService.PROPERTY_BURN_IN_PROTECTION, false);
            hour24Format = android.text.format.DateFormat.is24HourFormat(AnalogDigitalWatchFaceServiceLite.this);
            if(showDigitalWatch) {checkXOffset();}
        }

        /**
         * In ambient mode this is the only periodic redraw, since shouldTimerBeRunning is false
         * there.
         */
        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
        }

        /**
         * Handles three independent checks for one tap: the date badge, the battery badge and the
         * complication. A badge hit only sets a flag, and onDraw draws the pressed circle and
         * later starts the activity. Touch and touch-cancel events are ignored, and any other tap
         * type goes to the superclass.
         */
        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            if(showDate) {
                switch (tapType) {
                    case WatchFaceService.TAP_TYPE_TOUCH:
                    case WatchFaceService.TAP_TYPE_TOUCH_CANCEL:
                        break;
                    case WatchFaceService.TAP_TYPE_TAP:
                        float posX = centerX - icCircleX;
                        // The hit box is icCircle's bounding rectangle, placed where onDraw draws
                        // the circle for this screen shape. Its edges are inclusive.
                        float posY = (mIsRound && mChinSize > 0) ? centerY - icCircleY + screen7 - 1 : centerY - icCircleY + screen5 - 4;
                        // Check if the touch point is inside the Bitmap
                        if (x >= posX && x <= posX + icCircle.getWidth()
                                && y >= posY && y <= posY + icCircle.getHeight()) {
                            // State 1 makes the next interactive onDraw draw the pressed circle
                            // and move the state to 2.
                            openCalendar = 1;
                        }
                        break;
                    default:
                        super.onTapCommand(tapType, x, y, eventTime);
                        break;
                }
            }
            if(showBattery) {
                switch (tapType) {
                    case WatchFaceService.TAP_TYPE_TOUCH:
                    case WatchFaceService.TAP_TYPE_TOUCH_CANCEL:
                        break;
                    case WatchFaceService.TAP_TYPE_TAP:
                        // The battery hit box is the icCircle rectangle screen5 pixels left of
                        // center and 6 pixels above centered, the same place onDraw draws the
                        // battery circle. For a width of 320 with a 40-pixel circle, x runs from
                        // 160 − 20 − 64 = 76 to 116.
                        float posX = centerX - icCircleX - screen5;
                        float posY = centerY - icCircleY - 6;
                        // Check if the touch point is inside the Bitmap
                        if (x >= posX && x <= posX + icCircle.getWidth()
                                && y >= posY && y <= posY +icCircle.getHeight() ) {
                            // Same two-step pattern as openCalendar. The pressed circle is drawn
                            // first and the system settings open on the following frame.
                            openSettings = 1;
                        }
                        break;
                    default:
                        super.onTapCommand(tapType, x, y, eventTime);
                        break;
                }
            }
            // Checked after the badges and independent of them. Only a plain tap is passed on, and
            // -1 means no active slot contains the point.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                switch (tapType) {
                    case TAP_TYPE_TAP:
                        int tappedComplicationId = getTappedComplicationId(x, y);
                        if (tappedComplicationId != -1) {
                            onComplicationTap(tappedComplicationId);
                        }
                        break;
                }
            }
        }

        /**
         * A slot with a tap action fires that action, and a cancelled action is ignored. A slot
         * whose data reports TYPE_NO_PERMISSION instead starts the helper activity that asks the
         * user to let this service receive complication data. Missing data does nothing.
         */
        @TargetApi(Build.VERSION_CODES.N)
        private void onComplicationTap(int complicationId) {
            ComplicationData complicationData =
                    mActiveComplicationDataSparseArray.get(complicationId);
            if (complicationData != null) {
                if (complicationData.getTapAction() != null) {
                    try {
                        complicationData.getTapAction().send();
                    } catch (PendingIntent.CanceledException e) {
                    }
                } else if (complicationData.getType() == ComplicationData.TYPE_NO_PERMISSION) {
                    ComponentName componentName =
                            new ComponentName(
                                    getApplicationContext(),
                                    AnalogDigitalWatchFaceServiceLite.class);
                    Intent permissionRequestIntent =
                            ComplicationHelperActivity.createPermissionRequestHelperIntent(
                                    getApplicationContext(), componentName);
                    startActivity(permissionRequestIntent);
                }
            }
        }

        /**
         * Returns the first slot whose data is present, active at this moment and neither
         * unconfigured nor empty, and whose drawable bounds contain the point. The width check
         * skips drawables whose bounds onSurfaceChanged has not yet set. It returns -1 when
         * nothing matches.
         */
        private int getTappedComplicationId(int x, int y) {
            long currentTimeMillis = System.currentTimeMillis();
            for (int complicationId : COMPLICATION_IDS) {
                ComplicationData complicationData = mActiveComplicationDataSparseArray.get(complicationId);
                if ((complicationData != null)
                        && (complicationData.isActive(currentTimeMillis))
                        && (complicationData.getType() != ComplicationData.TYPE_NOT_CONFIGURED)
                        && (complicationData.getType() != ComplicationData.TYPE_EMPTY)) {
                    ComplicationDrawable complicationDrawable = mComplicationDrawableSparseArray.get(complicationId);
                    Rect complicationBoundingRect = complicationDrawable.getBounds();
                    if (complicationBoundingRect.width() > 0) {
                        if (complicationBoundingRect.contains(x, y)) {
                            return complicationId;
                        }
                    }
                }
            }
            return -1;
        }

        /**
         * Tap state for the date badge. 0 is idle, 1 means tapped so the pressed circle is drawn,
         * and 2 means launch on the next frame. onVisibilityChanged resets it to 0.
         */
        int openCalendar = 0;

        /**
         * Starts the calendar activity in this app's package by explicit class name.
         * FLAG_ACTIVITY_NEW_TASK is required because the start comes from a service context rather
         * than an activity.
         */
        private void openCalendar() {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setClassName("com.galretro.simpledark_watchface_lite","com.galretro.simpledark_watchface_lite.Calendar");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        /**
         * Tap state for the battery badge, with the same values as openCalendar.
         */
        int openSettings = 0;

        /**
         * Opens the system settings screen. Any exception from startActivity is swallowed, so a
         * failed launch leaves the watch face running.
         */
        private void openSettings() {
            try {
                Intent i = new Intent();
                i.setAction(android.provider.Settings.ACTION_SETTINGS);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } catch (Exception ignored) {}
        }

        /**
         * Only the rectangle is stored. It is painted over in ambient mode at the end of onDraw.
         */
        @Override
        public void onPeekCardPositionUpdate(Rect rect) {
            super.onPeekCardPositionUpdate(rect);
            mCardBounds.set(rect);
        }

        /**
         * mIsAmbientMode must be updated before checkXOffset runs, because the offset depends on
         * whether seconds are shown. Shadows are removed in ambient mode and restored afterwards.
         * Anti-aliasing is switched off in ambient mode only when the screen is low-bit or needs
         * burn-in protection. updateTimer then stops or restarts the per-second handler for the
         * new mode.
         */
        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            mIsAmbientMode = inAmbientMode;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                for (int complicationId : COMPLICATION_IDS) {
                    ComplicationDrawable complicationDrawable = mComplicationDrawableSparseArray.get(complicationId);
                    complicationDrawable.setInAmbientMode(inAmbientMode);
                }
            }

            if(!inAmbientMode){
                mHourPaint.setShadowLayer(2, 0, 0, Color.BLACK);
                mMinutePaint.setShadowLayer(2, 0, 0, Color.BLACK);
                mHourPaintCenter.setShadowLayer(2, 0, 0, Color.BLACK);
                mMinutePaintCenter.setShadowLayer(2, 0, 0, Color.BLACK);
            }else{
                mHourPaint.clearShadowLayer();
                mMinutePaint.clearShadowLayer();
                mHourPaintCenter.clearShadowLayer();
                mMinutePaintCenter.clearShadowLayer();
            }

            if(showDigitalWatch || showDigitalWatchAmbient) {
                checkXOffset();
            }

            if (mLowBitAmbient || mBurnInProtection) {
                antiAlias = !inAmbientMode;
                mNumberPaint.setAntiAlias(antiAlias);
                mMarkerPaint.setAntiAlias(antiAlias);
                mHourPaint.setAntiAlias(antiAlias);
                mHourPaintCenter.setAntiAlias(antiAlias);
                mMinutePaint.setAntiAlias(antiAlias);
                mMinutePaintCenter.setAntiAlias(antiAlias);
                mSecondPaint.setAntiAlias(antiAlias);
                mTextIconColorPaint.setAntiAlias(antiAlias);
                mTextHourPaintDigital.setAntiAlias(antiAlias);
                mTextMinutePaintDigital.setAntiAlias(antiAlias);
                mAmbientModePaintDraw.setAntiAlias(antiAlias);
                mAmbientModePaintBitmap.setAntiAlias(antiAlias);
            }
            invalidate();
            updateTimer();
        }

        /**
         * Paints in a fixed back-to-front order: background, markers and numbers, badge icons,
         * complication and hands on a rotated canvas, second hand, text, center cap, digital time
         * and, in ambient mode, the card rectangle. Later layers cover earlier ones, so moving a
         * step changes what is visible.
         */
        @Override
        public void onDraw(Canvas canvas, Rect bounds) {

            // The shared calendar is refreshed from the system clock on every frame. The hand
            // angles and the digital strings below read from it.
            mCalendar.setTimeInMillis(System.currentTimeMillis());

            if(!mIsAmbientMode) {
                // The interactive mode fills the whole frame with the chosen background color, and
                // ambient mode uses pure black.
                canvas.drawRect(0, 0, bounds.width(), bounds.height(), mBackgroundColorPaint);
            } else {
                canvas.drawColor(Color.BLACK);
            }

            if(mIsAmbientMode) {
                if (showAnalogWatchAmbient) {
                    canvas.drawBitmap(mMarkersBitmapAmbient, 0, 0, mAmbientModePaintBitmap);
                    // scaleNumbersUp is set in config_watch_face when the numbers are shown and
                    // the markers are hidden. The enlarged copy is drawn at a negative offset so
                    // it stays centered. For a 320-pixel bitmap the copy is 368 pixels and the
                    // offset is (320 − 368) / 2 = −24.
                    if (scaleNumbersUp) {
                        canvas.drawBitmap(mNumbersBitmapScaledUp, posScaleUpOriginX, posScaleUpOriginY, mAmbientModePaintBitmap);
                    } else {
                        canvas.drawBitmap(mNumbersBitmap, 0, 0, mAmbientModePaintBitmap);
                    }
                }
            } else {
                canvas.drawBitmap(mMarkersBitmap, 0, 0, mMarkerPaint);
                if (scaleNumbersUp){
                    canvas.drawBitmap(mNumbersBitmapScaledUp, posScaleUpOriginX ,posScaleUpOriginY ,mNumberPaint);
                } else {
                    canvas.drawBitmap(mNumbersBitmap, 0, 0, mNumberPaint);
                }
            }

            if (!mIsAmbientMode) {
                if (showBattery){
                    // Status 1 draws the charging circle and status 3 the low circle. Any other
                    // value draws the plain circle matched to the background color.
                    switch (battery_watch_status) {
                        case 1:
                            canvas.drawBitmap(circleBatteryWatchCharging, centerX - icCircleX - screen5, centerY - icCircleY - 6, null);
                            break;
                        case 3:
                            canvas.drawBitmap(circleBatteryWatchRed, centerX - icCircleX - screen5, centerY - icCircleY - 6, null);
                            break;
                        default: canvas.drawBitmap(icCircle, centerX - icCircleX - screen5, centerY - icCircleY - 6, null);
                            break;
                    }
                    if (iconColorFromMarker){
                        // The icon's top is at centerY minus its full height, so it sits just
                        // above the center line. The percentage text below has its baseline at
                        // centerY plus half the icon height.
                        canvas.drawBitmap(icBatteryWatch, centerX - icBatteryWatchX - screen5, centerY - icBatteryWatchY - icBatteryWatchY, mMarkerPaint);
                    }else{
                        canvas.drawBitmap(icBatteryWatch, centerX - icBatteryWatchX - screen5, centerY - icBatteryWatchY - icBatteryWatchY, mIconPaint);
                    }
                }

                if (showDate){
                    // On a round screen with a chin the date block sits higher and uses screen7
                    // offsets. Otherwise the circle sits screen5 − 4 below center. onTapCommand
                    // uses these same circle positions for its hit box.
                    if (mIsRound && mChinSize > 0){
                        if (iconColorFromMarker){
                            canvas.drawBitmap(icDate, centerX - icDateX, centerY - icDateY + screen7 - icDateY + 4, mMarkerPaint);
                        }else{
                            canvas.drawBitmap(icDate, centerX - icDateX, centerY - icDateY + screen7 - icDateY + 4, mIconPaint);
                        }
                        canvas.drawBitmap(icCircle, centerX - icCircleX, centerY - icCircleY + screen7 - 1, null);
                    } else {
                        if (iconColorFromMarker){
                            canvas.drawBitmap(icDate, centerX - icDateX, centerY - icDateY + screen7, mMarkerPaint);
                        }else{
                            canvas.drawBitmap(icDate, centerX - icDateX, centerY - icDateY + screen7, mIconPaint);
                        }
                        canvas.drawBitmap(icCircle, centerX - icCircleX, centerY - icCircleY + screen5 - 4, null);
                    }
                    // Advances the date tap state once per interactive frame. The frame after the
                    // tap overlays the pressed circle and moves to 2, and the next frame starts
                    // the calendar and returns to 0. Because no redraw is requested on tap, the
                    // gap between the steps follows the redraw rate, which is one second while the
                    // timer runs.
                    if (openCalendar > 0) {
                        switch (openCalendar) {
                            case 1:
                                if (mIsRound && mChinSize > 0){
                                    canvas.drawBitmap(icCircleClicked, centerX - icCircleX, centerY - icCircleY + screen7 - 1, null);
                                } else {
                                    canvas.drawBitmap(icCircleClicked, centerX - icCircleX, centerY - icCircleY + screen5 - 4, null);
                                }
                                openCalendar = 2;
                                break;
                            case 2:
                                openCalendar();
                                openCalendar = 0;
                                break;
                            default: openCalendar = 0;
                                break;
                        }
                    }
                }

                // The battery tap state advances here whenever it is set, whether or not
                // showBattery is still on.
                if (openSettings > 0) {
                    switch (openSettings) {
                        case 1:
                            canvas.drawBitmap(icCircleClicked, centerX - icCircleX - screen5, centerY - icCircleY - 6, null);
                            openSettings = 2;
                            break;
                        case 2:
                            openSettings();
                            openSettings = 0;
                            break;
                        default: openSettings =0;
                            break;
                    }
                }
            } else {
                // In ambient mode only the battery icon is drawn, through the gray ambient paint
                // and without its circle.
                if (showBatteryAmbient){
                    canvas.drawBitmap(icBatteryWatch, centerX - icBatteryWatchX - screen5, centerY - icBatteryWatchY - icBatteryWatchY, mAmbientModePaintBitmap);
                }
            }

            // HOUR gives 0 to 11, so 12 o'clock has an angle of 0. At 3:40:15.5, seconds is 15.5,
            // secRot is 15.5 / 60 × 2π ≈ 1.62 radians, minRot is 40 × 6 = 240 degrees,
            // hourHandOffset is 40 / 2 = 20 and hrRot is 3 × 30 + 20 = 110 degrees. The minute
            // hand moves only on whole minutes.
            seconds = mCalendar.get(Calendar.SECOND) + mCalendar.get(Calendar.MILLISECOND) / 1000f;
            secRot = seconds / 60f * TWO_PI;
            minRot = mCalendar.get(Calendar.MINUTE) * 6f;
            hourHandOffset = mCalendar.get(Calendar.MINUTE) / 2f;
            hrRot = (((mCalendar.get(Calendar.HOUR) * 30) + hourHandOffset));

            // The rotations below are undone by the matching restore. The second hand is drawn
            // afterwards with trigonometry on the unrotated canvas.
            canvas.save();

            if(!mIsAmbientMode) {
                // The complication is drawn before the hands, so the hands pass over it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {drawComplications(canvas, System.currentTimeMillis());}
                switch (hands_style) {
                    case 1:
                        // Rotations add up, so the second rotation turns by minRot − hrRot and
                        // leaves the canvas at minRot in total. With an hour angle of 110 and a
                        // minute angle of 240, the second call turns by 130.
                        canvas.rotate(hrRot, centerX, centerY);
                        canvas.drawLine(centerX, centerY, centerX, centerY - hrLength, mHourPaint);
                        canvas.rotate(minRot - hrRot, centerX, centerY);
                        canvas.drawLine(centerX, centerY, centerX, centerY - minLength, mMinutePaint);
                        break;
                    case 3:
                        canvas.rotate(hrRot, centerX, centerY);
                        // Style 3 draws an outlined rounded bar 8 pixels wide, from the hand tip
                        // to 4 pixels past the center.
                        canvas.drawRoundRect(centerX - 4,centerY - hrLength, centerX + 4, centerY + 4, 4, 4, mHourPaint);
                        canvas.rotate(minRot - hrRot, centerX, centerY);
                        canvas.drawRoundRect(centerX - 4,centerY - minLength, centerX + 4, centerY + 4, 4, 4, mMinutePaint);
                        break;
                    case 5:
                        canvas.rotate(hrRot, centerX, centerY);
                        // Style 5 draws a full-length center line with the center paint inside an
                        // outlined bar. Style 10 below draws the same bar but shortens the inner
                        // line to a length of 1/2.5, so a hrLength of 88 gives an inner line of
                        // 35.2.
                        canvas.drawLine(centerX, centerY, centerX, centerY - hrLength, mHourPaintCenter);
                        canvas.drawRoundRect(centerX - 4,centerY - hrLength, centerX + 4, centerY + 4, 4, 4, mMinutePaint);
                        canvas.rotate(minRot - hrRot, centerX, centerY);
                        canvas.drawLine(centerX, centerY, centerX, centerY - minLength, mHourPaintCenter);
                        canvas.drawRoundRect(centerX - 4,centerY - minLength, centerX + 4, centerY + 4, 4, 4, mMinutePaint);
                        break;
                    case 10:
                        canvas.rotate(hrRot, centerX, centerY);
                        canvas.drawLine(centerX, centerY, centerX, centerY - hrLength /2.5f, mHourPaintCenter);
                        canvas.drawRoundRect(centerX - 4,centerY - hrLength, centerX + 4, centerY + 4, 4, 4, mMinutePaint);
                        canvas.rotate(minRot - hrRot, centerX, centerY);
                        canvas.drawLine(centerX, centerY, centerX, centerY - minLength /2.5f, mHourPaintCenter);
                        canvas.drawRoundRect(centerX - 4,centerY - minLength, centerX + 4, centerY + 4, 4, 4, mMinutePaint);
                        break;
                    // Any other style value draws no hour or minute hand.
                    default:
                        break;
                }
            } else {
                // In ambient mode the complication is drawn only if the ambient preference is set.
                // The hand bitmaps, scaled to widths 8 and 6 in onSurfaceChanged, are shifted left
                // by half that width (4 and 3) and start 2 pixels inside the hand length.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    drawComplicationsAmbient(canvas, System.currentTimeMillis());
                }
                if (showAnalogWatchAmbient){
                    canvas.rotate(hrRot, centerX, centerY);
                    canvas.drawBitmap(hourHandBitmap, centerX - 4, centerY - hrLength + 2, mAmbientModePaintBitmap);
                    canvas.rotate(minRot - hrRot, centerX, centerY);
                    canvas.drawBitmap(minuteHandBitmap, centerX - 3, centerY - minLength + 2, mAmbientModePaintBitmap);
                }
            }
            canvas.restore();

            if (!mIsAmbientMode) {
                if (showSecondHand) {
                    // Angle 0 points straight up, and screen y grows downward, so x uses sin and y
                    // uses −cos. At 15 seconds secRot is π/2, which gives secX = secLength and
                    // secY ≈ 0, a hand pointing right.
                    secX = (float) Math.sin(secRot) * secLength;
                    secY = (float) -Math.cos(secRot) * secLength;
                    canvas.drawLine(centerX, centerY, centerX + secX, centerY + secY, mSecondPaint);
                }

                if (showBattery){
                // Centers the percentage under the battery icon, screen5 pixels left of center,
                // using the half width stored by the battery receiver.
                canvas.drawText(txtBatteryWatch, centerX - txtBatteryWatchSize - screen5, centerY + icBatteryWatchY, mTextIconColorPaint);}

                if (showDate){
                    // On a round screen with a chin the day name goes screen7 below center and the
                    // date screen5 below. Otherwise the day name goes screen6 below and the date
                    // screen5 plus half the date icon height below.
                    if (mIsRound && mChinSize > 0){
                        canvas.drawText(txtDayOfWeek, centerX - txtDayOfWeekSize, centerY + screen7, mTextColorPaint);
                        canvas.drawText(txtDate, centerX - txtDateSize, centerY + screen5, mTextIconColorPaint);
                    } else {
                        canvas.drawText(txtDayOfWeek, centerX - txtDayOfWeekSize, centerY + screen6, mTextColorPaint);
                        canvas.drawText(txtDate, centerX - txtDateSize, centerY + screen5 + icDateY, mTextIconColorPaint);
                    }
                }

                // Style 1 draws a single cap of radius 9. Styles 2 and 3 stack a radius-4 circle
                // over it with the two paints swapped. Any other value draws no cap.
                switch (hands_center_style) {
                    case 1:
                        canvas.drawCircle(centerX, centerY, HAND_END_CAP_RADIUS_4 + 5, mMinutePaintCenter);
                        break;
                    case 2:
                        canvas.drawCircle(centerX, centerY, HAND_END_CAP_RADIUS_4 + 5, mMinutePaintCenter);
                        canvas.drawCircle(centerX, centerY, HAND_END_CAP_RADIUS_4, mSecondPaint);
                        break;
                    case 3:
                        canvas.drawCircle(centerX, centerY, HAND_END_CAP_RADIUS_4 + 5, mSecondPaint);
                        canvas.drawCircle(centerX, centerY, HAND_END_CAP_RADIUS_4, mMinutePaintCenter);
                        break;
                    default:
                        break;
                }
            } else {
                // Ambient mode shows battery and date text only when their ambient preferences
                // allow it, with the same placement as the interactive texts.
                if (showBatteryAmbient){
                    canvas.drawText(txtBatteryWatch, centerX - txtBatteryWatchSize - screen5, centerY + icBatteryWatchY, mTextIconColorPaint);
                }

                if (showDateAmbient){
                    if (mIsRound && mChinSize > 0){
                        canvas.drawText(txtDayOfWeek, centerX - txtDayOfWeekSize, centerY + screen7, mTextColorPaint);
                        canvas.drawText(txtDate, centerX - txtDateSize, centerY + screen5, mTextIconColorPaint);
                    } else {
                        canvas.drawText(txtDayOfWeek, centerX - txtDayOfWeekSize, centerY + screen6, mTextColorPaint);
                        canvas.drawText(txtDate, centerX - txtDateSize, centerY + screen5 + icDateY, mTextIconColorPaint);
                    }
                }

                // The ambient hands get a center circle bitmap instead of the painted cap.
                if (showAnalogWatchAmbient){
                    canvas.drawBitmap(centerCircleBitmap, centerX - centerCircleX, centerY - centerCircleY, mAmbientModePaintBitmap);
                }
            }

            // The digital time is drawn last among the faces elements, so it sits on top of the
            // hands.
            if (!mIsAmbientMode) {
                if (showDigitalWatch) {drawDigitalWatch(canvas);}
            } else {
                if (showDigitalWatchAmbient) {drawDigitalWatch(canvas);}
            }

            // Covers the peek card area with the background paint so only the card shows there in
            // ambient mode.
            if (mIsAmbientMode) {
                canvas.drawRect(mCardBounds, mBackgroundColorPaint);
            }
        }
        /**
         * Rescales the full-screen layers only when their size differs from the surface, and
         * stores the size for later reloads. Every layout value is derived from the width alone.
         * The complication box is a fifth of the width and sits right of center: for a width of
         * 320, the size is 64, the horizontal offset is (160 − 64) / 2 = 48 and the vertical
         * offset is 160 − 32 = 128, giving a box from 187,128 to 251,192.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (mMarkersBitmap == null || mMarkersBitmap.getWidth() != width || mMarkersBitmap.getHeight() != height) {
                mMarkersBitmap = Bitmap.createScaledBitmap(mMarkersBitmap, width, height, true);
                mMarkersBitmapAmbient = Bitmap.createScaledBitmap(mMarkersBitmapAmbient, width, height, true);
            }
            if (mNumbersBitmap == null || mNumbersBitmap.getWidth() != width || mNumbersBitmap.getHeight() != height) {
                mNumbersBitmap = Bitmap.createScaledBitmap(mNumbersBitmap, width, height, true);
            }
            mWidth = width;
            mHeight = height;
            centerX =  width / 2;
            centerY = height / 2;
            screen5 = width / 5;
            screen6 = width / 6;
            screen7 = width / 7;
            secLength = 0.9f * width / 2f;
            minLength = 0.75f * width / 2f;
            hrLength = 0.55f * width / 2f;
            // The hand bitmaps get fixed widths of 8 and 6 pixels and lengths rounded from
            // hrLength and minLength, which the ambient drawing offsets assume.
            hourHandBitmap = Bitmap.createScaledBitmap(hourHandBitmap, 8, Math.round(hrLength), true);
            minuteHandBitmap = Bitmap.createScaledBitmap(minuteHandBitmap, 6, Math.round(minLength), true);
            super.onSurfaceChanged(holder, format, width, height);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int sizeOfComplication = width / 5;
                int midpointOfScreen = width / 2;

                int horizontalOffset = (midpointOfScreen - sizeOfComplication) / 2;
                int verticalOffset = midpointOfScreen - (sizeOfComplication / 2);

                Rect rightBounds =
                        new Rect(
                                midpointOfScreen + horizontalOffset - (sizeOfComplication / 3),
                                verticalOffset,
                                    midpointOfScreen + horizontalOffset + sizeOfComplication - (sizeOfComplication / 3),
                                verticalOffset + sizeOfComplication);
                ComplicationDrawable rightComplicationDrawable =
                        mComplicationDrawableSparseArray.get(RIGHT_COMPLICATION_ID);
                rightComplicationDrawable.setBounds(rightBounds);
            }
        }

        /**
         * The tap states are cleared so a pending launch does not fire when the face is shown
         * again. On becoming visible the preferences are reapplied, so changes made in settings
         * appear, and the zone is reset in case it changed while the time zone receiver was off.
         * updateTimer then starts or stops the per-second handler.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            openCalendar = 0;
            openSettings = 0;
            if (visible) {
                config_watch_face();
                registerTimeZoneReceiver();
                mCalendar.setTimeZone(TimeZone.getDefault());
            } else {
                unregisterTimeZoneReceiver();
            }
            updateTimer();
        }

        /**
         * The flag is set before registering. While it is true, further calls do nothing until
         * unregisterTimeZoneReceiver clears it.
         */
        private void registerTimeZoneReceiver() {
            if (!mRegisteredTimeZoneReceiver) {
                mRegisteredTimeZoneReceiver = true;
                timeZoneFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
                AnalogDigitalWatchFaceServiceLite.this.registerReceiver(mTimeZoneReceiver, timeZoneFilter);
            }
        }

        /**
         * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
         * soon as it registers.
         */
        private void registerBatteryReceiver() {
            if (!mRegisteredBatteryReceiver) {
                mRegisteredBatteryReceiver = true;
                AnalogDigitalWatchFaceServiceLite.this.registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
        }

        /**
         * Uses intentFilter from onCreate, so the date text is rebuilt on every minute tick and on
         * each clock change.
         */
        private void registerDateReceiver() {
            if (!mRegisteredDateReceiver) {
                mRegisteredDateReceiver = true;
                AnalogDigitalWatchFaceServiceLite.this.registerReceiver(dateChangeReceiver, intentFilter);
            }
        }

        /**
         * Each unregister helper clears its flag and unregisters only if the flag was set, so
         * calling it twice is harmless.
         */
        private void unregisterTimeZoneReceiver() {
            if (mRegisteredTimeZoneReceiver) {
                mRegisteredTimeZoneReceiver = false;
                AnalogDigitalWatchFaceServiceLite.this.unregisterReceiver(mTimeZoneReceiver);
            }
        }

        private void unregisterBatteryReceiver() {
            if (mRegisteredBatteryReceiver) {
                mRegisteredBatteryReceiver = false;
                AnalogDigitalWatchFaceServiceLite.this.unregisterReceiver(batteryInfoReceiver);
            }
        }

        private void unregisterDateReceiver() {
            if (mRegisteredDateReceiver) {
                mRegisteredDateReceiver = false;
                AnalogDigitalWatchFaceServiceLite.this.unregisterReceiver(dateChangeReceiver);
            }
        }

        /**
         * Removes any pending tick before sending a new one immediately, so at most one chain of
         * per-second messages exists. The handler then reschedules itself while
         * shouldTimerBeRunning stays true.
         */
        private void updateTimer() {
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        /**
         * Records the screen shape and chin height, marks the insets as known and reloads the
         * shape-specific artwork scaled to mWidth and mHeight. It then picks the badge text size
         * for the shape and applies a watch face style. The two round branches build the same
         * style, while the rectangular one centers the status bar. colonWidth is measured again
         * afterwards.
         */
        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);

            mIsRound = insets.isRound();
            mChinSize = insets.getSystemWindowInsetBottom();
            mInsets = true;
            checkNumbers();
            checkMarkers();

            if (mIsRound) {
                mTextIconColorPaint.setTextSize(resources.getDimension(R.dimen.text_size_round));
                if (mChinSize > 0  ) {
                    setWatchFaceStyle(new WatchFaceStyle.Builder(AnalogDigitalWatchFaceServiceLite.this)
                            .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                            .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                            .setShowSystemUiTime(false)
                            .setAcceptsTapEvents(true)
                            .setStatusBarGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                            .setHotwordIndicatorGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                            .setViewProtectionMode(WatchFaceStyle.PROTECT_STATUS_BAR | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                            .build());
                } else {
                    setWatchFaceStyle(new WatchFaceStyle.Builder(AnalogDigitalWatchFaceServiceLite.this)
                            .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                            .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                            .setShowSystemUiTime(false)
                            .setAcceptsTapEvents(true)
                            .setStatusBarGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                            .setHotwordIndicatorGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                            .setViewProtectionMode(WatchFaceStyle.PROTECT_STATUS_BAR | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                            .build());
                }
            } else {
                mTextIconColorPaint.setTextSize(resources.getDimension(R.dimen.text_size_rect));
                setWatchFaceStyle(new WatchFaceStyle.Builder(AnalogDigitalWatchFaceServiceLite.this)
                        .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                        .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                        .setShowSystemUiTime(false)
                        .setAcceptsTapEvents(true)
                        .setStatusBarGravity(Gravity.CENTER)
                        .setHotwordIndicatorGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                        .setViewProtectionMode(WatchFaceStyle.PROTECT_STATUS_BAR | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                        .build());
            }
            colonWidth = mTextMinutePaintDigital.measureText(":");
        }

        /**
         * @param timeUnit The time component (hour, minute etc.) needing formatting.
         * @return A two digit formatted integer, with a leading 0 if necessary. Represented by String to use in the app.
         */
        private String formatTwoDigitNumber(int timeUnit) {
            // Locale.US keeps ASCII digits whatever the device locale is. A value of 7 becomes
            // "07", and values of 100 or more keep all their digits.
            return String.format(Locale.US, "%02d", timeUnit);
        }

        /**
         * The first six calls to drawDigitalWatch recompute the centering offset. Once countDraw
         * passes 5, checkDraw turns false and later changes come only from onPropertiesChanged,
         * onAmbientModeChanged and config_watch_face.
         */
        boolean checkDraw = true;
        private void drawDigitalWatch(Canvas canvas) {
            if (checkDraw) {
                checkXOffset();
                countDraw = countDraw + 1;
                if (countDraw > 5) { checkDraw = false; }
            }

            // The baseline sits screen6 above center, so for a width of 320 it is 160 − 53 = 107.
            mYOffset = centerY - screen6;
            float x;

            x = mXOffset;
            // The 24-hour form pads to two digits. The 12-hour form shows 0 as 12 and has no
            // leading zero, so 13:05 gives "1" and 00:05 gives "12".
            if(hour24Format){
                hourString = formatTwoDigitNumber(mCalendar.get(Calendar.HOUR_OF_DAY));
            }else{
                hour = mCalendar.get(Calendar.HOUR);
                if (hour == 0) {
                    hour = 12;
                }
                hourString = String.valueOf(hour);
            }
            if(!mIsAmbientMode){
                canvas.drawText(hourString, x, mYOffset, mTextHourPaintDigital);
                // x advances by minute-paint widths even after text drawn with the hour paint.
                // This works because both paints get the same typeface and size.
                x += mTextMinutePaintDigital.measureText(hourString);

                canvas.drawText(":", x, mYOffset, mTextMinutePaintDigital);
                x += colonWidth;

                minuteString = formatTwoDigitNumber(mCalendar.get(Calendar.MINUTE));
                canvas.drawText(minuteString, x, mYOffset, mTextMinutePaintDigital);
                x += mTextMinutePaintDigital.measureText(minuteString);

                canvas.drawText(":", x, mYOffset, mTextMinutePaintDigital);
                x += colonWidth;

                secondString =  formatTwoDigitNumber(mCalendar.get(Calendar.SECOND));
                canvas.drawText(secondString, x, mYOffset, mTextHourPaintDigital);
            } else {
                // The ambient form shows only hours and minutes, all in the ambient paint. It
                // copies the hour paint's typeface and size, so the minute-paint widths still
                // match.
                canvas.drawText(hourString, x, mYOffset, mAmbientModePaintDraw);
                x += mTextMinutePaintDigital.measureText(hourString);

                canvas.drawText(":", x, mYOffset, mAmbientModePaintDraw);
                x += colonWidth;

                minuteString = formatTwoDigitNumber(mCalendar.get(Calendar.MINUTE));
                canvas.drawText(minuteString, x, mYOffset, mAmbientModePaintDraw);
            }
        }

        /**
         * Fills the hour, minute and second strings from the calendar, so checkXOffset measures
         * real text before the first frame has set them.
         */
        private void iniHourMinSecString() {
            if(hour24Format){
                hourString = formatTwoDigitNumber(mCalendar.get(Calendar.HOUR_OF_DAY));
            }else{
                hour = mCalendar.get(Calendar.HOUR);
                if (hour == 0) {
                    hour = 12;
                }
                hourString = String.valueOf(hour);
            }
            minuteString = formatTwoDigitNumber(mCalendar.get(Calendar.MINUTE));
            secondString =  formatTwoDigitNumber(mCalendar.get(Calendar.SECOND));
        }

        /**
         * Centers the digital time by setting mXOffset = centerX − width / 2, so a width of 120
         * with centerX 160 gives 100. Except for font 8, the minutes and seconds are measured as
         * "22", so the offset does not shift as the digits change. For font 11 the hour is
         * measured as "2" when the hour field is 11 or less. That field is set only by the 12-hour
         * branches of drawDigitalWatch and iniHourMinSecString.
         */
        private void checkXOffset(){
            float timeWidth;
            String timeString;
            if (mIsAmbientMode) {
                switch (font) {
                    case 8:
                        timeString=hourString + ":" + minuteString;
                        timeWidth = mTextHourPaintDigital.measureText(timeString);
                        mXOffset = (centerX - (timeWidth / 2));
                        break;
                    case 11:
                        if (hour > 11) {
                            timeString=hourString + ":22";
                        } else {
                            timeString="2:22";
                        }
                        timeWidth = mTextHourPaintDigital.measureText(timeString);
                        mXOffset = (centerX - (timeWidth / 2));
                        break;
                    default:
                        timeString=hourString + ":22";
                        timeWidth = mTextHourPaintDigital.measureText(timeString);
                        mXOffset = (centerX - (timeWidth / 2));
                        break;
                }
            } else {
                switch (font) {
                    case 8:
                        timeString=hourString + ":" + minuteString + ":" + secondString;
                        timeWidth = mTextHourPaintDigital.measureText(timeString);
                        mXOffset = (centerX - (timeWidth / 2));
                        break;
                    case 11:
                        if (hour > 11) {
                            timeString=hourString + ":22:22";
                        } else {
                            timeString="2:22:22";
                        }
                        timeWidth = mTextHourPaintDigital.measureText(timeString);
                        mXOffset = (centerX - (timeWidth / 2));
                        break;
                    default:
                        timeString=hourString + ":22:22";
                        timeWidth = mTextHourPaintDigital.measureText(timeString);
                        mXOffset = (centerX - (timeWidth / 2));
                        break;
                }
            }
        }

        /**
         * Reads every preference and applies it to the paints, bitmaps and flags. A value matching
         * no case leaves the previous setting in place, because none of the switches has a default
         * action. The marker and number part waits for mInsets. The font must be applied before
         * the ambient paint copies it and before checkXOffset measures with it. The ambient flags
         * must be read before deciding which receivers to keep.
         */
        private void config_watch_face(){
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                showRightComplicationAmbient = prefs.getBoolean("show_right_complic_ambient", false);
            }

            showBattery = prefs.getBoolean("show_battery_watch", true);
            showDate = prefs.getBoolean("show_date", true);
            showDigitalWatch = prefs.getBoolean("show_digital", true);
            iconColorFromMarker = prefs.getBoolean("icon_color_marker",  false);

            // Each known background key sets the background color and loads the matching badge
            // circle through changeIcon. changeIcon reads iconColorFromMarker, so that flag must
            // be read first.
            color = prefs.getString("background_color_analogic", "373533ff");
            switch(color) {
                case "373533ff":
                    mBackgroundColorPaint.setARGB(255,45,45,40);
                    changeIcon("dk_gray3");
                    break;
                case "666666ff":
                    mBackgroundColorPaint.setARGB(255,66,66,66);
                    changeIcon("gray");
                    break;
                case "242e24ff":
                    mBackgroundColorPaint.setARGB(255,36,46,36);
                    changeIcon("gray_green");
                    break;
                case "19501eff":
                    mBackgroundColorPaint.setARGB(255,25,80,30);
                    changeIcon("green");
                    break;
                case "000000ff":
                    mBackgroundColorPaint.setColor(Color.BLACK);
                    changeIcon("black");
                    break;
                case "0a3264ff":
                    mBackgroundColorPaint.setARGB(255,10,50,100);
                    changeIcon("blue");
                    break;
                case "263238ff":
                    mBackgroundColorPaint.setARGB(255,28,40,46);
                    changeIcon("gray_blue");
                    break;
                case "383528ff":
                    mBackgroundColorPaint.setARGB(255,56,53,40);
                    changeIcon("gray_brown");
                    break;
            }
            
            // Reloads the chosen artwork for the known shape, then tints markers and numbers with
            // one shared matrix chosen by the color key.
            if (mInsets) {
                markers = prefs.getString("markers", "1");
                numbers = prefs.getString("numbers", "1");
                checkNumbers();
                checkMarkers();
                color = prefs.getString("markers_numbers_color_key", "d8d8d8ff");
                
                switch(color) {
                    case "ffffffff":
                        colorMatrix.set(colorTransformWhite);
                        colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                        mNumberPaint.setColorFilter(colorMatrixFilter);
                        mMarkerPaint.setColorFilter(colorMatrixFilter);
                        break;
                    case "d8d8d8ff":
                        colorMatrix.set(colorTransformLtGray);
                        colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                        mNumberPaint.setColorFilter(colorMatrixFilter);
                        mMarkerPaint.setColorFilter(colorMatrixFilter);
                        break;
                    case "747474ff":
                        colorMatrix.set(colorTransformGray);
                        colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                        mNumberPaint.setColorFilter(colorMatrixFilter);
                        mMarkerPaint.setColorFilter(colorMatrixFilter);
                        break;
                    case "141414ff":
                        colorMatrix.set(colorTransformDkGray);
                        colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                        mNumberPaint.setColorFilter(colorMatrixFilter);
                        mMarkerPaint.setColorFilter(colorMatrixFilter);
                        break;
                    case "000000ff":
                        colorMatrix.set(colorTransformBlack);
                        colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                        mNumberPaint.setColorFilter(colorMatrixFilter);
                        mMarkerPaint.setColorFilter(colorMatrixFilter);
                        break;
                    case "506450ff":
                        colorMatrix.set(colorTransformGrayGreen);
                        colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                        mNumberPaint.setColorFilter(colorMatrixFilter);
                        mMarkerPaint.setColorFilter(colorMatrixFilter);
                        break;
                    case "37474fff":
                        colorMatrix.set(colorTransformGrayBlue);
                        colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                        mNumberPaint.setColorFilter(colorMatrixFilter);
                        mMarkerPaint.setColorFilter(colorMatrixFilter);
                        break;
                    case "605d49ff":
                        colorMatrix.set(colorTransformGrayBrown);
                        colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                        mNumberPaint.setColorFilter(colorMatrixFilter);
                        mMarkerPaint.setColorFilter(colorMatrixFilter);
                        break;
                }
            }
            // Where keys come in pairs, the _1 key gives the minute paints a lighter shade than
            // the hour paints, and the _2 key gives all four one shared shade. The center paints
            // always follow their main paints.
            color = prefs.getString("hour_minute_hand_color_analogic", "757575ff_1");
            switch(color) {
                case "d32f2fff_1":
                    mHourPaint.setARGB(255,160,60,50);
                    mHourPaintCenter.setARGB(255,160,60,50);
                    mMinutePaint.setARGB(255,180,80,70);
                    mMinutePaintCenter.setARGB(255,180,80,70);
                    break;
                case "d32f2fff_2":
                    mHourPaint.setARGB(255,160,60,50);
                    mHourPaintCenter.setARGB(255,160,60,50);
                    mMinutePaint.setARGB(255,160,60,50);
                    mMinutePaintCenter.setARGB(255,160,60,50);
                    break;
                case "507107ff_1":
                    mHourPaint.setARGB(255,80,113,7);
                    mHourPaintCenter.setARGB(255,80,113,7);
                    mMinutePaint.setARGB(255,100,140,10);
                    mMinutePaintCenter.setARGB(255,100,140,10);
                    break;
                case "507107ff_2":
                    mHourPaint.setARGB(255,90,123,17);
                    mHourPaintCenter.setARGB(255,90,123,17);
                    mMinutePaint.setARGB(255,90,123,17);
                    mMinutePaintCenter.setARGB(255,90,123,17);
                    break;
                case "424c42ff_1":
                    mHourPaint.setARGB(255,66,76,66);
                    mHourPaintCenter.setARGB(255,66,76,66);
                    mMinutePaint.setARGB(255,66,89,66);
                    mMinutePaintCenter.setARGB(255,66,89,66);
                    break;
                case "424c42ff_2":
                    mHourPaint.setARGB(255,66,76,66);
                    mHourPaintCenter.setARGB(255,66,76,66);
                    mMinutePaint.setARGB(255,66,76,66);
                    mMinutePaintCenter.setARGB(255,66,76,66);
                    break;
                case "2d2b29ff_1":
                    mHourPaint.setARGB(255,45,45,40);
                    mHourPaintCenter.setARGB(255,45,45,40);
                    mMinutePaint.setARGB(255,70,70,65);
                    mMinutePaintCenter.setARGB(255,70,70,65);
                    break;
                case "2d2b29ff_2":
                    mHourPaint.setARGB(255,57,57,52);
                    mHourPaintCenter.setARGB(255,57,57,52);
                    mMinutePaint.setARGB(255,57,57,52);
                    mMinutePaintCenter.setARGB(255,57,57,52);
                    break;
                case "01579bff_1":
                    mHourPaint.setARGB(255,30,80,130);
                    mHourPaintCenter.setARGB(255,30,80,130);
                    mMinutePaint.setARGB(255,60,110,160);
                    mMinutePaintCenter.setARGB(255,60,110,160);
                    break;
                case "01579bff_2":
                    mHourPaint.setARGB(255,45,95,145);
                    mHourPaintCenter.setARGB(255,45,95,145);
                    mMinutePaint.setARGB(255,45,95,145);
                    mMinutePaintCenter.setARGB(255,45,95,145);
                    break;
                case "455a64ff_1":
                    mHourPaint.setARGB(255,69,90,100);
                    mHourPaintCenter.setARGB(255,69,90,100);
                    mMinutePaint.setARGB(255,120,144,156);
                    mMinutePaintCenter.setARGB(255,120,144,156);
                    break;
                case "455a64ff_2":
                    mHourPaint.setARGB(255,69,90,100);
                    mHourPaintCenter.setARGB(255,69,90,100);
                    mMinutePaint.setARGB(255,69,90,100);
                    mMinutePaintCenter.setARGB(255,69,90,100);
                    break;
                case "f0be00ff_1":
                    mHourPaint.setARGB(255,165,135,20);
                    mHourPaintCenter.setARGB(255,165,135,20);
                    mMinutePaint.setARGB(255,200,170,40);
                    mMinutePaintCenter.setARGB(255,200,170,40);
                    break;
                case "f0be00ff_2":
                    mHourPaint.setARGB(255,185,155,30);
                    mHourPaintCenter.setARGB(255,185,155,30);
                    mMinutePaint.setARGB(255,185,155,30);
                    mMinutePaintCenter.setARGB(255,185,155,30);
                    break;
                case "757575ff_1":
                    mHourPaint.setARGB(255,96,96,96);
                    mHourPaintCenter.setARGB(255,96,96,96);
                    mMinutePaint.setARGB(255,126,126,126);
                    mMinutePaintCenter.setARGB(255,126,126,126);
                    break;
                case "757575ff_2":
                    mHourPaint.setARGB(255,116,116,116);
                    mHourPaintCenter.setARGB(255,116,116,116);
                    mMinutePaint.setARGB(255,116,116,116);
                    mMinutePaintCenter.setARGB(255,116,116,116);
                    break;
                case "9f9d9cff_1":
                    mHourPaint.setARGB(255,136,136,136);
                    mHourPaintCenter.setARGB(255,136,136,136);
                    mMinutePaint.setARGB(255,166,166,166);
                    mMinutePaintCenter.setARGB(255,166,166,166);
                    break;
                case "9f9d9cff_2":
                    mHourPaint.setARGB(255,156,156,156);
                    mHourPaintCenter.setARGB(255,156,156,156);
                    mMinutePaint.setARGB(255,156,156,156);
                    mMinutePaintCenter.setARGB(255,156,156,156);
                    break;
                case "ffffffff":
                    mHourPaint.setARGB(255,200,200,200);
                    mHourPaintCenter.setARGB(255,200,200,200);
                    mMinutePaint.setARGB(255,225,225,225);
                    mMinutePaintCenter.setARGB(255,225,225,225);
                    break;
                case "000000ff":
                    mHourPaint.setARGB(255,25,25,20);
                    mHourPaintCenter.setARGB(255,25,25,20);
                    mMinutePaint.setARGB(255,35,35,30);
                    mMinutePaintCenter.setARGB(255,35,35,30);
                    break;
            }
            // Sets only the second hand color. The cap is set by the hand style below.
            color = prefs.getString("second_hand_color_analog", "01579bff");
            switch(color) {
                case "b71c1cff":
                    mSecondPaint.setARGB(255,183,28,28);
                    break;
                case "4a1471ff":
                    mSecondPaint.setARGB(255,75,30,90);
                    break;
                case "ffea00ff":
                    mSecondPaint.setARGB(255,245,230,0);
                    break;
                case "a0dc00ff":
                    mSecondPaint.setARGB(255,130,190,60);
                    break;
                case "01579bff":
                    mSecondPaint.setARGB(255,1,87,155);
                    break;
                case "00695cff":
                    mSecondPaint.setARGB(255,0,105,92);
                    break;
                case "d81b60ff":
                    mSecondPaint.setARGB(255,216,27,76);
                    break;
                case "dd2c00ff":
                    mSecondPaint.setARGB(255,210,80,0);
                    break;
                case "eca634ff":
                    mSecondPaint.setARGB(255,236,166,52);
                    break;
                case "ffffffff":
                    mSecondPaint.setARGB(255,255,255,255);
                    break;
                case "424242ff":
                    mSecondPaint.setARGB(255,96,93,73);
                    break;
                case "000000ff":
                    mSecondPaint.setARGB(255,0,0,0);
                    break;
            }
            hands_style = Integer.parseInt(prefs.getString("analog_hands_style", "1"));
            switch(hands_style) {
                case 1:
                    mHourPaint.setStrokeCap(Paint.Cap.ROUND);
                    mMinutePaint.setStrokeCap(Paint.Cap.ROUND);
                    mSecondPaint.setStrokeCap(Paint.Cap.ROUND);
                    mHourPaint.setStrokeWidth(9f);
                    mHourPaint.setShadowLayer(2, 0, 0, Color.BLACK);
                    mMinutePaint.setStrokeWidth(7f);
                    mMinutePaint.setShadowLayer(2, 0, 0, Color.BLACK);
                    mHourPaint.setStyle(Paint.Style.FILL);
                    mMinutePaint.setStyle(Paint.Style.FILL);
                    break;
                case 3:
                    mHourPaint.setStrokeCap(Paint.Cap.ROUND);
                    mMinutePaint.setStrokeCap(Paint.Cap.ROUND);
                    mSecondPaint.setStrokeCap(Paint.Cap.ROUND);
                    mHourPaint.setStrokeWidth(3f);
                    mHourPaint.setShadowLayer(2, 0, 0, Color.BLACK);
                    mMinutePaint.setStrokeWidth(3f);
                    mMinutePaint.setShadowLayer(2, 0, 0, Color.BLACK);
                    mHourPaint.setStyle(Paint.Style.STROKE);
                    mMinutePaint.setStyle(Paint.Style.STROKE);
                    break;
                case 5:
                    mHourPaint.setStrokeCap(Paint.Cap.ROUND);
                    mMinutePaint.setStrokeCap(Paint.Cap.ROUND);
                    mSecondPaint.setStrokeCap(Paint.Cap.ROUND);
                    mHourPaint.setStrokeWidth(2f);
                    mHourPaint.setShadowLayer(1.5f, 0, 0, Color.BLACK);
                    mMinutePaint.setStrokeWidth(2f);
                    mMinutePaint.setShadowLayer(1.5f, 0, 0, Color.BLACK);
                    mHourPaint.setStyle(Paint.Style.STROKE);
                    mMinutePaint.setStyle(Paint.Style.STROKE);
                    break;
                case 10:
                    mHourPaint.setStrokeCap(Paint.Cap.ROUND);
                    mMinutePaint.setStrokeCap(Paint.Cap.ROUND);
                    mSecondPaint.setStrokeCap(Paint.Cap.ROUND);
                    mHourPaint.setStrokeWidth(3f);
                    mHourPaint.setShadowLayer(2, 0, 0, Color.BLACK);
                    mMinutePaint.setStrokeWidth(3f);
                    mMinutePaint.setShadowLayer(2, 0, 0, Color.BLACK);
                    mHourPaint.setStyle(Paint.Style.STROKE);
                    mMinutePaint.setStyle(Paint.Style.STROKE);
                    break;
                default:
                    break;
            }
            hands_center_style = Integer.parseInt(prefs.getString("analog_hands_center_style", "1"));

            // As with the hand colors, the _1 keys make the minutes lighter than the hours, and
            // the _2 keys give both the same color.
            color = prefs.getString("digital_watch_color_analogic", "a0a0a0ff_1");

            switch(color) {
                case "a03c32ff_1":
                    mTextHourPaintDigital.setARGB(255, 140, 55, 35);
                    mTextMinutePaintDigital.setARGB(255, 160, 75, 55);
                    break;
                case "a03c32ff_2":
                    mTextHourPaintDigital.setARGB(255, 150, 65, 45);
                    mTextMinutePaintDigital.setARGB(255, 150, 65, 45);
                    break;
                case "418e46ff_1":
                    mTextHourPaintDigital.setARGB(255, 80, 120, 10);
                    mTextMinutePaintDigital.setARGB(255, 100, 140, 10);
                    break;
                case "418e46ff_2":
                    mTextHourPaintDigital.setARGB(255, 100, 140, 10);
                    mTextMinutePaintDigital.setARGB(255, 100, 140, 10);
                    break;
                case "325a8cff_1":
                    mTextHourPaintDigital.setARGB(255, 30, 70, 110);
                    mTextMinutePaintDigital.setARGB(255, 50, 90, 130);
                    break;
                case "325a8cff_2":
                    mTextHourPaintDigital.setARGB(255, 40, 80, 120);
                    mTextMinutePaintDigital.setARGB(255, 40, 80, 120);
                    break;
                case "4e5a60ff_1":
                    mTextHourPaintDigital.setARGB(255, 85, 95, 100);
                    mTextMinutePaintDigital.setARGB(255, 110, 120, 125);
                    break;
                case "4e5a60ff_2":
                    mTextHourPaintDigital.setARGB(255, 100, 110, 115);
                    mTextMinutePaintDigital.setARGB(255, 100, 110, 115);
                    break;
                case "dcc800ff_1":
                    mTextHourPaintDigital.setARGB(255, 165, 135, 20);
                    mTextMinutePaintDigital.setARGB(255, 195, 165, 40);
                    break;
                case "dcc800ff_2":
                    mTextHourPaintDigital.setARGB(255, 185, 155, 30);
                    mTextMinutePaintDigital.setARGB(255, 185, 155, 30);
                    break;
                case "a0a0a0ff_1":
                    mTextHourPaintDigital.setARGB(255, 146, 146, 146);
                    mTextMinutePaintDigital.setARGB(255, 176, 176, 176);
                    break;
                case "a0a0a0ff_2":
                    mTextHourPaintDigital.setARGB(255, 166, 166, 166);
                    mTextMinutePaintDigital.setARGB(255, 166, 166, 166);
                    break;
                case "676767ff_1":
                    mTextHourPaintDigital.setARGB(255, 116, 116, 116);
                    mTextMinutePaintDigital.setARGB(255, 136, 136, 136);
                    break;
                case "676767ff_2":
                    mTextHourPaintDigital.setARGB(255, 126, 126, 126);
                    mTextMinutePaintDigital.setARGB(255, 126, 126, 126);
                    break;
                case "000000ff":
                    mTextHourPaintDigital.setARGB(255, 25, 25, 23);
                    mTextMinutePaintDigital.setARGB(255, 25, 25, 23);
                    break;
                case "ffffffff":
                    mTextHourPaintDigital.setARGB(255, 210, 210, 210);
                    mTextMinutePaintDigital.setARGB(255, 210, 210, 210);
                    break;
            }
            // Each font case loads the typeface from assets into both digital paints, sets the
            // same dimension-based size on both and measures colonWidth again. The paints keep
            // their previous typeface and size when the value matches no case.
            font = Integer.parseInt(prefs.getString("digital_watch_font_analogic", "1"));
            switch(font) {
                case 1:
                    mTextHourPaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LiquidCrystal-Normal.otf"));
                    mTextHourPaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_digital_ldc_3));
                    mTextMinutePaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LiquidCrystal-Normal.otf"));
                    mTextMinutePaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_digital_ldc_3));
                    colonWidth = mTextMinutePaintDigital.measureText(":");
                    break;
                case 18:
                    mTextHourPaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MOZART_0.ttf"));
                    mTextHourPaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_pixel_art_1));
                    mTextMinutePaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MOZART_0.ttf"));
                    mTextMinutePaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_pixel_art_1));
                    colonWidth = mTextMinutePaintDigital.measureText(":");
                    break;
                case 19:
                    mTextHourPaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NotoMono-Regular.ttf"));
                    mTextHourPaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_noto));
                    mTextMinutePaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NotoMono-Regular.ttf"));
                    mTextMinutePaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_noto));
                    colonWidth = mTextMinutePaintDigital.measureText(":");
                    break;
                case 5:
                    mTextHourPaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
                    mTextHourPaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_roboto));
                    mTextMinutePaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
                    mTextMinutePaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_roboto));
                    colonWidth = mTextMinutePaintDigital.measureText(":");
                    break;
                case 8:
                    mTextHourPaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/advent-Re.otf"));
                    mTextHourPaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_advent));
                    mTextMinutePaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/advent-Re.otf"));
                    mTextMinutePaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_advent));
                    colonWidth = mTextMinutePaintDigital.measureText(":");
                    break;
                case 11:
                    mTextHourPaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Squared Display.ttf"));
                    mTextHourPaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_square));
                    mTextMinutePaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Squared Display.ttf"));
                    mTextMinutePaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_square));
                    colonWidth = mTextMinutePaintDigital.measureText(":");
                    break;
                case 14:
                    mTextHourPaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Welbut__.ttf"));
                    mTextHourPaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_pixel_art));
                    mTextMinutePaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Welbut__.ttf"));
                    mTextMinutePaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_pixel_art));
                    colonWidth = mTextMinutePaintDigital.measureText(":");
                    break;
                case 15:
                    mTextHourPaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pixelart.ttf"));
                    mTextHourPaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_rect));
                    mTextMinutePaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pixelart.ttf"));
                    mTextMinutePaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_rect));
                    colonWidth = mTextMinutePaintDigital.measureText(":");
                    break;
                case 16:
                    mTextHourPaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/scoreboard.ttf"));
                    mTextHourPaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_scoreboard));
                    mTextMinutePaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/scoreboard.ttf"));
                    mTextMinutePaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_scoreboard));
                    colonWidth = mTextMinutePaintDigital.measureText(":");
                    break;
                case 20:
                    mTextHourPaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/whitrabt.ttf"));
                    mTextHourPaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_white_rabit));
                    mTextMinutePaintDigital.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/whitrabt.ttf"));
                    mTextMinutePaintDigital.setTextSize(resources.getDimension(R.dimen.analog_digital_text_size_white_rabit));
                    colonWidth = mTextMinutePaintDigital.measureText(":");
                    break;
            }
            // Gives the ambient digital text the same typeface and size as the interactive hour
            // text, so drawDigitalWatch's minute-paint widths also fit the ambient text.
            mAmbientModePaintDraw.setTypeface(mTextHourPaintDigital.getTypeface());
            mAmbientModePaintDraw.setTextSize(mTextHourPaintDigital.getTextSize());

            // Fills the time strings first so checkXOffset measures real text rather than unset
            // strings.
            if(showDigitalWatch) {
                iniHourMinSecString();
                checkXOffset();
            }

            showDigitalWatchAmbient = prefs.getBoolean("show_digital_ambient", true);
            showAnalogWatchAmbient = prefs.getBoolean("show_analog_ambient", true);
            showBatteryAmbient = prefs.getBoolean("show_battery_watch_ambient", false);
            showDateAmbient = prefs.getBoolean("show_date_ambient", false);
            showSecondHand = prefs.getBoolean("show_second_hand", true);


            // A receiver stays registered only while at least one mode shows its data, and
            // otherwise it is unregistered to stop updates.
            if (showBattery || showBatteryAmbient) {
                registerBatteryReceiver();
            } else {
                unregisterBatteryReceiver();
            }

            if (showDate || showDateAmbient) {
                registerDateReceiver();
            } else {
                unregisterDateReceiver();
            }

            // When the markers are hidden and the numbers are shown, a copy 15% larger is made and
            // centered by negative offsets. For a 320-pixel bitmap, int(320 × 1.15) = 368 and the
            // offset is −24.
            if (!Objects.equals(numbers, "0") && Objects.equals(markers, "0")) {
                scaleNumbersUp = true;
                mNumbersBitmapScaledUp = Bitmap.createScaledBitmap(mNumbersBitmap,(int)(mNumbersBitmap.getWidth()*1.15f),(int) (mNumbersBitmap.getHeight()* 1.15f),true);
                posScaleUpOriginX = (mNumbersBitmap.getWidth() - mNumbersBitmapScaledUp.getWidth()) /2;
                posScaleUpOriginY = (mNumbersBitmap.getHeight() - mNumbersBitmapScaledUp.getHeight()) /2;
            } else {
                scaleNumbersUp = false;
            }
        }

        /**
         * Loads the badge circle bitmap that matches the background key, leaving the current one
         * for an unknown key. When the icons are not tinted like the markers, it samples the
         * circle's pixel at x = 1 and half its height and builds a matrix that scales each channel
         * by that color. A red component of 51, for example, scales red by 0.2. mIconPaint then
         * draws the battery and date icons in the circle's color.
         */
        private void changeIcon(String color) {
            switch(color) {
                case "dk_gray3":
                    icCircle =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_dk_gray3);
                    break;
                case "gray":
                    icCircle =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_gray);
                    break;
                case "gray_green":
                    icCircle =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_gray_green);
                    break;
                case "green":
                    icCircle =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_green);
                    break;
                case "black":
                    icCircle =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_dk_gray1);
                    break;
                case "blue":
                    icCircle =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_blue);
                    break;
                case "gray_blue":
                    icCircle =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_gray_blue);
                    break;
                case "gray_brown":
                    icCircle =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_gray_brown);
                    break;
            }
            if (!iconColorFromMarker) {
                pixel= icCircle.getPixel(1,icCircle.getHeight()/2);
                red= Color.red(pixel);
                blue= Color.blue(pixel);
                green= Color.green(pixel);
                final float[]  colorTransformIcon ={
                        red/255, 0, 0, 0, 0,
                        0, green/255, 0, 0, 0,
                        0, 0, blue/255, 0, 0,
                        0, 0, 0, 1, 0
                };
                colorMatrix.set(colorTransformIcon);
                colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                mIconPaint.setColorFilter(colorMatrixFilter);
            }
        }

        /**
         * Picks the interactive and ambient marker artwork for the screen shape and chin, with "0"
         * giving an empty image. Some styles use a different ambient drawing, such as "1" with the
         * "2" artwork and "7" with the "8" artwork. An unknown id keeps the current bitmaps. Both
         * results are scaled to the stored surface size.
         */
        private void checkMarkers() {
                    if (mIsRound) {
                        if (mChinSize > 0) {
                            switch (markers) {
                                case "0":
                                    mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_empty);
                                    mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.back_empty);
                                    break;
                                case "1":
                                    mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_1_round_chin_w);
                                    mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_2_round_chin_w);
                                    break;
                                case "2":
                                    mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_2_round_chin_w);
                                    mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_2_round_chin_w);
                                    break;
                                case "7":
                                    mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_7_round_chin_w);
                                    mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_8_round_chin_w);
                                    break;
                                case "8":
                                    mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_8_round_chin_w);
                                    mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_8_round_chin_w);
                                    break;
                                case "19":
                                    mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_19_round_chin_w);
                                    mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_19_round_chin_w);
                                    break;
                            }
                        } else {
                            switch (markers) {
                                case "0":
                                    mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_empty);
                                    mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.back_empty);
                                    break;
                                case "1":
                                    mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_1_round_w);
                                    mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_2_round_w);
                                    break;
                                case "2":
                                    mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_2_round_w);
                                    mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_2_round_w);
                                    break;
                                case "7":
                                    mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_7_round_w);
                                    mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_8_round_w);
                                    break;
                                case "8":
                                    mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_8_round_w);
                                    mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_8_round_w);
                                    break;
                                case "19":
                                    mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_19_round_w);
                                    mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_19_round_w);
                                    break;
                            }
                        }
                    } else {
                        switch (markers) {
                            case "0":
                                mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_empty);
                                mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.back_empty);
                                break;
                            case "1":
                                mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_1_rect_w);
                                mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_2_rect_w);
                                break;
                            case "2":
                                mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_2_rect_w);
                                mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_2_rect_w);
                                break;
                            case "7":
                                mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_7_rect_w);
                                mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_8_rect_w);
                                break;
                            case "8":
                                mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_8_rect_w);
                                mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_8_rect_w);
                                break;
                            case "19":
                                mMarkersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_19_rect_w);
                                mMarkersBitmapAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.markers_19_rect_w);
                                break;
                        }
                    }
                    mMarkersBitmap = Bitmap.createScaledBitmap(mMarkersBitmap, mWidth, mHeight, true);
                    mMarkersBitmapAmbient = Bitmap.createScaledBitmap(mMarkersBitmapAmbient, mWidth, mHeight, true);
        }

        /**
         * Picks the number artwork for the screen shape and chin, with "0" giving an empty image
         * and an unknown id keeping the current bitmap. The result is scaled to the stored surface
         * size.
         */
        private void checkNumbers() {
                if (mIsRound) {
                    if (mChinSize > 0) {
                        switch (numbers) {
                            case "0":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_empty);
                                break;
                            case "1":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_1_round_chin_w);
                                break;
                            case "3":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_3_round_chin_w);
                                break;
                            case "4":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_4_round_chin_w);
                                break;
                            case "6":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_6_round_chin_w);
                                break;
                            case "9":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_9_round_chin_w);
                                break;
                            case "11":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_11_round_chin_w);
                                break;
                        }
                    } else {
                        switch (numbers) {
                            case "0":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_empty);
                                break;
                            case "1":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_1_round_w);
                                break;
                            case "3":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_3_round_w);
                                break;
                            case "4":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_4_round_w);
                                break;
                            case "6":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_6_round_w);
                                break;
                            case "9":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_9_round_w);
                                break;
                            case "11":
                                mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_11_round_w);
                                break;
                        }
                    }
                } else {
                    switch (numbers) {
                        case "0":
                            mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_empty);
                            break;
                        case "1":
                            mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_1_rect_w);
                            break;
                        case "3":
                            mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_3_rect_w);
                            break;
                        case "4":
                            mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_4_rect_w);
                            break;
                        case "6":
                            mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_6_rect_w);
                            break;
                        case "9":
                            mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_9_rect_w);
                            break;
                        case "11":
                            mNumbersBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.numbers_11_rect_w);
                            break;
                    }
                }
                mNumbersBitmap = Bitmap.createScaledBitmap(mNumbersBitmap, mWidth, mHeight, true);

        }

        /**
         * Creates the single complication drawable from its styled resource and gives it the
         * application context. It stores the drawable under slot 0 and tells the system which slot
         * ids should receive data.
         */
        @TargetApi(Build.VERSION_CODES.N)
        private void initializeComplications() {
            mActiveComplicationDataSparseArray = new SparseArray<>(COMPLICATION_IDS.length);

            ComplicationDrawable rightComplicationDrawable =
                    (ComplicationDrawable) getDrawable(R.drawable.custom_complication_styles);
            assert rightComplicationDrawable != null;
            rightComplicationDrawable.setContext(getApplicationContext());
            mComplicationDrawableSparseArray = new SparseArray<>(COMPLICATION_IDS.length);
            mComplicationDrawableSparseArray.put(RIGHT_COMPLICATION_ID, rightComplicationDrawable);
            setActiveComplications(COMPLICATION_IDS);
        }
        /**
         * Stores the new data for tap handling, hands it to the slot's drawable and redraws. The
         * id must be one that initializeComplications registered, or the drawable lookup finds
         * nothing.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onComplicationDataUpdate(int complicationId, ComplicationData complicationData) {
            mActiveComplicationDataSparseArray.put(complicationId, complicationData);

            ComplicationDrawable complicationDrawable = mComplicationDrawableSparseArray.get(complicationId);
            complicationDrawable.setComplicationData(complicationData);
            invalidate();
        }

        /**
         * Draws only slot 0. The drawable itself switches to its ambient look through
         * setInAmbientMode in onAmbientModeChanged.
         */
        @TargetApi(Build.VERSION_CODES.N)
        private void drawComplications(Canvas canvas, long currentTimeMillis) {
            mComplicationDrawableSparseArray.get(COMPLICATION_IDS[0]).draw(canvas, currentTimeMillis);
        }
        /**
         * In ambient mode the complication shows only when the show_right_complic_ambient
         * preference is set.
         */
        @TargetApi(Build.VERSION_CODES.N)
        private void drawComplicationsAmbient(Canvas canvas, long currentTimeMillis) {
            if (showRightComplicationAmbient){
                mComplicationDrawableSparseArray.get(COMPLICATION_IDS[0]).draw(canvas, currentTimeMillis);
            }
        }
    }
}
