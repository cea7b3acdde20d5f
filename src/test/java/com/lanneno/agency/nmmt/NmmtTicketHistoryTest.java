/*
 * Writes tickets as raw JSON strings into TicketTable and checks how they come back: as rows of
 * NmmtHistoryFragment's list, through TicketListAdapter directly, and from getAllRows. The table
 * is opened on a plain activity before each test and closed after it. The fragment is hosted on a
 * separate FragmentActivity and must still see the rows inserted through the table, since both run
 * in one application.
 */
package com.lanneno.agency.nmmt;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.nmmt.db.TicketTable;
import com.lanneno.agency.nmmt.ticketing.adapters.TicketListAdapter;
import com.lanneno.agency.nmmt.model.TicketData;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.NmmtHistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** The NMMT ticket history (NmmtHistoryFragment): tickets kept in the local table and shown as rows of the history list. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class NmmtTicketHistoryTest {

    private Activity activity;
    private TicketTable table;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        table = new TicketTable(activity);
        // open must run before any insert or read, and close in tearDown releases the table after
        // each test.
        table.open();
    }

    @After
    public void tearDown() {
        table.close();
    }

    /** Shows NmmtHistoryFragment as a tab screen would (the tree has no screen that hosts it). */
    private View historyTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NmmtHistoryFragment fragment = new NmmtHistoryFragment();
        // commitNow runs the transaction at once, so the fragment's view already exists when
        // getView is called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void theHistoryTabListsStoredTicketsNewestFirstWithStopPriceAndDate() {
        // The older ticket is one day (86400000 ms) before ts. With newest-first order, the Vashi
        // ticket is row 0 and the Belapur ticket is row 1.
        long ts = 1700000000000L;
        table.insertIntoTable("{\"tsnm\":\"Belapur\",\"prt\":\"12\",\"ts\":\"" + (ts - 86400000L) + "\"}");
        table.insertIntoTable("{\"tsnm\":\"Vashi\",\"prt\":\"20\",\"ts\":\"" + ts + "\"}");

        ListView list = (ListView) historyTab().findViewById(R.id.lvTicketList);
        assertEquals(View.VISIBLE, list.getVisibility());
        Adapter rows = list.getAdapter();
        View first = rows.getView(0, null, list);

        assertEquals(2, rows.getCount());
        assertEquals("Vashi", ((TextView) first.findViewById(R.id.tvDestination)).getText().toString());
        // The price text is the rupee sign, a space, then the prt value as stored.
        assertEquals("\u20B9 20", ((TextView) first.findViewById(R.id.tvPrice)).getText().toString());
        // The expected date uses the English locale and the default time zone, the same way the
        // row is expected to format ts.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(ts)),
                ((TextView) first.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("Belapur", ((TextView) rows.getView(1, null, list).findViewById(R.id.tvDestination)).getText().toString());
    }

    @Test
    public void withNoTicketsTheHistoryTabOffersBookNowWhichOpensHome() {
        View tab = historyTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llNoTicket).getVisibility());

        tab.findViewById(R.id.btnBookNow).performClick();
        // The application's shadow records activities started from any context in the test,
        // including the fragment's separate host.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRowThatIsNotATicketStaysBlankInsteadOfFailingTheList() {
        table.insertIntoTable("not json");
        // A row whose text is not JSON is rendered through the adapter directly. Its destination
        // and price must come out empty instead of the call throwing.
        View row = new TicketListAdapter(activity, R.layout.list_item_ticket, table.getAllRows())
                .getView(0, null, new ListView(activity));

        assertEquals("", ((TextView) row.findViewById(R.id.tvDestination)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());
    }

    @Test
    public void theTableKeepsTheFiftyNewestTickets() {
        for (int i = 1; i <= 51; i++) {
            // Fifty-one rows are inserted. The table keeps fifty and getAllRows returns them
            // newest first, so row 0 is stop 51, row 49 is stop 2, and stop 1 has been dropped.
            table.insertIntoTable("{\"tsnm\":\"stop " + i + "\"}");
        }
        ArrayList<TicketData> rows = table.getAllRows();

        assertEquals(50, rows.size());
        assertEquals("{\"tsnm\":\"stop 51\"}", rows.get(0).getData());
        assertEquals("{\"tsnm\":\"stop 2\"}", rows.get(49).getData());
    }
}
