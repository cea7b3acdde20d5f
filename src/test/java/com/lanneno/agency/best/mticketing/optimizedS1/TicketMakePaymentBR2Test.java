/*
 * A Robolectric test checks TicketMakePaymentBR2's half-hour gate and the payment it sends. setUp
 * resets the TicketStorage singleton by reflection and starts a MockWebServer on port 8080, which
 * is where the test expects the payment request to arrive. The test stores one unsynced BEST
 * ticket, queues one reply, and calls onReceive twice. When the last attempt was ten minutes back,
 * nothing is sent. When it was 31 minutes back, the payment goes out and the attempt count becomes
 * 1. Once the reply has been handled, the ticket no longer counts as unsynced.
 */
package com.lanneno.agency.best.mticketing.optimizedS1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.db.transactions.TicketLocalStorageData;
import com.lanneno.db.transactions.TicketStorage;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.l2.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The long payment retry alarm pays for the unsynced BEST ticket, its waybill in the reference, once half an hour has passed; the paid ticket is then synced. */
@RunWith(RobolectricTestRunner.class)
public class TicketMakePaymentBR2Test {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // the ticket store is a singleton: start on this test's own database
        Field storage = TicketStorage.class.getDeclaredField("instance");
        storage.setAccessible(true);
        // Nulling the static field makes the next getInstance build a new store, so tickets saved
        // by earlier tests are not found as unsynced here.
        storage.set(null, null);
        server = new MockWebServer();
        // Fixed port 8080; the takeRequest below only succeeds if the receiver's request reaches
        // this server.
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down frees port 8080 for the next test's start().
        server.shutdown();
    }

    @Test
    public void retriesTheUnsyncedTicketPaymentAfterHalfAnHour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Item item = new Item();
        // The item only gives the booking an activation date.
        item.setActivationDate("2026-12-16 10:15:00");
        BookingDetails booking = new BookingDetails();
        booking.setCompany(Agency2.BEST);
        booking.setCompanyReferenceId("R1");
        booking.setItems(Collections.singletonList(item));
        // Waybill W9 and ticket 4 join the company reference R1 in the payment reference as
        // refId:R1|wayBillNumber:W9|ticketNo:4.
        WayBillData wayBill = new WayBillData();
        wayBill.setWayBillNo("W9");
        wayBill.setTicketNo("4");
        TicketLocalStorageData ticket = new TicketLocalStorageData();
        ticket.setBookingDetails(booking);
        ticket.setWayBillData(wayBill);
        // An empty payment-details list is given rather than null.
        ticket.setPaymentDetailsArray(new ArrayList<>());
        // Saved with status SUCCESS; getUnsyncedBestTicketData returns this ticket until an
        // accepted payment marks it synced.
        TicketStorage.getInstance(app).saveBestTicket(ticket, "SUCCESS");
        // Only one reply is queued, and only the second onReceive should use it.
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"data\":{\"bookingDetails\":[{\"bookingId\":\"B77\"}]}}"));

        // an attempt ten minutes ago: nothing is sent
        SharedPreferenceConnector.writeLong(app, "BestS1AttemptTime", System.currentTimeMillis() - 10 * 60 * 1000);
        new TicketMakePaymentBR2().onReceive(app, new Intent());
        // Ten minutes is under the 30-minute gate, so no request reaches the server.
        assertEquals(0, server.getRequestCount());

        // 31 minutes passes the gate.
        SharedPreferenceConnector.writeLong(app, "BestS1AttemptTime", System.currentTimeMillis() - 31 * 60 * 1000);
        new TicketMakePaymentBR2().onReceive(app, new Intent());
        // Waits up to ten seconds; a null result means no request came.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request.getBody().readUtf8().contains("refId:R1|wayBillNumber:W9|ticketNo:4"));
        // The count goes from 0 to 1, so the skipped first call did not count as an attempt.
        assertEquals(1, SharedPreferenceConnector.readInteger(app, "BestS1AttemptCount", 0));

        // the accepted payment marks the ticket synced
        TicketStorage storage = TicketStorage.getInstance(app);
        // Polls at most 500 times 10 ms, idling the main Looper so the handling of the reply can
        // run.
        for (int i = 0; i < 500 && storage.getUnsyncedBestTicketData() != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(storage.getUnsyncedBestTicketData());
    }
}
