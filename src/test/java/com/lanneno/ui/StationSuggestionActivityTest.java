/*
 * Opens StationSuggestionActivity with an INPUT_TYPE of ROUTE, STOP_NAME or TICKETS and an
 * optional ROUTE_NUM. It then forces a measure and layout of the window so the ListView creates
 * its child rows, clicks rows, and reads the result the activity sets before finishing. Route rows
 * are compared with the route_num_details string array. Stop rows come from the first configured
 * route, and the stop picker is driven as a start pick followed by an end pick.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.nmmt.model.StationSuggestionHolder;
import com.lanneno.utils.Enums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The route-number, stop and ticket-count pickers of StationSuggestionActivity (no screen of the app
 * opens it; it is opened here with the INPUT_TYPE and ROUTE_NUM it reads): each lists the app's
 * values (the NMMT routes it ships, a route's stops from its assets/<route>.json, the ticket counts)
 * on screen and returns the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class StationSuggestionActivityTest {

    /**
     * The component is named by package and class so it resolves in the test application; route
     * may be null for the pickers that do not read it.
     */
    private static StationSuggestionActivity open(Enums.SuggestionType type, String route) {
        Intent intent = new Intent().setClassName("com.lanneno", StationSuggestionActivity.class.getName())
                .putExtra("INPUT_TYPE", type).putExtra("ROUTE_NUM", route);
        return Robolectric.buildActivity(StationSuggestionActivity.class, intent).setup().get();
    }

    /** The rows the list draws on a 480x800 screen. */
    private static ListView shown(StationSuggestionActivity activity) {
        // Without an explicit measure and layout the ListView has no size and getChildAt returns
        // null; 480x800 is tall enough for the rows these tests read and click.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return activity.findViewById(R.id.lvStations);
    }

    @Test
    public void theConfiguredRouteNumbersAreListedAndThePickGoesBack() throws Exception {
        StationSuggestionActivity activity = open(Enums.SuggestionType.ROUTE, null);
        ListView list = shown(activity);
        String[] routes = activity.getResources().getStringArray(R.array.route_num_details);
        // At least two routes are needed because row 1 is the one read and clicked.
        assertTrue(routes.length > 1);
        assertEquals(routes.length, list.getChildCount());
        assertEquals(routes[1], ((TextView) list.getChildAt(1)).getText().toString());
        // In route mode the search field is disabled, so the route is picked from the list alone.
        assertFalse(activity.findViewById(R.id.etSearch).isEnabled());

        list.performItemClick(list.getChildAt(1), 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(routes[1], shadowOf(activity).getResultIntent().getStringExtra("data_route_details"));
    }

    @Test
    public void aRoutesStopsAreListedAndTheStartAndEndGoBack() {
        String route = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.route_num_details)[0];
        StationSuggestionActivity activity = open(Enums.SuggestionType.STOP_NAME, route);
        ListView list = shown(activity);
        // The first configured route's stops give four rows: index 0 is Vashi Depot and index 3 is
        // Nerul, the end picked below.
        assertEquals(4, list.getChildCount());
        assertEquals("Vashi Depot", ((TextView) list.getChildAt(0)).getText().toString());

        // This first click fills the start field, and the activity stays open waiting for the end.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // the start stop again as the end: refused
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("The source and destination cannot be same!", ShadowToast.getTextOfLatestToast());
        // The refused duplicate leaves the end unset, so the next pick at index 3 still completes
        // the pair and closes the screen.
        assertFalse(activity.isFinishing());
        list.performItemClick(list.getChildAt(3), 3, 3);

        assertTrue(activity.isFinishing());
        StationSuggestionHolder picked = (StationSuggestionHolder) shadowOf(activity).getResultIntent()
                .getSerializableExtra("data_station_details");
        assertEquals("Vashi Depot", picked.getStartStop().getStationName());
        assertEquals("Nerul", picked.getEndStop().getStationName());
    }

    @Test
    public void theEndFieldChosenAgainTakesTheNextPickAsTheEnd() {
        String route = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.route_num_details)[0];
        StationSuggestionActivity activity = open(Enums.SuggestionType.STOP_NAME, route);
        ListView list = shown(activity);
        // Vashi Depot becomes the start; the field switching below must not clear it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // back to the start field, then to the end field again, without picking
        activity.findViewById(R.id.llStartStop).performClick();
        // Choosing the end field again makes the next list pick the end, so index 3 lands there
        // rather than replacing the start.
        activity.findViewById(R.id.llEndStop).performClick();
        list.performItemClick(list.getChildAt(3), 3, 3);

        assertTrue(activity.isFinishing());
        StationSuggestionHolder picked = (StationSuggestionHolder) shadowOf(activity).getResultIntent()
                .getSerializableExtra("data_station_details");
        assertEquals("Vashi Depot", picked.getStartStop().getStationName());
        assertEquals("Nerul", picked.getEndStop().getStationName());
    }

    @Test
    public void aTicketCountPickGoesBackAsANumber() {
        StationSuggestionActivity activity = open(Enums.SuggestionType.TICKETS, null);
        ListView list = shown(activity);
        // The adapter count is checked instead of the child count because only the rows read and
        // clicked below need to be drawn.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("1", ((TextView) list.getChildAt(0)).getText().toString());

        list.performItemClick(list.getChildAt(2), 2, 2);

        // Row 2 shows "3", and the result is that count as an int; the default of -1 would reveal
        // a missing extra.
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("data_ticket_details", -1));
    }
}
