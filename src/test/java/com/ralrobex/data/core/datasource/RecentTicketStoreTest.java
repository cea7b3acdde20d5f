/*
 * Robolectric tests of RecentTicketStore over the app's ORMLite database. They check that
 * re-booking a journey moves it to the top instead of adding it again, and that only the five
 * newest are kept per city and agency. Each test opens a DatabaseHelper and makes sure the
 * recent-ticket table exists. It then builds the store from a supplier of that helper and closes
 * the helper afterwards.
 */
package com.ralrobex.data.core.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.j256.ormlite.table.TableUtils;
import com.ralrobex.data.core.database.DatabaseHelper;
import com.ralrobex.data.core.model.RecentTicketDataModel;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.RecentTicket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Recently booked tickets are kept per city and agency in the app's database, newest first, at
 * most five.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentTicketStoreTest {

    private DatabaseHelper helper;
    private RecentTicketStore store;

    @Before
    public void setUp() throws Exception {
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The app's LannenoDbHelper creates this table in the same lanneno.sqlite file.
        TableUtils.createTableIfNotExists(helper.getConnectionSource(), RecentTicketDataModel.class);
        // The factory takes a supplier of the helper, and get() returns the store built on it.
        store = RecentTicketStoreFactory.create(() -> helper).get();
    }

    @After
    public void tearDown() {
        // Releases the database connection opened in setUp.
        helper.close();
    }

    private RecentTicket ticket(String route, String from, String to, Agency2 agency) throws InterruptedException {
        // Two milliseconds apart, tickets made one after another never fall in the same
        // millisecond, so newest-first order between them is never a tie.
        Thread.sleep(2);
        RecentTicket ticket = new RecentTicket();
        ticket.setRouteId(route);
        ticket.setFromStopId(from);
        ticket.setToStopId(to);
        ticket.setNumOfTickets(1);
        ticket.setCity("Mumbai");
        ticket.setAgency(agency);
        return ticket;
    }

    @Test
    public void theSameJourneyIsMovedToTheTopInsteadOfAddedAgain() throws Exception {
        // Two different journeys get different ids.
        RecentTicket first = store.addRecentTicket(ticket("R1", "s1", "s2", Agency2.NMMT));
        RecentTicket second = store.addRecentTicket(ticket("R2", "s3", "s4", Agency2.NMMT));
        assertNotEquals(first.getId(), second.getId());

        // Route, from stop and to stop match the first ticket, so the existing entry is reused,
        // keeping its id, and moved to the top.
        RecentTicket again = store.addRecentTicket(ticket("R1", "s1", "s2", Agency2.NMMT));

        List<RecentTicket> tickets = store.getRecentTickets("Mumbai", Agency2.NMMT);
        assertEquals(2, tickets.size());
        assertEquals("R1", tickets.get(0).getRouteId());
        assertEquals(first.getId(), again.getId());
    }

    @Test
    public void onlyTheFiveNewestAreKeptPerAgency() throws Exception {
        // Six NMMT tickets, R1 to R6: only five may be kept, so R1, the oldest, is dropped.
        for (int i = 1; i <= 6; i++) {
            store.addRecentTicket(ticket("R" + i, "a", "b", Agency2.NMMT));
        }
        // A BEST ticket counts toward its own agency's list only.
        store.addRecentTicket(ticket("B1", "a", "b", Agency2.BEST));

        List<RecentTicket> nmmt = store.getRecentTickets("Mumbai", Agency2.NMMT);
        assertEquals(5, nmmt.size());
        assertEquals("R6", nmmt.get(0).getRouteId());
        // Newest first, so R6 is at index 0 and R2 at index 4.
        assertEquals("R2", nmmt.get(4).getRouteId());
        assertEquals(1, store.getRecentTickets("Mumbai", Agency2.BEST).size());
    }
}
