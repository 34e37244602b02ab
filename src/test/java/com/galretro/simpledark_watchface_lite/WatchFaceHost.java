package com.galretro.simpledark_watchface_lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.WatchFaceService;
import android.view.WindowInsets;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the Wear OS host for the watch face, which Robolectric does not do for a
 * wallpaper engine. It binds the service, hands the engine its surface, insets, visibility, a
 * battery broadcast, a complication, taps and ambient mode, and writes each drawn frame to
 * target/watchface-*.png. Run it with: mvn test -Dtest=WatchFaceHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceHost {

    static final int SIZE = 400;

    @Test
    public void run() throws Exception {
        show("round-chin", new WindowInsets.Builder().setRound(true)
                .setSystemWindowInsets(Insets.of(0, 0, 0, 30)).build());
        show("rect", new WindowInsets.Builder().setRound(false).build());
    }

    private void show(String shape, WindowInsets insets) throws Exception {
        AnalogDigitalWatchFaceServiceLite service = Robolectric.setupService(AnalogDigitalWatchFaceServiceLite.class);
        WatchFaceService.Engine engine = (WatchFaceService.Engine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onPropertiesChanged(new Bundle());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, SIZE, SIZE);
        engine.onApplyWindowInsets(insets);
        engine.onVisibilityChanged(true);

        service.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        idle();
        Intent stepsApp = new Intent(Intent.ACTION_VIEW).setClassName("com.example.steps", "com.example.steps.Main");
        for (int id : engine.getActiveComplications()) {
            engine.onComplicationDataUpdate(id, new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                    .setShortText("4.2k")
                    .setTapAction(PendingIntent.getActivity(service, 0, stepsApp, PendingIntent.FLAG_IMMUTABLE))
                    .build());
        }
        frame(engine, shape + "-interactive");

        int dateY = shape.equals("rect") ? 276 : 256;
        tap(engine, shape, "date circle", SIZE / 2, dateY);
        tap(engine, shape, "battery circle", 120, 194);
        tap(engine, shape, "complication", 274, 200);

        engine.onAmbientModeChanged(true);
        frame(engine, shape + "-ambient");
        engine.onAmbientModeChanged(false);
    }

    private void tap(WatchFaceService.Engine engine, String shape, String what, int x, int y) throws Exception {
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, x, y, 0);
        frame(engine, shape + "-pressed-" + what.replace(' ', '-'));
        frame(engine, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println(shape + ": tap on the " + what + " started " + (started == null ? "nothing" : started));
    }

    private static void frame(WatchFaceService.Engine engine, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        ((android.support.wearable.watchface.CanvasWatchFaceService.Engine) engine)
                .onDraw(new Canvas(bitmap), new Rect(0, 0, SIZE, SIZE));
        if (name == null) {
            return;
        }
        File file = new File("target/watchface-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
