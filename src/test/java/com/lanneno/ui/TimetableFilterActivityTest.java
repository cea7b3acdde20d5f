/*
 * Opens the filter activity with a TimetableFilters parcel that maps transfer numbers and filter
 * options to booleans. Clicking a transfer button, checking an option and pressing apply must
 * finish with RESULT_OK and return the updated filters. With a single transfer choice the transfer
 * row is hidden, and back must cancel without returning filters.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.lanneno.R;
import com.lanneno.model.TimetableFilters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TimetableFilterActivityTest {

    private TimetableFilterActivity open(Map<String, Boolean> transfers, Map<String, Boolean> options) {
        TimetableFilters filters = new TimetableFilters();
        filters.setTransferNumbers(transfers);
        filters.setFilterOptions(options);
        Intent intent = new Intent().setClassName("com.lanneno", TimetableFilterActivity.class.getName())
                .putExtra("timetable_filters", filters);
        return Robolectric.buildActivity(TimetableFilterActivity.class, intent).setup().get();
    }

    @Test
    public void chosenTransfersAndOptionsComeBackOnApply() {
        Map<String, Boolean> transfers = new HashMap<>();
        // Transfer 0 starts chosen and 1 does not; option Fast starts off and Ladies on.
        transfers.put("0", true);
        transfers.put("1", false);
        Map<String, Boolean> options = new HashMap<>();
        options.put("Fast", false);
        options.put("Ladies", true);
        TimetableFilterActivity activity = open(transfers, options);

        GridView grid = activity.findViewById(R.id.grid_transfer_buttons);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lltransfers).getVisibility());
        // Transfer numbers are listed in order: "0", then "1".
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.circlebutton).performClick();
        // Checks the box in the first option's view built by getView; Fast started false and must
        // come back true.
        ListView list = activity.findViewById(R.id.lv_filter_options);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkimage)).setChecked(true);

        activity.findViewById(R.id.apply_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TimetableFilters result = shadowOf(activity).getResultIntent().getParcelableExtra("timetable_filters");
        // Transfer 1 was off and is now on while 0 stays on, so clicking adds a transfer rather
        // than replacing the one chosen.
        assertTrue(result.getTransferNumbers().get("1"));
        assertTrue(result.getTransferNumbers().get("0"));
        assertTrue(result.getFilterOptions().get("Fast"));
        assertTrue(result.getFilterOptions().get("Ladies"));
    }

    @Test
    public void aSingleTransferChoiceHidesTheRowAndBackKeepsTheOldFilters() {
        // A single transfer number leaves nothing to choose between.
        Map<String, Boolean> transfers = new HashMap<>();
        transfers.put("0", true);
        TimetableFilterActivity activity = open(transfers, new HashMap<String, Boolean>());

        // The transfer row is GONE because there is only the one transfer number.
        assertEquals(View.GONE, activity.findViewById(R.id.lltransfers).getVisibility());
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Passes when no result intent is set or it lacks the filters extra, so the caller keeps
        // its old filters.
        assertFalse(shadowOf(activity).getResultIntent() != null
                && shadowOf(activity).getResultIntent().hasExtra("timetable_filters"));
    }
}
