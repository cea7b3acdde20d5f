/*
 * Runs BestMticketSyncAdapter.onPerformSync against a MockWebServer on port 8080 with one pass
 * saved in TicketStorage. When the reply lists the stored entry's id, the entry must leave the
 * unsynced list. When the reply is HTML instead of JSON, the entry must stay for the next sync.
 * setUp clears the TicketStorage singleton by reflection so each test gets a new instance on its
 * own application, and tearDown frees the port.
 */
package com.lanneno.syncf.agency.best.mticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.db.transactions.TicketLocalStorageData;
import com.lanneno.db.transactions.TicketStorage;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The BEST sync sends the waybills of unsynced pass validations and marks the ones the server took. */
@RunWith(RobolectricTestRunner.class)
public class BestMticketSyncAdapterTest {

    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // the ticket store is a singleton: start on this test's own database
        Field storage = TicketStorage.class.getDeclaredField("instance");
        storage.setAccessible(true);
        // A null target works because the field is static.
        storage.set(null, null);
        server = new MockWebServer();
        server.start(8080);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void acceptedValidationsAreMarkedSynced() throws Exception {
        BookingDetails booking = new BookingDetails();
        booking.setBookingId("B1");
        booking.setCompany(Agency2.BEST);
        WayBillData wayBill = new WayBillData();
        wayBill.setWayBillNo("W77");
        wayBill.setStatus("SUCCESS");
        TicketLocalStorageData ticket = new TicketLocalStorageData();
        ticket.setBookingDetails(booking);
        ticket.setWayBillData(wayBill);
        TicketStorage storage = TicketStorage.getInstance(app);
        // The pass is stored as a DAILY_PASS with the SUCCESS waybill attached, and the next line
        // checks it counts as unsynced.
        storage.saveBestPass(ticket, ItemType.DAILY_PASS);
        assertEquals(1, storage.getUnsyncedTickets().size());
        // The reply must echo the id as stored, so it is read back from storage instead of reusing
        // the booking id set above.
        String key = storage.getUnsyncedTickets().get(0).getBookingId();
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"data\":[\"" + key + "\"]}"));

        // Account and provider client are passed as null, so this path must not touch them.
        new BestMticketSyncAdapter(app, true).onPerformSync(null, new Bundle(), "com.lanneno.syncf.agency.best.mticket", null, new SyncResult());

        // takeRequest waits up to 10 seconds and returns null on timeout, which makes the next
        // line throw.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // W77 in the body shows the saved waybill was sent.
        assertTrue(request.getBody().readUtf8().contains("W77"));
        // The entry is marked synced after an asynchronous reply, so the loop idles the main
        // looper and sleeps until the list empties or 10 seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (!storage.getUnsyncedTickets().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(storage.getUnsyncedTickets().isEmpty());
    }

    @Test
    public void anUnreadableReplyLeavesTheValidationForTheNextSync() throws Exception {
        BookingDetails booking = new BookingDetails();
        booking.setBookingId("B2");
        booking.setCompany(Agency2.BEST);
        TicketLocalStorageData ticket = new TicketLocalStorageData();
        ticket.setBookingDetails(booking);
        // An empty WayBillData, since this test concerns the reply and not the waybill content.
        ticket.setWayBillData(new WayBillData());
        TicketStorage storage = TicketStorage.getInstance(app);
        storage.saveBestPass(ticket, ItemType.DAILY_PASS);
        // Status 200 with an HTML body, so only parsing the reply can fail, not the HTTP status.
        server.enqueue(new MockResponse().setResponseCode(200).setBody("<html>Bad gateway</html>"));

        new BestMticketSyncAdapter(app, true).onPerformSync(null, new Bundle(), "com.lanneno.syncf.agency.best.mticket", null, new SyncResult());

        server.takeRequest(10, TimeUnit.SECONDS);
        // There is no state change to wait for, so it idles a fixed 50 rounds of 20 ms, about a
        // second, before checking the entry is still unsynced.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, storage.getUnsyncedTickets().size());
    }
}
