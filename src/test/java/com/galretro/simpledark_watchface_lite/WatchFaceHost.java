package com.galretro.simpledark_watchface_lite;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.WatchFaceService;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the Wear OS host for the watch face, which Robolectric does not do for a
 * wallpaper engine. Face binds the service and hands the engine its surface, insets and
 * visibility; this adds a battery broadcast, a complication, taps, ambient mode and destroy, and
 * writes each drawn frame to target/watchface-*.png. Run it with: mvn test -Dtest=WatchFaceHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceHost {

    @Test
    public void run() throws Exception {
        show("round-chin", Face.roundChin(), 256);
        show("rect", Face.rect(), 276);
    }

    private void show(String shape, Face face, int dateY) throws Exception {
        face.broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Intent stepsApp = new Intent(Intent.ACTION_VIEW).setClassName("com.example.steps", "com.example.steps.Main");
        for (int id : face.engine.getActiveComplications()) {
            face.engine.onComplicationDataUpdate(id, new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                    .setShortText("4.2k")
                    .setTapAction(PendingIntent.getActivity(face.service, 0, stepsApp, PendingIntent.FLAG_IMMUTABLE))
                    .build());
        }
        frame(face, shape + "-interactive");

        tap(face, shape, "date circle", Face.SIZE / 2, dateY);
        tap(face, shape, "battery circle", 120, 194);
        tap(face, shape, "complication", 274, 200);

        face.engine.onAmbientModeChanged(true);
        frame(face, shape + "-ambient");
        face.engine.onAmbientModeChanged(false);
        // The host destroys the engine when another face is picked.
        face.engine.onDestroy();
    }

    private void tap(Face face, String shape, String what, int x, int y) throws Exception {
        face.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, x, y, 0);
        frame(face, shape + "-pressed-" + what.replace(' ', '-'));
        frame(face, null);
        Intent started = Face.nextStarted();
        System.out.println(shape + ": tap on the " + what + " started " + (started == null ? "nothing" : started));
    }

    private static void frame(Face face, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Face.SIZE, Face.SIZE, Bitmap.Config.ARGB_8888);
        face.engine.onDraw(new Canvas(bitmap), new Rect(0, 0, Face.SIZE, Face.SIZE));
        if (name == null) {
            return;
        }
        File file = new File("target/watchface-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
