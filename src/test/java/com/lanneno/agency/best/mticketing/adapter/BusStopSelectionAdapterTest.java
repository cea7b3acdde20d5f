/*
 * Robolectric tests drive BusStopSelectionAdapter over one fixed list of four stops, at stages 0
 * to 3 in list order. Each test builds a fresh adapter through adapter(start, end). It then reads
 * either the row label through label(position) or the filter's published count and filteredStops.
 * The filter's result arrives as a callback, so the search test polls with short sleeps while
 * idling the main Looper until the callback has written a count.
 */
package com.lanneno.agency.best.mticketing.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.zallevik.IStop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Bus stop selection: the chosen stops are labelled FROM and TO, and the search puts name-prefix hits first. */
@RunWith(RobolectricTestRunner.class)
public class BusStopSelectionAdapterTest {

    /**
     * Sets only the four fields the assertions compare: id, name, area and stage.
     */
    private static Stop stop(String id, String name, String area, int stage) {
        Stop s = new Stop();
        s.setBusStopsId(id);
        s.setAliasName(name);
        s.setAreaAliasName(area);
        s.setStageNumber(stage);
        return s;
    }

    /**
     * Cleared and refilled on every adapter(...) call, so it holds the same four stops in the same
     * order whenever an adapter is built.
     */
    private final List<IStop> stops = new ArrayList<IStop>();
    /**
     * Assigned by each test before label() or filteredStops is read; label() renders rows from it.
     */
    private BusStopSelectionAdapter adapter;

    /**
     * start and end may be null to mean no chosen stop; the last two constructor arguments are
     * passed as null and 1 as they stand.
     */
    private BusStopSelectionAdapter adapter(Stop start, Stop end) {
        stops.clear();
        stops.add(stop("1", "Colaba Depot", "Colaba", 0));
        stops.add(stop("2", "Churchgate", "Marine Lines", 1));
        stops.add(stop("3", "Museum", "Colaba Causeway", 2));
        stops.add(stop("4", "Ch. Shivaji Terminus", "Fort", 3));
        // A set-up Activity gives the adapter a themed context for inflating rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new BusStopSelectionAdapter(activity, stops, start, end, null, 1);
    }

    private String label(int position) {
        // Passing a null convertView inflates a new row on each call, so a label set for an
        // earlier position cannot carry over.
        View row = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        TextView tv = row.findViewById(R.id.tvStartEnd);
        // A hidden label reads as "", so the assertions treat not visible and empty alike.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    @Test
    public void chosenStopsAreLabelledFromAndTo() {
        // Start is id 2 at stage 1 (position 1) and end is id 4 at stage 3 (position 3). Both are
        // new objects equal only in their fields, so the labels show without identity with the
        // list's entries.
        adapter = adapter(stop("2", "Churchgate", "Marine Lines", 1), stop("4", "Ch. Shivaji Terminus", "Fort", 3));
        assertEquals("", label(0));
        assertEquals("FROM", label(1));
        assertEquals("", label(2));
        assertEquals("TO", label(3));
        // the same stop id at another stage is not the chosen stop
        adapter = adapter(stop("2", "Churchgate", "Marine Lines", 5), null);
        assertEquals("", label(1));
    }

    @Test
    public void searchListsPrefixMatchesBeforeNameOrAreaMatches() throws Exception {
        adapter = adapter(null, null);
        // A one-element array lets the lambda write the count; -1 means no result has arrived yet.
        final int[] count = {-1};
        // "ch" starts both "Churchgate" and "Ch. Shivaji Terminus", and no stop's area contains
        // it, so exactly two stops match.
        adapter.getFilter().filter("ch", c -> count[0] = c);
        // Polls at most 200 times 10 ms, about two seconds; idling the main Looper delivers the
        // filter's callback.
        for (int i = 0; i < 200 && count[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, count[0]);
        assertEquals("Churchgate", adapter.filteredStops.get(0).getAliasName());
        assertEquals("Ch. Shivaji Terminus", adapter.filteredStops.get(1).getAliasName());

        // Reset so the next poll waits for the new result rather than returning at once on the
        // earlier 2.
        count[0] = -1;
        adapter.getFilter().filter("colaba", c -> count[0] = c);
        for (int i = 0; i < 200 && count[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "Colaba Depot" starts with it; "Museum" only lies in the Colaba Causeway area
        assertEquals(2, count[0]);
        assertEquals("Colaba Depot", adapter.filteredStops.get(0).getAliasName());
        assertEquals("Museum", adapter.filteredStops.get(1).getAliasName());
        // getCount follows the filtered list, 2, not the four stops.
        assertEquals(2, adapter.getCount());
    }
}
