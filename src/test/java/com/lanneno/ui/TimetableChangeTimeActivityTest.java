/*
 * Opens the time-and-date picker activity and presses apply. A time set on tomorrow's date must
 * finish the screen with RESULT_OK and return the time, the date as year, month and day, and a
 * time section. 00:00 on today's date is already past, so it must keep the screen open, leave the
 * result cancelled and reset the time picker to the current hour.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimetableChangeTimeActivityTest {

    private TimetableChangeTimeActivity open(Intent intent) {
        intent.setClassName("com.lanneno", TimetableChangeTimeActivity.class.getName());
        TimetableChangeTimeActivity activity = Robolectric.buildActivity(TimetableChangeTimeActivity.class, intent).setup().get();
        // Work posted during setup has run before the tests change the pickers.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void applyReturnsTheChosenTimeAndDate() {
        TimetableChangeTimeActivity activity = open(new Intent().putExtra("pageType", 1));
        // Moving the date to tomorrow keeps 09:05 in the future whatever time of day the test
        // runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) activity.findViewById(R.id.date_picker)).updateDate(
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        TimePicker time = activity.findViewById(R.id.time_picker);
        time.setCurrentHour(9);
        time.setCurrentMinute(5);

        activity.findViewById(R.id.apply_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Hour and minute come back unpadded: 9 and 5 give "9:5", not "09:05".
        assertEquals("9:5", result.getStringExtra("resultKeyTime"));
        // Calendar.MONTH counts from 0, so one is added before padding year, month and day to 4, 2
        // and 2 digits.
        assertEquals(String.format("%04d%02d%02d", tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.DAY_OF_MONTH)), result.getStringExtra("resultKeyDate"));
        assertEquals("Time_Later", result.getStringExtra("resultKeyTimeSection"));
    }

    @Test
    public void aTimeAlreadyPastIsRefusedAndResetToNow() {
        Calendar now = Calendar.getInstance();
        TimetableChangeTimeActivity activity = open(new Intent());
        TimePicker time = activity.findViewById(R.id.time_picker);
        // The date is left at today, so 00:00 is already past at any moment after midnight.
        time.setCurrentHour(0);
        time.setCurrentMinute(0);

        activity.findViewById(R.id.apply_button).performClick();

        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The picker must be back at the hour read just before the activity was opened.
        assertEquals(now.get(Calendar.HOUR_OF_DAY), (int) time.getCurrentHour());
    }
}
