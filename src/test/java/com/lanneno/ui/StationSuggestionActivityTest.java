package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lanneno.R;
import com.lanneno.utils.Enums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The route-number and ticket-count pickers of StationSuggestionActivity (no screen of the app opens
 * it; it is opened here with the INPUT_TYPE it reads): each lists the app's configured values and
 * returns the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class StationSuggestionActivityTest {

    private static StationSuggestionActivity open(Enums.SuggestionType type) {
        Intent intent = new Intent().setClassName("com.lanneno", StationSuggestionActivity.class.getName())
                .putExtra("INPUT_TYPE", type);
        return Robolectric.buildActivity(StationSuggestionActivity.class, intent).setup().get();
    }

    @Test
    public void theConfiguredRouteNumbersAreListedAndThePickGoesBack() {
        StationSuggestionActivity activity = open(Enums.SuggestionType.ROUTE);
        ListView list = activity.findViewById(R.id.lvStations);
        String[] routes = activity.getResources().getStringArray(R.array.route_num_details);
        assertEquals(routes.length, list.getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.etSearch).isEnabled());

        list.performItemClick(null, 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(routes[1], shadowOf(activity).getResultIntent().getStringExtra("data_route_details"));
    }

    @Test
    public void aTicketCountPickGoesBackAsANumber() {
        StationSuggestionActivity activity = open(Enums.SuggestionType.TICKETS);
        ListView list = activity.findViewById(R.id.lvStations);
        int[] counts = activity.getResources().getIntArray(R.array.ticket_num_details);

        list.performItemClick(null, 0, 0);

        assertEquals(counts[0], shadowOf(activity).getResultIntent().getIntExtra("data_ticket_details", -1));
    }
}
