package com.galretro.simpledark_watchface_lite;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The watch face's settings. Each preference writes the default SharedPreferences key that the
 * service reads each time the face becomes visible.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
