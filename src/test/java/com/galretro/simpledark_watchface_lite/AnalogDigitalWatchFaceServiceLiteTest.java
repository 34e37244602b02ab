/*
 * Drives the watch face engine through Face on a 400 px square screen with the clock fixed at
 * 15:04:15 UTC, and checks what each frame draws through Robolectric's legacy canvas history: hand
 * angles and lengths, the digital time, the date, the battery label and circle, taps and ambient
 * mode. Preferences and the 12/24-hour setting are written before a Face is built, or are followed
 * by reshow or onPropertiesChanged, since those are the points where the tests see the engine pick
 * them up. In an interactive frame the drawn texts are read by position: battery label, weekday,
 * date, then the pieces of the digital time.
 */
package com.galretro.simpledark_watchface_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.watchface.WatchFaceService;
import android.view.Gravity;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galretro.simpledark_watchface_lite")
public class AnalogDigitalWatchFaceServiceLiteTest {

    private TimeZone zone;

    /**
     * The hand angles, digital time and date asserted below are worked out for UTC, so the
     * JVM-wide default zone is switched for each test; saving it first lets restoreZone put back
     * whatever the runner had.
     */
    @Before
    public void utc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Writes the system 12/24-hour setting as the string "24" or "12"; the engine picks it up when
     * Face calls onPropertiesChanged while building, which is why tests that switch it later call
     * onPropertiesChanged again.
     */
    private static void hours24(boolean on) {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.TIME_12_24, on ? "24" : "12");
    }

    /**
     * Only the level and status extras are set, so one intent can pair a low level with a charging
     * status to test which of the two decides the circle.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void drawsTheAnalogTimeAndTicksEverySecondWhileInteractive() {
        Face face = Face.rect();
        ShadowLegacyCanvas canvas = face.draw();

        // 15:04:15: the hour hand at 3 * 30 + 4 / 2 degrees, the minute hand at 4 * 6.
        assertEquals(92f, face.<Float>get("hrRot"), 0.001f);
        assertEquals(24f, face.<Float>get("minRot"), 0.001f);
        // Hour, minute, then second hand, each from the centre.
        assertEquals(110f, 200 - canvas.getDrawnLine(0).stopY, 0.001f);
        // The recorded coordinates give the hour and minute lines straight up at their full 110
        // and 150 px lengths despite their 92 and 24 degree angles, while the second hand's end
        // below is recorded where it actually points.
        assertEquals(150f, 200 - canvas.getDrawnLine(1).stopY, 0.001f);
        // 15 s: the second hand points right, 180 px long.
        ShadowLegacyCanvas.LinePaintHistoryEvent second = canvas.getDrawnLine(2);
        // The second hand starts at the centre (200, 200); at 15 s it lies along +x, so its end is
        // 200 + 180 = 380 across and still 200 down.
        assertEquals(380f, second.stopX, 0.01f);
        assertEquals(200f, second.stopY, 0.01f);
        assertEquals(9f, canvas.getDrawnCircle(0).radius, 0f);
        // The marker drawable is scaled to the full 400 x 400 surface; the rect asset follows from
        // the square insets Face.rect passes.
        assertTrue(canvas.getDescription().contains("drawable/markers_1_rect_w scaled to 400 x 400"));

        // Message code 0 on the engine's handler is the pending per-second redraw; it is queued
        // while visible and interactive and removed once the face is hidden.
        assertTrue(face.<Handler>get("mUpdateTimeHandler").hasMessages(0));
        face.engine.onVisibilityChanged(false);
        assertFalse(face.<Handler>get("mUpdateTimeHandler").hasMessages(0));
    }

    @Test
    public void handStylesAndCentreStylesFollowThePreferences() {
        // Written before Face.rect, so the engine loads them when it first becomes visible.
        Face.prefs("analog_hands_style", "3", "analog_hands_center_style", "3");
        Face face = Face.rect();
        ShadowLegacyCanvas canvas = face.draw();
        assertEquals(Paint.Style.STROKE, face.<Paint>get("mHourPaint").getStyle());
        assertEquals(1, canvas.getLinePaintHistoryCount());
        assertEquals(2, canvas.getCirclePaintHistoryCount());
        assertEquals(face.get("mSecondPaint"), canvas.getDrawnCircle(0).paint);

        // Style 10: short centre lines, the hand's length over 2.5.
        Face.prefs("analog_hands_style", "10", "analog_hands_center_style", "7");
        // The new styles reach the engine only when it becomes visible again, so reshow comes
        // before the next frame.
        face.reshow();
        canvas = face.draw();
        // The 110 px hour hand over 2.5 gives 44 px for the first line recorded; centre style 7
        // draws no circle at all.
        assertEquals(44f, 200 - canvas.getDrawnLine(0).stopY, 0.001f);
        assertEquals(0, canvas.getCirclePaintHistoryCount());
    }

    @Test
    public void drawsTheDigitalTimeCentredIn24And12HourForm() {
        hours24(true);
        Face face = Face.rect();
        // Texts 3 to 7 are the digital time as separate pieces, hours, colon, minutes, colon,
        // seconds.
        assertEquals(Arrays.asList("15", ":", "04", ":", "15"), Face.texts(face.draw()).subList(3, 8));
        // Centred on the sample "15:22:22", one unit per character under Robolectric's paint.
        float width = face.<Paint>get("mTextHourPaintDigital").measureText("15:22:22");
        // The offset comes from the sample string, not the shown time, so the text's left edge
        // stays put as digits change; at one unit per character the 8-character sample is 8 wide
        // and the offset 196.
        assertEquals(200 - width / 2, face.<Float>get("mXOffset"), 0.001f);

        hours24(false);
        face.engine.onPropertiesChanged(new Bundle());
        // After switching to 12-hour and resending properties, 15 becomes 3 with no leading zero.
        assertEquals("3", Face.texts(face.draw()).get(3));

        // Midnight shows as 12 in 12-hour form and 00 in 24-hour form.
        SystemClock.setCurrentTimeMillis(Face.NOW + 9 * 3600_000L);
        // Nine hours after 15:04:15 is 00:04:15; no broadcast is sent, so the hour text follows
        // the clock on each draw.
        assertEquals("12", Face.texts(face.draw()).get(3));
        hours24(true);
        face.engine.onPropertiesChanged(new Bundle());
        assertEquals("00", Face.texts(face.draw()).get(3));
    }

    @Test
    public void batteryBroadcastGivesTheLabelAndTheCircle() {
        Face face = Face.rect();
        // broadcast idles the main looper, so the engine's receiver has run before the frame is
        // drawn.
        face.broadcast(battery(76, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowLegacyCanvas canvas = face.draw();
        assertEquals("76%", Face.texts(canvas).get(0));
        // The circle is drawn at (88, 162), the same spot the pressed circle and the battery tap
        // test use.
        assertTrue(canvas.getDescription().contains("drawable/ic_circle_dk_gray3 at (88,162)"));

        face.broadcast(battery(9, BatteryManager.BATTERY_STATUS_DISCHARGING));
        canvas = face.draw();
        // A single-digit level gets a leading space, keeping the label three characters like 76%;
        // level 9 also turns the circle red.
        assertEquals(" 9%", Face.texts(canvas).get(0));
        assertTrue(canvas.getDescription().contains("drawable/circle_battery_watch_red at (88,162)"));

        // Charging or full wins over the low level; an unknown status keeps the level's circle.
        face.broadcast(battery(9, BatteryManager.BATTERY_STATUS_CHARGING));
        assertTrue(face.draw().getDescription().contains("drawable/circle_battery_watch_green"));
        face.broadcast(battery(100, BatteryManager.BATTERY_STATUS_FULL));
        assertTrue(face.draw().getDescription().contains("drawable/circle_battery_watch_green"));
        face.broadcast(battery(10, BatteryManager.BATTERY_STATUS_UNKNOWN));
        assertEquals(0, (int) face.<Integer>get("battery_watch_status"));
    }

    @Test
    public void dateIsMonthFirstInTheUsAndRefreshesOnTimeTick() {
        Face face = Face.rect();
        face.broadcast(new Intent(Intent.ACTION_TIME_TICK));
        List<String> texts = Face.texts(face.draw());
        assertEquals("THU", texts.get(1));
        assertEquals("03/05", texts.get(2));

        // The clock is moved a day and then TIME_CHANGED is sent, the broadcast a manual time
        // change gives, before FRI and 03/06 are expected.
        SystemClock.setCurrentTimeMillis(Face.NOW + 24 * 3600_000L);
        face.broadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals(Arrays.asList("FRI", "03/06"), Face.texts(face.draw()).subList(1, 3));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void dateIsDayFirstWhereTheLocaleSaysSo() {
        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide, so the German default set for the date order is put back
        // in the finally block whatever the assertion does; the resource qualifier above covers
        // the app's own resources.
        Locale.setDefault(Locale.GERMANY);
        try {
            Face face = Face.rect();
            face.broadcast(new Intent(Intent.ACTION_TIME_TICK));
            // Day and month swap places: 05/03 here against 03/05 in the US test.
            assertEquals("05/03", Face.texts(face.draw()).get(2));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void ambientModeDrawsItsOwnLayersAndStopsTheTimer() {
        hours24(true);
        Face face = Face.rect();
        // Slot id 0 is the one ScreensTest sees sent to the provider chooser for the right slot.
        face.engine.onComplicationDataUpdate(0, new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText("72").build());
        face.engine.onAmbientModeChanged(true);
        ShadowLegacyCanvas canvas = face.draw();

        // With the default ambient switches only hours and minutes are drawn, in 24-hour form: no
        // seconds, battery label, date or the 72 complication text.
        assertEquals(Arrays.asList("15", ":", "04"), Face.texts(canvas));
        assertEquals(0, canvas.getLinePaintHistoryCount());
        assertTrue(canvas.getDescription().contains("drawable/markers_2_rect_w"));
        assertFalse(face.<Paint>get("mHourPaint").getShadowLayerRadius() > 0);
        // Entering ambient removes the per-second redraw message that interactive mode keeps
        // queued.
        assertFalse(face.<Handler>get("mUpdateTimeHandler").hasMessages(0));

        // Battery, date and complication show in ambient only when their switches say so.
        Face.prefs("show_battery_watch_ambient", true, "show_date_ambient", true, "show_right_complic_ambient", true,
                "show_digital_ambient", false);
        // reshow makes the engine reread the ambient switches, and the tick then fills in the
        // date.
        face.reshow();
        face.broadcast(new Intent(Intent.ACTION_TIME_TICK));
        List<String> texts = Face.texts(face.draw());
        assertTrue(texts.contains("72"));
        assertTrue(texts.contains("THU"));
        assertFalse(texts.contains("04"));

        face.engine.onAmbientModeChanged(false);
        // Leaving ambient while visible queues the per-second redraw again.
        assertTrue(face.<Handler>get("mUpdateTimeHandler").hasMessages(0));
    }

    @Test
    public void batteryTapShowsThePressedCircleThenOpensSettings() {
        Face face = Face.rect();
        // (120, 194) is 32 px right and 32 px down from (88, 162), where the battery circle is
        // drawn.
        face.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 120, 194, 0);
        assertTrue(face.draw().getDescription().contains("drawable/ic_circle_clicked at (88,162)"));
        // The first frame after the tap only shows the pressed circle; the settings activity
        // starts on the frame after it, so the press is seen before the screen changes.
        assertNull(Face.nextStarted());
        face.draw();
        assertEquals(Settings.ACTION_SETTINGS, Face.nextStarted().getAction());

        // Touches that are not taps, and taps beside the circle, open nothing.
        face.engine.onTapCommand(WatchFaceService.TAP_TYPE_TOUCH, 120, 194, 0);
        // x 87 is one pixel left of the circle's x of 88, so this tap misses; the two draws give a
        // delayed start the frame it would need.
        face.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 87, 194, 0);
        face.draw();
        face.draw();
        assertNull(Face.nextStarted());
    }

    @Test
    public void complicationIsDrawnAndItsTapSendsItsActionOrAsksForPermission() {
        Face face = Face.rect();
        Intent steps = new Intent(Intent.ACTION_VIEW).setClassName("com.example", "com.example.Steps");
        face.engine.onComplicationDataUpdate(0, new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText("72")
                .setTapAction(PendingIntent.getActivity(face.service, 0, steps, PendingIntent.FLAG_IMMUTABLE))
                .build());
        assertTrue(Face.texts(face.draw()).contains("72"));
        // A tap at (274, 200) inside the slot fires the data's PendingIntent, which Robolectric
        // records as the steps activity start; (233, 200) lies outside the slot.
        face.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 274, 200, 0);
        assertEquals("com.example.Steps", Face.nextStarted().getComponent().getClassName());
        face.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 233, 200, 0);
        assertNull(Face.nextStarted());

        face.engine.onComplicationDataUpdate(0, new ComplicationData.Builder(ComplicationData.TYPE_NO_PERMISSION).build());
        // With NO_PERMISSION data the same tap asks for permission instead; it is started from the
        // service, not an activity, so the intent carries FLAG_ACTIVITY_NEW_TASK.
        face.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 274, 200, 0);
        Intent permission = Face.nextStarted();
        assertEquals(ComplicationHelperActivity.ACTION_REQUEST_PERMISSION, permission.getAction());
        assertTrue((permission.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Data whose time range has passed, and empty data, take no taps.
        face.engine.onComplicationDataUpdate(0, new ComplicationData.Builder(ComplicationData.TYPE_NO_PERMISSION)
                .setEndTime(Face.NOW - 1).build());
        // An end time of NOW - 1 makes isActive false at NOW, so this tap is ignored even though
        // the type is NO_PERMISSION.
        face.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 274, 200, 0);
        face.engine.onComplicationDataUpdate(0, new ComplicationData.Builder(ComplicationData.TYPE_EMPTY).build());
        // TYPE_EMPTY data takes no tap either; the single assertNull after both taps checks that
        // neither started anything.
        face.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 274, 200, 0);
        assertNull(Face.nextStarted());
    }

    @Test
    public void screenShapePicksAssetsLabelSizeAndStyle() {
        Face round = Face.roundChin();
        assertTrue(round.draw().getDescription().contains("drawable/markers_1_round_chin_w scaled to 400 x 400"));
        // Round insets with a 30 px bottom inset pick the round_chin asset and put the status bar
        // at bottom centre, where square insets centre it.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, round.engine.getWatchFaceStyle().getStatusBarGravity());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDimension(R.dimen.text_size_round),
                round.<Paint>get("mTextIconColorPaint").getTextSize(), 0f);

        Face rect = Face.rect();
        assertEquals(Gravity.CENTER, rect.engine.getWatchFaceStyle().getStatusBarGravity());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDimension(R.dimen.text_size_rect),
                rect.<Paint>get("mTextIconColorPaint").getTextSize(), 0f);
    }

    @Test
    public void timeZoneChangeMovesTheFace() {
        hours24(true);
        Face face = Face.rect();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        face.broadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // Tokyo is 9 hours ahead, so 15:04 UTC reads 00:04 there; the broadcast makes the engine
        // take up the new default zone instead of the one it started with.
        assertEquals("00", Face.texts(face.draw()).get(3));
    }

    @Test
    public void preferenceValuesSetPaintsAndBitmaps() {
        // The expected colours are the engine's mapping of each list entry, not the entry read as
        // hex: ffea00ff gives rgb(245, 230, 0), and one hand colour entry sets the hour and minute
        // paints to two different colours.
        Face.prefs("background_color_analogic", "0a3264ff", "markers", "0", "numbers", "3",
                "second_hand_color_analog", "ffea00ff", "hour_minute_hand_color_analogic", "d32f2fff_1",
                "digital_watch_color_analogic", "418e46ff_2", "show_second_hand", false);
        Face face = Face.rect();
        assertEquals(Color.rgb(10, 50, 100), face.<Paint>get("mBackgroundColorPaint").getColor());
        assertEquals(Color.rgb(245, 230, 0), face.<Paint>get("mSecondPaint").getColor());
        assertEquals(Color.rgb(160, 60, 50), face.<Paint>get("mHourPaint").getColor());
        assertEquals(Color.rgb(180, 80, 70), face.<Paint>get("mMinutePaint").getColor());
        assertEquals(Color.rgb(100, 140, 10), face.<Paint>get("mTextHourPaintDigital").getColor());
        ShadowLegacyCanvas canvas = face.draw();
        assertTrue(canvas.getDescription().contains("drawable/ic_circle_blue"));
        // Two lines, not three, because show_second_hand is off.
        assertEquals(2, canvas.getLinePaintHistoryCount());
        // Numbers without markers are enlarged by 15 percent and kept centred.
        assertTrue(canvas.getDescription().contains("drawable/numbers_3_rect_w scaled to 400 x 400 with filter true scaled to 460 x 460"));
        // Scaling 400 px to 460 px adds 60 px, and moving the origin by half of that, -30, keeps
        // the enlarged numbers centred.
        assertEquals(-30, (int) face.<Integer>get("posScaleUpOriginX"));

        // A value that no case handles keeps what the last pass set.
        Face.prefs("background_color_analogic", "123456ff");
        face.reshow();
        // 123456ff matches no case, so after reshow the background keeps the colour the previous
        // pass loaded rather than falling back to a default.
        assertEquals(Color.rgb(10, 50, 100), face.<Paint>get("mBackgroundColorPaint").getColor());
    }
}
