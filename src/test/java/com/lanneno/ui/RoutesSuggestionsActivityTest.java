/*
 * Tests RoutesSuggestionsActivity against route files written on the device, with no server
 * involved. The @Before method writes the city and bus files, opens the screen with mode BUS and
 * the test agency, and waits until the input box is undimmed. Each test then types a bus number
 * and polls with TimetableTestCity.until, either for the list rows or for the planner offer. The
 * last test writes a routes file with only a header and opens a second screen on it.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanneno.R;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Route suggestions for one mode and agency from the agency's routes file on the device (no screen
 * of the app opens this one; it is opened here with the extras it reads): a typed bus number lists
 * its trips, and a pick opens the route's details.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesSuggestionsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private RoutesSuggestionsActivity activity;
    private ListView list;

    @Before
    public void open() throws Exception {
        // Written before the screen is built, because it starts reading them while it is set up.
        TimetableTestCity.city(context);
        TimetableTestCity.busFiles(context);
        // An explicit component in package com.lanneno.
        Intent intent = new Intent().setClassName("com.lanneno", RoutesSuggestionsActivity.class.getName())
                .putExtra("intent_param_mode_id", "BUS").putExtra("modeNameId", "BUS")
                .putExtra("intent_param_agency", TimetableTestCity.agency());
        activity = Robolectric.buildActivity(RoutesSuggestionsActivity.class, intent).setup().get();
        // Shared by the tests, which read it only after waiting.
        list = activity.findViewById(R.id.list_filtered_routes_suggestions);
        final EditText input = activity.findViewById(R.id.edittext_routes_suggestion);
        // the routes file is read in the background; the box is usable again once it is
        TimetableTestCity.until(() -> input.getAlpha() == 1f);
    }

    @Test
    public void aTypedBusNumberListsItsTripAndThePickOpensTheRoute() throws Exception {
        ((EditText) activity.findViewById(R.id.edittext_routes_suggestion)).setText("1a");
        // Waits until the filter leaves exactly one row.
        TimetableTestCity.until(() -> list.getAdapter().getCount() == 1);

        String row = TimetableTestCity.text(list.getAdapter().getView(0, null, list));
        // Short name, source stop, then destination stop, each followed by '|'.
        assertTrue(row, row.contains("1A|Alpha|Gamma|"));
        // No row view is passed; position 0 alone picks the trip.
        list.performItemClick(null, 0, 0);

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteDetailsActivityV2.class.getName(), details.getComponent().getClassName());
        Route route = details.getParcelableExtra("intent_params_route");
        assertEquals("R1", route.getRouteid());
        assertEquals("1A", route.getShortname());
        // the trips of the routes file carry no agency: the route goes on with the screen's
        assertEquals(TimetableTestCity.agency().getId(), route.getAgency().getId());
        assertEquals("Alpha", ((Stop) details.getParcelableExtra("intent_params_source_stop")).getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBusNumberTypedInCapitalsListsItsTrip() throws Exception {
        ((EditText) activity.findViewById(R.id.edittext_routes_suggestion)).setText("1A");
        // Gives the same row as "1a": case does not change the match.
        TimetableTestCity.until(() -> list.getAdapter().getCount() == 1);
        String row = TimetableTestCity.text(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("1A|Alpha|Gamma|"));
    }

    @Test
    public void aBusNumberNoTripHasOffersThePlanner() throws Exception {
        ((EditText) activity.findViewById(R.id.edittext_routes_suggestion)).setText("9");
        // "9" matches no trip in the bus files, so the planner offer is shown instead of rows.
        TimetableTestCity.until(() -> activity.findViewById(R.id.container_goto_planner).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_goto_planner).getVisibility());

        activity.findViewById(R.id.btn_schedule_gotoplanenr).performClick();

        Intent planner = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlannerActivityM.class.getName(), planner.getComponent().getClassName());
        // The mode name given to this screen is passed on to the planner.
        assertEquals("BUS", planner.getStringExtra("modeNameId"));
    }

    @Test
    public void anAgencyWhoseRoutesFileHasNoRoutesLeavesTheBoxUndimmed() throws Exception {
        // Overwrites the agency's routes file with only its header line, so a read finds no
        // routes.
        TimetableTestCity.write(context, "AG/AG_routes.csv.gz", "customrouteid,short,long,dir,src,dst");
        Intent intent = new Intent().setClassName("com.lanneno", RoutesSuggestionsActivity.class.getName())
                .putExtra("intent_param_mode_id", "BUS").putExtra("modeNameId", "BUS")
                .putExtra("intent_param_agency", TimetableTestCity.agency());
        // A second screen, built after the write so that it reads the header-only file; the screen
        // from @Before had already finished reading the full one.
        RoutesSuggestionsActivity empty = Robolectric.buildActivity(RoutesSuggestionsActivity.class, intent).setup().get();
        final EditText input = empty.findViewById(R.id.edittext_routes_suggestion);
        // the read ends without routes: the box is no longer dimmed
        TimetableTestCity.until(() -> input.getAlpha() == 1f);
        assertEquals(1f, input.getAlpha(), 0f);
        assertTrue(input.isEnabled());
    }
}
