/*
 * Tests open BestBuyTicketConnectionActivity from the exact intent a TicketPresenter starts. They
 * then check the shown booking, the payment request that reaches the MockWebServer, and the ticket
 * store afterwards. openAsThePresenterDoes sets up route 0001 from stop 1 to stop 2 for two
 * tickets, stores a ticket with waybill W3 and ticket 8 as unsynced, and calls
 * navigateToTokenScreen with one payment carrying checksum CK-1. setUp resets the TicketStorage
 * singleton and starts the server on port 8080 before each test, so each test sees only its own
 * stored ticket and queued reply.
 */
package com.lanneno.agency.best.mticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.TicketPresenter;
import com.ralrobex.ticketing.home.TicketHomeActivity;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.agency.best.mticketing.utils.CSV;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.event.clevertap.analytics.UserWalletTracking;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.l2.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The token screen of a paid BEST m-ticket, opened as TicketPresenter.navigateToTokenScreen opens
 * it: it shows the booking and pays for the conductor's unsynced ticket, whose waybill goes into
 * the reference; the accepted payment marks the ticket synced, a refused one leaves it unsynced.
 */
@RunWith(RobolectricTestRunner.class)
public class BestBuyTicketConnectionActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // the ticket store is a singleton: start on this test's own database
        Field storage = TicketStorage.class.getDeclaredField("instance");
        storage.setAccessible(true);
        // Nulling the static field makes getInstance build a new store, so no ticket from an
        // earlier test is found as unsynced.
        storage.set(null, null);
        server = new MockWebServer();
        // Fixed port 8080, where the test expects the screen's payment request.
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void thePaidTicketIsShownAndPaidFor() throws Exception {
        // Queued before the screen opens, because opening it is enough to send the payment, with
        // no tap in between.
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"data\":{\"bookingDetails\":[{\"bookingId\":\"B5\"}]}}"));
        BestBuyTicketConnectionActivity screen = openAsThePresenterDoes();

        // The route shows as "1" rather than the id 0001; the stops line joins the from and to
        // stop names with " - ".
        assertEquals("R5", text(screen, R.id.tv_booking_reference));
        assertEquals("1", text(screen, R.id.tv_ticket_route));
        assertEquals("Market - Station", text(screen, R.id.tv_ticket_stops));
        assertEquals("2", text(screen, R.id.tv_ticket_count));

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        String body = request.getBody().readUtf8();
        // The body holds both the waybill reference and the checksum, so the screen pays with the
        // payment list passed through the intent.
        assertTrue(body, body.contains("refId:R5|wayBillNumber:W3|ticketNo:8"));
        assertTrue(body, body.contains("CK-1"));
        TicketStorage storage = TicketStorage.getInstance(screen);
        // Polls at most 500 times 10 ms, idling the main Looper until the reply's handling marks
        // the ticket synced.
        for (int i = 0; i < 500 && storage.getUnsyncedBestTicketData() != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(storage.getUnsyncedBestTicketData());
    }

    @Test
    public void aRefusedPaymentLeavesTheTicketForTheRetryAlarms() throws Exception {
        // A refusing reply whose own error text is "Bad Request."; the assertions below expect the
        // app's generic message instead.
        server.enqueue(new MockResponse().setBody("{\"code\":5001,\"status\":\"FAILED\",\"error\":{\"errorCodeText\":\"Bad Request.\"}}"));
        BestBuyTicketConnectionActivity screen = openAsThePresenterDoes();

        // The request is still sent before any navigation is checked.
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
        Intent back = null;
        for (int i = 0; i < 500 && back == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            back = shadowOf(screen).getNextStartedActivity();
        }
        // the user is taken back to the tickets with the reason
        assertEquals(TicketHomeActivity.class.getName(), back.getComponent().getClassName());
        // The failure extra carries the generic error string, not the server's text.
        assertEquals(screen.getString(R.string.generic_error_message), back.getStringExtra("failure"));
        // The ticket stays unsynced, so the retry alarms can still pay for it later.
        assertNotNull(TicketStorage.getInstance(screen).getUnsyncedBestTicketData());
    }

    /** The m-ticket screen's presenter, with the conductor's ticket stored unsynced, opens the token screen. */
    private static BestBuyTicketConnectionActivity openAsThePresenterDoes() {
        // The presenter needs a set-up activity as its view; what it starts is read through that
        // activity's shadow.
        Activity ticketScreen = Robolectric.buildActivity(BestBuyTicketActivity.class).setup().get();
        TicketPresenter presenter = new TicketPresenter();
        presenter.associateView(ticketScreen);
        // Stops 1 and 2 of route 0001 are Market and Station, as the screen's stops line shows.
        Route route = new CSV(Agency2.BEST).getRouteWithStops(ticketScreen, "0001");
        TicketInfo ticketInfo = new TicketInfo();
        ticketInfo.setRoute(route);
        ticketInfo.setFromStop(route.getStops().get(1));
        ticketInfo.setToStop(route.getStops().get(2));
        ticketInfo.setNumberOfTickets(2);
        presenter.setTicketInfo(ticketInfo);
        Item item = new Item();
        item.setActivationDate("2026-12-16 10:15:00");
        BookingDetails booking = new BookingDetails();
        booking.setCompany(Agency2.BEST);
        booking.setCompanyReferenceId("R5");
        booking.setItems(Collections.singletonList(item));
        WayBillData wayBill = new WayBillData();
        wayBill.setWayBillNo("W3");
        wayBill.setTicketNo("8");
        // Stores the ticket as the unsynced BEST ticket with status SUCCESS, the one the screen
        // pays for.
        presenter.storeTicketLocally(wayBill, booking, "SUCCESS");
        PaymentDetails payment = new PaymentDetails();
        payment.setChecksum("CK-1");

        presenter.navigateToTokenScreen(new ArrayList<>(Collections.singletonList(payment)), booking, new UserWalletTracking());
        Intent opened = shadowOf(ticketScreen).getNextStartedActivity();
        assertEquals(BestBuyTicketConnectionActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the intent the presenter started, so the screen gets exactly the extras
        // navigateToTokenScreen put in.
        return Robolectric.buildActivity(BestBuyTicketConnectionActivity.class, opened).setup().get();
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
