/*
 * Each test sets up a test city and its BUS files through TimetableTestCity and opens
 * StopSuggestionsTimetableActivity as a starting-point picker for one agency. It then types into
 * the search field and polls with TimetableTestCity.until while background work updates the
 * expandable list. Group 1 holds the agency's stops, filtered by the typed text. When the agency's
 * stops file is deleted, the typed text goes instead to a stop search that a MockWebServer on port
 * 8080 answers. A picked stop is returned and also stored as a recent stop, read back through
 * DatabaseManager2.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.model.RecentSearchStopsTimetable;
import com.lanneno.utils.RouteFiles;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The timetable's stop picker, opened as TimetableModeFragment opens it for the starting stop of a
 * BUS search: the agency's stops come from its offline file, and the pick is remembered as a recent
 * stop; without that file the typed text goes to the city's stop search.
 */
@RunWith(RobolectricTestRunner.class)
public class StopSuggestionsTimetableActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void cityData() throws Exception {
        // This runs before every test, so each one starts with the city and its bus files; the
        // third test then deletes one of those files.
        TimetableTestCity.city(context);
        TimetableTestCity.busFiles(context);
    }

    @After
    public void stopServer() throws Exception {
        // Only the third test starts a server; in the other tests the field stays null.
        if (server != null) {
            server.shutdown();
        }
    }

    private StopSuggestionsTimetableActivity open() {
        ArrayList<Agency> agencies = new ArrayList<>();
        agencies.add(TimetableTestCity.agency());
        // isStartingPoint true opens the picker for the starting stop; the agency is passed on its
        // own and also inside the agencies list.
        Intent intent = new Intent().setClassName("com.lanneno", StopSuggestionsTimetableActivity.class.getName())
                .putExtra("isStartingPoint", true).putExtra("agency", TimetableTestCity.agency())
                .putExtra("mode", TimetableTestCity.bus()).putParcelableArrayListExtra("agencies", agencies);
        return Robolectric.buildActivity(StopSuggestionsTimetableActivity.class, intent).setup().get();
    }

    @Test
    public void theAgencysStopsAreListedAndThePickIsReturnedAndRemembered() throws Exception {
        StopSuggestionsTimetableActivity activity = open();
        final ExpandableListView list = activity.findViewById(R.id.list_stops);
        // The stops load off the main thread, and the list becomes visible once they are in, so
        // the test waits for that.
        TimetableTestCity.until(() -> list.getVisibility() == View.VISIBLE);

        // group 0: recently searched (none yet); group 1: all stops of the agency
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));
        ((EditText) activity.findViewById(R.id.edittext_stops_suggestion)).setText("bet");
        TimetableTestCity.until(() -> list.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));

        // getPackedPositionForChild(1, 0) packs group 1, child 0 into a long, and
        // getFlatListPosition turns it into the flat row index the click needs, counting the group
        // headers and expanded children above it.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Beta", ((Stop) shadowOf(activity).getResultIntent().getParcelableExtra("stop")).getName());
        // The recent stop is written asynchronously, so the test waits until the table has an
        // entry before counting the entries.
        TimetableTestCity.until(() -> !DatabaseManager2.getInstance(context).getRecentStops("Mumbai", "BUS").isEmpty());
        List<RecentSearchStopsTimetable> recent = DatabaseManager2.getInstance(context).getRecentStops("Mumbai", "BUS");
        assertEquals(1, recent.size());
        assertEquals("Beta", recent.get(0).getStopName());
    }

    @Test
    public void aNameNoStopHasSaysNoStationOfTheAgencyWasFound() throws Exception {
        StopSuggestionsTimetableActivity activity = open();
        final ExpandableListView list = activity.findViewById(R.id.list_stops);
        TimetableTestCity.until(() -> list.getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.edittext_stops_suggestion)).setText("Omega");
        final TextView line1 = activity.findViewById(R.id.line1);
        // The message line is a format string filled with the agency's name; the test waits until
        // that name appears.
        TimetableTestCity.until(() -> line1.getText().toString().contains("Agency Green"));

        assertEquals(activity.getString(R.string.timetable_no_station_found_line1, "Agency Green"), line1.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_stops_found).getVisibility());
    }

    @Test
    public void withoutTheStopsFileTypedTextAsksTheStopSearchOfTheCity() throws Exception {
        server = new MockWebServer();
        // The request is expected to arrive on this fixed port; the response is queued before the
        // activity opens, so the first search gets it.
        server.start(8080);
        server.enqueue(new MockResponse().setBody("{\"hits\":{\"hits\":[{\"_source\":{\"l_stop_id\":\"7\","
                + "\"l_stop_name\":[\"Alpha Market\"],\"l_agency_id\":\"1\",\"l_stop_area\":\"Fort\"}}]}}"));
        // Removing AG_stops.csv.gz from the city's route folder takes away the offline stops, so
        // the typed text goes to the remote search.
        new File(RouteFiles.getCityRoutesPath(context, "AG", "AG_stops.csv.gz")).delete();
        StopSuggestionsTimetableActivity activity = open();
        final ExpandableListView list = activity.findViewById(R.id.list_stops);

        ((EditText) activity.findViewById(R.id.edittext_stops_suggestion)).setText("Alp");
        TimetableTestCity.until(() -> list.getVisibility() == View.VISIBLE);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The search uses the mumbai_stops index and asks for at most 10 hits.
        assertEquals("/suggest/mumbai_stops/_search?size=10", request.getPath());
        String body = request.getBody().readUtf8();
        // The body carries the typed text in lower case ("Alp" becomes "alp") and the agency id
        // "1".
        assertTrue(body, body.contains("\"l_stop_name\":\"alp\"") && body.contains("\"l_agency_id\":\"1\""));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        String row = TimetableTestCity.text(list.getExpandableListAdapter().getChildView(1, 0, false, null, list));
        // The row text starts with the hit's name and area joined by "|", so "Alpha Market" and
        // "Fort" give "Alpha Market|Fort|".
        assertTrue(row, row.startsWith("Alpha Market|Fort|"));
    }
}
