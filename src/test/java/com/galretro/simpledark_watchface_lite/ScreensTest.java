/*
 * Checks the screens around the face against the face itself: tapping the date circle opens
 * Calendar, values set in SettingsActivity change the next frame after reshow, every list value
 * the settings offer loads and draws, the settings' defaults match the engine's own, the manifest
 * leads the configuration action to SettingsActivity, and the complication chooser asks for slot 0
 * with the engine's supported types. Face supplies the engine setup and the reading of frames and
 * started activities.
 */
package com.galretro.simpledark_watchface_lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.watchface.WatchFaceService;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galretro.simpledark_watchface_lite")
public class ScreensTest {

    /**
     * Taps outside the circle first and checks that two frames start nothing, then taps inside:
     * the next frame draws the pressed circle at x 168, which is 200 minus 32 and so centred, and
     * only the frame after that starts Calendar.
     */
    private static void tapDateOpensCalendar(Face face, int y, int aboveCircleY) {
        face.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, Face.SIZE / 2, aboveCircleY, 0);
        face.draw();
        face.draw();
        assertNull(Face.nextStarted());

        face.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, Face.SIZE / 2, y, 0);
        assertTrue(face.draw().getDescription().contains("drawable/ic_circle_clicked at (168,"));
        assertNull(Face.nextStarted());
        face.draw();
        Intent calendar = Face.nextStarted();
        assertEquals(Calendar.class.getName(), calendar.getComponent().getClassName());
        // The start comes from the service rather than an activity, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((calendar.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void dateTapOpensTheCalendarWhereTheCircleIsDrawn() {
        // Rectangular: the circle spans y 244 to 308; round with a chin: 224 to 288.
        tapDateOpensCalendar(Face.rect(), 300, 234);
        // Round with a chin: 230 lies inside 224 to 288 and 295 is 7 px below it; the rectangular
        // call tapped 300 inside and 234, 10 px above.
        tapDateOpensCalendar(Face.roundChin(), 230, 295);

        // setup runs the activity through to resumed, so its content view, the CalendarView, is
        // attached.
        Calendar calendar = Robolectric.buildActivity(Calendar.class).setup().get();
        FrameLayout content = calendar.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof CalendarView);
    }

    @Test
    public void settingsScreenChangesWhatTheFaceDrawsWhenItIsNextVisible() {
        Face face = Face.rect();
        // Setting values on these preferences stores them in the default SharedPreferences; none
        // of it reaches the face until reshow.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListPreference) settings.findPreference("background_color_analogic")).setValue("0a3264ff");
        ((ListPreference) settings.findPreference("analog_hands_style")).setValue("3");
        ((SwitchPreference) settings.findPreference("show_second_hand")).setChecked(false);
        ((SwitchPreference) settings.findPreference("show_digital")).setChecked(false);

        face.reshow();
        ShadowLegacyCanvas canvas = face.draw();
        assertEquals(Color.rgb(10, 50, 100), face.<Paint>get("mBackgroundColorPaint").getColor());
        assertEquals(Paint.Style.STROKE, face.<Paint>get("mHourPaint").getStyle());
        // No lines: hand style 3 draws the hour and minute hands without lines, and the second
        // hand is switched off.
        assertEquals(0, canvas.getLinePaintHistoryCount());
        // With the digital time off, three texts remain: battery label, weekday and date.
        assertEquals(3, Face.texts(canvas).size());
    }

    @Test
    public void everyValueTheSettingsOfferLoadsOnTheFace() {
        Face face = Face.roundChin();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A value set for one list stays while later lists are walked, so each frame combines the
        // latest value of every list seen so far.
        for (int i = 0; i < settings.getPreferenceScreen().getPreferenceCount(); i++) {
            if (settings.getPreferenceScreen().getPreference(i) instanceof ListPreference) {
                ListPreference list = (ListPreference) settings.getPreferenceScreen().getPreference(i);
                for (CharSequence value : list.getEntryValues()) {
                    list.setValue(value.toString());
                    face.reshow();
                    // The check is only that the frame drew some text, that is, that loading the
                    // value and drawing did not fail; the key=value message names the value that
                    // broke.
                    assertTrue(list.getKey() + "=" + value, face.draw().getTextHistoryCount() > 0);
                }
            }
        }
    }

    @Test
    public void settingsDefaultsAreTheFacesOwnDefaults() {
        // Built before any settings screen exists, so the engine finds empty preferences and uses
        // its built-in defaults.
        Face untouched = Face.rect();
        // Attaching the preferences stores their XML default values, so the next face reads the
        // screen's defaults.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        Face withDefaults = Face.rect();
        for (String paint : new String[] {"mBackgroundColorPaint", "mHourPaint", "mMinutePaint", "mSecondPaint", "mTextHourPaintDigital"}) {
            assertEquals(paint, untouched.<Paint>get(paint).getColor(), withDefaults.<Paint>get(paint).getColor());
        }
        assertEquals(Face.texts(untouched.draw()), Face.texts(withDefaults.draw()));
        // Comparing whole canvas descriptions also covers the bitmaps chosen from the defaults.
        assertEquals(untouched.draw().getDescription(), withDefaults.draw().getDescription());
    }

    @Test
    public void watchFacePickerOpensTheSettingsScreen() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ServiceInfo service = pm.getServiceInfo(new ComponentName(RuntimeEnvironment.getApplication(),
                AnalogDigitalWatchFaceServiceLite.class), PackageManager.GET_META_DATA);
        // The watch face picker finds the configuration screen through this meta-data action plus
        // the two categories below, so the service's meta-data and SettingsActivity's intent
        // filter have to agree.
        String action = service.metaData.getString("com.google.android.wearable.watchface.wearableConfigurationAction");
        List<ResolveInfo> screens = pm.queryIntentActivities(new Intent(action)
                .addCategory("com.google.android.wearable.watchface.category.WEARABLE_CONFIGURATION")
                .addCategory(Intent.CATEGORY_DEFAULT), 0);
        assertEquals(SettingsActivity.class.getName(), screens.get(0).activityInfo.name);
    }

    @Test
    public void chooserFromSettingsStartsTheProviderChooserForTheRightSlot() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The chooser entry is taken to be the last preference on the screen, so a preference
        // added after it would break this lookup.
        Preference complications = settings.getPreferenceScreen().getPreference(settings.getPreferenceScreen().getPreferenceCount() - 1);
        assertEquals(ComplicationChooser.class.getName(), complications.getIntent().getComponent().getClassName());

        ComplicationChooser chooser = Robolectric.buildActivity(ComplicationChooser.class, complications.getIntent()).setup().get();
        chooser.findViewById(R.id.right_complication).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ComplicationHelperActivity.ACTION_START_PROVIDER_CHOOSER, intent.getAction());
        assertEquals(new ComponentName(chooser, AnalogDigitalWatchFaceServiceLite.class),
                intent.getParcelableExtra(ComplicationHelperActivity.EXTRA_WATCH_FACE_COMPONENT));
        // 0 is the id getComplicationId gives RIGHT, the only location; the types array is
        // compared in order.
        assertEquals(0, intent.getIntExtra(ComplicationHelperActivity.EXTRA_COMPLICATION_ID, -1));
        assertArrayEquals(new int[] {ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_ICON,
                ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_SMALL_IMAGE},
                intent.getIntArrayExtra(ComplicationHelperActivity.EXTRA_SUPPORTED_TYPES));
    }
}
