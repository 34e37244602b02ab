/*
 * Builds the service with Robolectric and walks its engine through creation, properties, surface
 * size, insets and visibility in that order, with the clock pinned to NOW. Tests then drive the
 * engine through its callbacks, draw frames into fresh 400 px bitmaps, read the recorded canvas
 * calls and started activities, and reach the engine's private fields by reflection. Preferences
 * go into the default SharedPreferences, and reshow is how a test makes the engine load them
 * again.
 */
package com.galretro.simpledark_watchface_lite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The watch face service and engine, joined as the host joins them, on a 400 px screen; the tests and WatchFaceHost use it. */
final class Face {

    /** Thursday 2026-03-05 15:04:15 UTC. */
    static final long NOW = 1772723055000L;
    /**
     * Width and height of the surface, the canvas and the dirty rect; test coordinates such as the
     * centre (200, 200) assume it.
     */
    static final int SIZE = 400;

    final AnalogDigitalWatchFaceServiceLite service;
    final CanvasWatchFaceService.Engine engine;

    Face(WindowInsets insets) {
        // Set before the service exists, so the engine's first reading of the time is NOW.
        SystemClock.setCurrentTimeMillis(NOW);
        service = Robolectric.setupService(AnalogDigitalWatchFaceServiceLite.class);
        engine = (CanvasWatchFaceService.Engine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onPropertiesChanged(new Bundle());
        // The surface size has to come before any onDraw; the assets are scaled to it.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, SIZE, SIZE);
        // The round flag and bottom inset choose the shape-specific assets, text size and status
        // bar gravity.
        engine.onApplyWindowInsets(insets);
        // Showing the face last loads the preferences and starts the per-second redraw.
        engine.onVisibilityChanged(true);
    }

    static Face rect() {
        return new Face(new WindowInsets.Builder().setRound(false).build());
    }

    static Face roundChin() {
        return new Face(new WindowInsets.Builder().setRound(true).setSystemWindowInsets(Insets.of(0, 0, 0, 30)).build());
    }

    /**
     * Takes key, value pairs: Boolean values are stored as booleans and anything else is cast to
     * String, so another value type throws ClassCastException and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    static void prefs(Object... keysAndValues) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) {
                editor.putBoolean((String) keysAndValues[i], (Boolean) value);
            } else {
                editor.putString((String) keysAndValues[i], (String) value);
            }
        }
        // commit writes synchronously, so the values are in place before the next Face is built or
        // reshown.
        editor.commit();
    }

    /** Hides and shows the face, as the host does when the user comes back from settings. */
    void reshow() {
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
    }

    /**
     * A new canvas for each call means the returned history holds only this frame's draws.
     */
    ShadowLegacyCanvas draw() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888));
        engine.onDraw(canvas, new Rect(0, 0, SIZE, SIZE));
        return Shadow.extract(canvas);
    }

    static List<String> texts(ShadowLegacyCanvas canvas) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    void broadcast(Intent intent) {
        service.sendBroadcast(intent);
        // Idling the main looper runs the registered receivers before returning, so the next draw
        // sees what the broadcast changed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        // Takes one started activity per call from the application's queue, or null when none is
        // left, so each check uses up what it reads.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    <T> T get(String name) {
        try {
            // getDeclaredField looks only at the concrete engine class, not its superclasses; a
            // wrong name fails the test through the AssertionError below.
            Field field = engine.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(engine);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
