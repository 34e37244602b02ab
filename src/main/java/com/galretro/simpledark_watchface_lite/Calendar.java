package com.galretro.simpledark_watchface_lite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CalendarView;

/**
 * Shows the current month. The watch face opens it by class name when its date circle is tapped.
 */
public class Calendar extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new CalendarView(this));
    }
}
