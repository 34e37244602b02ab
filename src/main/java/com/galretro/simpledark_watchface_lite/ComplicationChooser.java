package com.galretro.simpledark_watchface_lite;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.support.wearable.complications.ComplicationHelperActivity;

/**
 * Lets the user pick the provider for each complication slot of the watch face. The slot's id
 * and the types it accepts come from the service's static helpers.
 */
public class ComplicationChooser extends Activity {

    public enum ComplicationLocation {
        RIGHT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complication_chooser);
        findViewById(R.id.right_complication).setOnClickListener(v -> launchProviderChooser(ComplicationLocation.RIGHT));
    }

    private void launchProviderChooser(ComplicationLocation location) {
        startActivity(ComplicationHelperActivity.createProviderChooserHelperIntent(
                this,
                new ComponentName(this, AnalogDigitalWatchFaceServiceLite.class),
                AnalogDigitalWatchFaceServiceLite.getComplicationId(location),
                AnalogDigitalWatchFaceServiceLite.getSupportedComplicationTypes(location)));
    }
}
