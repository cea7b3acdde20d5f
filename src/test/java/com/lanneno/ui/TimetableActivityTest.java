/*
 * Drives the timetable screen for a test city whose data and bus files TimetableTestCity writes
 * before each test, then waits until the agency name shows. Each flow clicks a view and takes the
 * next intent recorded by the shadow activity. It checks that intent's target and extras, then
 * hands back a result with receiveResult as the picker would. The bus-number flow must end in a
 * results intent for route R1 with Beta as boarding stop. The from-A-to-B flow needs an agency
 * before any stop and refuses the same stop at both ends.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lanneno.AppStart;
import com.lanneno.R;
import com.lanneno.calendar.RouteLoader;
import com.lanneno.utils.RouteFiles;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The timetable screen of a city with one BUS agency: its TimetableModeFragment lists the mode's
 * agencies from the offline city file and leads the "search by bus number" flow: the bus picker,
 * then the boarding-stop picker, then the results for that bus from that stop.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableActivityTest {

    /**
     * The activity and its shadow are built again in open() before each test. The shadow keeps the
     * queue of started intents that the tests read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private TimetableActivity activity;
    private ShadowActivity shadow;

    @Before
    public void open() throws Exception {
        // City data and bus files are written before the activity is built, since the wait below
        // looks for an agency name taken from them.
        TimetableTestCity.city(context);
        TimetableTestCity.busFiles(context);
        activity = Robolectric.buildActivity(TimetableActivity.class,
                new Intent().setClassName("com.lanneno", TimetableActivity.class.getName())).setup().get();
        shadow = shadowOf(activity);
        TimetableTestCity.until(() -> AppStart.visibleText(activity).contains("Agency Green"));
    }

    @Test
    public void searchByBusNumberPicksTheBusThenTheBoardingStopAndOpensItsTimetable() throws Exception {
        assertTrue(AppStart.visibleText(activity), AppStart.visibleText(activity).contains("Agency Green"));

        // the bus-number search is a box a user can tap
        assertTrue(activity.findViewById(R.id.ll_search_bus).getHeight() > 0);
        // The click starts nothing for real: the shadow queues the route-picker intent, which
        // carries the BUS mode.
        activity.findViewById(R.id.ll_search_bus).performClick();
        Intent routePicker = shadow.getNextStartedActivity();
        assertEquals(RoutesSuggestionsTimetableActivity.class.getName(), routePicker.getComponent().getClassName());
        assertEquals("BUS", ((Mode) routePicker.getParcelableExtra("mode")).getName());

        // Loads the first route of agency AG from its offline routes file, so the route handed
        // back is one the city data really holds.
        Route route = RouteLoader.loadRoutes(context, RouteFiles.getCityRoutesPath(context, "AG", "AG_routes.csv.gz"),
                TimetableTestCity.agency(), 2).get(0);
        shadow.receiveResult(routePicker, Activity.RESULT_OK, new Intent().putExtra("route", route));
        final TextView boarding = activity.findViewById(R.id.tv_select_boarding_point);
        // the route's offline trip loads in the background; the boarding point brightens once it has
        TimetableTestCity.until(() -> boarding.getAlpha() == 1f);
        // Once the route is taken, the bus number shows its short name, 1A, and the destination
        // line ends with the last stop, Gamma.
        assertEquals("1A", ((TextView) activity.findViewById(R.id.tv_search_bus_number)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_to_bus_name)).getText().toString().endsWith(" Gamma"));

        boarding.performClick();
        Intent stopPicker = shadow.getNextStartedActivity();
        assertEquals(BusStopSelectionTimetableActivity.class.getName(), stopPicker.getComponent().getClassName());
        Route handedOn = stopPicker.getParcelableExtra("route");
        // The route passed to the stop picker already has its offline trip loaded, with the three
        // stops of R1.
        assertEquals(3, handedOn.getOfflineTrip().getStopIds().size());

        Stop beta = new Stop();
        beta.setId("2");
        beta.setName("Beta");
        // Returning stop 2 completes the search, so the next started activity is the results
        // screen, with the route carrying Beta as its boarding stop.
        shadow.receiveResult(stopPicker, Activity.RESULT_OK, new Intent().putExtra("stop", beta));
        Intent results = shadow.getNextStartedActivity();
        assertEquals(TimetableResultsActivity.class.getName(), results.getComponent().getClassName());
        Route searched = results.getParcelableExtra("route");
        assertEquals("R1", searched.getRouteid());
        assertEquals("Beta", searched.getBoardingstop().getName());
    }

    @Test
    public void fromAToBPicksTheAgencyThenTwoDifferentStopsAndOpensTheirTimetable() {
        activity.findViewById(R.id.btn_from_a_to_b).performClick();
        activity.findViewById(R.id.tv_starting_station).performClick();
        // a bus stop is asked for only once an agency is chosen
        assertNull(shadow.getNextStartedActivity());

        // After the agency picker returns the city's agency, tapping the starting station opens
        // the stop picker, flagged as the starting point.
        activity.findViewById(R.id.tv_agency_selection).performClick();
        Intent agencyPicker = shadow.getNextStartedActivity();
        assertEquals(AgencySuggestionsTimetableActivity.class.getName(), agencyPicker.getComponent().getClassName());
        // The city has one BUS agency, so the picker is given a list of one.
        assertEquals(1, agencyPicker.getParcelableArrayListExtra("agencies").size());
        shadow.receiveResult(agencyPicker, Activity.RESULT_OK, new Intent().putExtra("agency", TimetableTestCity.agency()));

        activity.findViewById(R.id.tv_starting_station).performClick();
        Intent startPicker = shadow.getNextStartedActivity();
        assertEquals(StopSuggestionsTimetableActivity.class.getName(), startPicker.getComponent().getClassName());
        assertTrue(startPicker.getBooleanExtra("isStartingPoint", false));
        shadow.receiveResult(startPicker, Activity.RESULT_OK, new Intent().putExtra("stop", stop("Alpha")));

        activity.findViewById(R.id.tv_destination_station).performClick();
        Intent destPicker = shadow.getNextStartedActivity();
        // The destination picker gets the chosen start stop, Alpha, as its stop extra.
        assertEquals("Alpha", ((Stop) destPicker.getParcelableExtra("stop")).getName());
        // the starting stop again is refused
        shadow.receiveResult(destPicker, Activity.RESULT_OK, new Intent().putExtra("stop", stop("Alpha")));
        // Picking Alpha for both ends starts no activity, so the queue of started intents is
        // empty.
        assertNull(shadow.getNextStartedActivity());

        activity.findViewById(R.id.tv_destination_station).performClick();
        // A different destination, Gamma, completes the pair, and the results screen receives both
        // stops.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("stop", stop("Gamma")));
        Intent results = shadow.getNextStartedActivity();
        assertEquals(TimetableResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("Alpha", ((Stop) results.getParcelableExtra("startStop")).getName());
        assertEquals("Gamma", ((Stop) results.getParcelableExtra("destStop")).getName());
    }

    /**
     * These stops carry only a name, and the from-A-to-B checks compare names alone.
     */
    private static Stop stop(String name) {
        Stop stop = new Stop();
        stop.setName(name);
        return stop;
    }

    @Test
    public void theBoardingPointAsksForABusFirst() {
        // No bus has been picked yet, so the boarding-point tap starts no activity.
        activity.findViewById(R.id.tv_select_boarding_point).performClick();

        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void theAgencyRowShowsTheShortNameAndTheFullNameInTheirOwnFields() {
        // The agency row puts the short name and the full name in separate text views.
        assertEquals("AG", ((TextView) activity.findViewById(R.id.agency_short_name)).getText().toString());
        assertEquals("Agency Green", ((TextView) activity.findViewById(R.id.agency_name)).getText().toString());
    }
}
