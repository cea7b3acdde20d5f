/*
 * Checks the timetable's agency picker. open() puts the agency list under the "agencies" extra and
 * runs the activity through setup. In the first test, two agencies are listed, typing "blue"
 * filters them down to one, and clicking it finishes the activity with RESULT_OK and the picked
 * agency under "agency". Filtering finishes asynchronously, so the test waits with
 * TimetableTestCity.until before checking the count. In the second test, an empty list leaves the
 * list view GONE.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanneno.R;
import com.ralrobex.lanneno.planner.model.l2.Agency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The timetable's agency picker, opened as TimetableModeFragment opens it with the mode's agencies. */
@RunWith(RobolectricTestRunner.class)
public class AgencySuggestionsTimetableActivityTest {

    private static AgencySuggestionsTimetableActivity open(ArrayList<Agency> agencies) {
        // The class name is set explicitly against the "com.lanneno" package, and the list travels
        // as a parcelable ArrayList extra.
        Intent intent = new Intent().setClassName("com.lanneno", AgencySuggestionsTimetableActivity.class.getName())
                .putParcelableArrayListExtra("agencies", agencies);
        return Robolectric.buildActivity(AgencySuggestionsTimetableActivity.class, intent).setup().get();
    }

    @Test
    public void typingFiltersTheAgenciesAndThePickGoesBack() throws Exception {
        Agency blue = new Agency();
        blue.setId("2");
        blue.setName("Blue Line Buses");
        blue.setShortname("BL");
        ArrayList<Agency> agencies = new ArrayList<>();
        agencies.add(TimetableTestCity.agency());
        agencies.add(blue);
        final AgencySuggestionsTimetableActivity activity = open(agencies);
        final ListView list = activity.findViewById(R.id.list_agencies);
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.edittext_agency_suggestion)).setText("blue");
        TimetableTestCity.until(() -> list.getAdapter().getCount() == 1);

        assertEquals(1, list.getAdapter().getCount());
        assertTrue(TimetableTestCity.text(list.getAdapter().getView(0, null, list)).contains("Blue Line Buses"));
        // Clicks position 0 of the filtered adapter, which is the blue agency.
        list.performItemClick(list, 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the whole Agency as a parcelable; its short name "BL" shows which
        // agency was picked.
        assertEquals("BL", ((Agency) shadowOf(activity).getResultIntent().getParcelableExtra("agency")).getShortname());
    }

    @Test
    public void withoutAgenciesTheListStaysHidden() {
        AgencySuggestionsTimetableActivity activity = open(new ArrayList<Agency>());

        assertEquals(View.GONE, activity.findViewById(R.id.list_agencies).getVisibility());
    }
}
