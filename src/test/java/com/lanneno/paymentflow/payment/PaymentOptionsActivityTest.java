/*
 * Holds the shared fixture used by the payment screen tests, and tests PaymentOptionsActivity
 * itself. startServer runs a MockWebServer on port 8080 that answers the options path with
 * options() and both payment paths with PAID. bestPurchase drives TicketPresenter to produce the
 * options intent for 2 tickets at 15.0, openOptions waits until the list has an adapter, and
 * choose taps a label and returns the intent that starts next. The tests check the listed labels,
 * the extras handed to the payment screen, the summed amount of several bookings, and a left-over
 * message shown only once.
 */
package com.lanneno.paymentflow.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.agency.TicketPresenter;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.utils.CSV;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.PaymentMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A purchase's payment options: the ways to pay the app's server offers, each handed on with what its screen reads. */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsActivityTest {

    /** The server's payment options, with the CITRUSPAY wallet's balance. */
    static String options(float walletBalance) {
        // Seven options in this order give the seven labels the tests expect; only the wallet
        // entry changes, through the balance passed in.
        return "{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"paymentOptions\":["
                + "{\"paymentMode\":\"WALLET\",\"paymentGateway\":\"CITRUSPAY\",\"configured\":true,\"details\":{\"balance\":" + walletBalance
                + ",\"walletEmail\":\"ravi@example.in\"}},"
                + "{\"paymentMode\":\"SAVED_CARD\",\"paymentGateway\":\"CITRUSPAY\",\"configured\":true,\"details\":{\"savedCards\":["
                + "{\"name\":\"Ravi\",\"number\":\"XXXXXXXXXXXX1111\",\"expiryDate\":\"12/2029\",\"scheme\":\"VISA\",\"token\":\"card-token-1\"}]}},"
                + "{\"paymentMode\":\"CREDIT_CARD\",\"paymentGateway\":\"CITRUSPAY\",\"configured\":true,\"details\":{\"creditCards\":[\"Visa\"]}},"
                + "{\"paymentMode\":\"DEBIT_CARD\",\"paymentGateway\":\"CITRUSPAY\",\"configured\":true,\"details\":{\"debitCards\":[\"Visa\"]}},"
                + "{\"paymentMode\":\"NET_BANKING\",\"paymentGateway\":\"CITRUSPAY\",\"configured\":true,"
                + "\"details\":{\"banks\":[{\"bankName\":\"State Bank\",\"issuerCode\":\"CID005\"}]}},"
                + "{\"paymentMode\":\"UPI\",\"paymentGateway\":\"PHONEPE\",\"configured\":false},"
                + "{\"paymentMode\":\"DEFERRED_PAY\",\"paymentGateway\":\"LAZY_PAY\",\"configured\":true}]}}";
    }

    /** The agency's answer to a payment: the booking, and the gateway page the payment goes on to. */
    static final String PAID = "{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"bookingDetails\":[{\"bookingId\":\"B1\"}],"
            + "\"paymentDetails\":{\"amount\":\"30.0\",\"redirectUrl\":\"http://127.0.0.1:8080/pg/pay\"}}}";

    /** The app's server on this machine: the payment options, and a payment or add-money request answered. */
    static MockWebServer startServer(final float walletBalance) throws Exception {
        // Each call makes a new server, and the caller must shut it down so the fixed port is free
        // again.
        MockWebServer server = new MockWebServer();
        // No kept-alive connections, so the server stops at once and the next test can take the port.
        System.setProperty("http.keepAlive", "false");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests are matched on the encoded path only, so query strings and methods make
                // no difference; any other path gets a 404.
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/api/payment/options")) {
                    return new MockResponse().setBody(options(walletBalance));
                }
                if (path.equals("/api/payment") || path.equals("/api/payment/addMoney")) {
                    return new MockResponse().setBody(PAID);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Start fails if port 8080 is still held by an earlier server that was not shut down.
        server.start(8080);
        return server;
    }

    /** The first request the app sent to the path, skipping the others. */
    static RecordedRequest sent(MockWebServer server, String path) throws Exception {
        // takeRequest returns null once 5 seconds pass with nothing received, which ends the loop;
        // each skipped request may take up to that long.
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !request.getRequestUrl().encodedPath().equals(path));
        return request;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 seconds, idling the main looper between checks so callbacks posted
        // there can run; if time runs out, the final assert fails with no message.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** A signed-in user buys 2 BEST tickets of 15.0 on route 1 (id 0001): the ticket presenter opens the payment options. */
    static Intent bestPurchase() {
        Application app = RuntimeEnvironment.getApplication();
        UserProfileManager.setAuthToken(app, "lanneno-token");
        // A bare Activity stands in as the ticket screen, so its shadow can capture the intent the
        // presenter starts.
        Activity ticketScreen = Robolectric.buildActivity(Activity.class).setup().get();
        TicketPresenter presenter = new TicketPresenter();
        presenter.associateView(ticketScreen);
        presenter.setCompany(Agency2.BEST);
        // Stops at index 1 and 2 of route 0001 are the from and to stops, and the same stops serve
        // as the stage stops.
        Route route = new CSV(Agency2.BEST).getRouteWithStops(ticketScreen, "0001");
        TicketInfo ticket = new TicketInfo();
        ticket.setRoute(route);
        ticket.setFromStop(route.getStops().get(1));
        ticket.setFromStageStop(route.getStops().get(1));
        ticket.setToStop(route.getStops().get(2));
        ticket.setToStageStop(route.getStops().get(2));
        FareEntity fare = new FareEntity();
        fare.setRate(15.0);
        ticket.setFare(fare);
        // 2 tickets at a rate of 15.0 give the 30.0 that the tests see as CITRUS_AMOUNT.
        ticket.setNumberOfTickets(2);
        presenter.proceedToTicketBuy(ticket);
        Intent options = shadowOf(ticketScreen).getNextStartedActivity();
        assertEquals(PaymentOptionsActivity.class.getName(), options.getComponent().getClassName());
        return options;
    }

    /** The payment options opened with the intent, once the server's options are listed. */
    static PaymentOptionsActivity openOptions(Intent intent) throws Exception {
        PaymentOptionsActivity activity = Robolectric.buildActivity(PaymentOptionsActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.payment_options_list);
        // The adapter is set once the server's options answer is handled, so a null adapter means
        // the answer is still loading.
        await(() -> list.getAdapter() != null);
        return activity;
    }

    static List<String> labels(PaymentOptionsActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.payment_options_list)).getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each label is String.valueOf of an adapter item, so the labels depend on the items'
            // toString.
            labels.add(String.valueOf(adapter.getItem(i)));
        }
        return labels;
    }

    /** Taps the way to pay with this label; the payment screen's intent. */
    static Intent choose(PaymentOptionsActivity activity, String label) {
        // indexOf gives -1 for a label that is not listed, and that -1 is what performItemClick
        // would receive.
        shadowOf((ListView) activity.findViewById(R.id.payment_options_list)).performItemClick(labels(activity).indexOf(label));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * This class's own tests share one server per test with a balance of 120.0, started before
     * each.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer(120.0f);
    }

    @After
    public void tearDown() throws Exception {
        // the app's one Volley queue outlives the test: a request still on it would answer into the next test's screen
        RequestQueueManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        server.shutdown();
    }

    @Test
    public void aPurchaseIsPaidTheWaysTheServerOffers() throws Exception {
        PaymentOptionsActivity activity = openOptions(bestPurchase());
        // bestPurchase makes a single booking, hence "1 booking".
        assertEquals("Pay for 1 booking",
                ((TextView) activity.findViewById(R.id.payment_options_summary)).getText().toString());
        assertEquals("[Wallet, Saved card, Credit card, Debit card, Net banking, Pay by UPI, Pay with LazyPay]", labels(activity).toString());

        Intent next = choose(activity, "Net banking");
        assertEquals(PaymentOptionsActivity.PAYMENT_ACTIVITY, next.getComponent().getClassName());
        assertEquals(PaymentMethod.NET_BANKING, next.getSerializableExtra("Selected_Payment_Mode"));
        assertEquals("MAKE_PAYMENT", next.getStringExtra("REQUEST_TYPE"));
        // 30.0 is 2 tickets at 15.0; the bank list holds the one bank in the options answer.
        assertEquals("30.0", next.getStringExtra("CITRUS_AMOUNT"));
        assertEquals(ProductType.BEST_MTICKET, next.getSerializableExtra("AGENCY_TYPE"));
        assertEquals(Agency2.BEST, next.getSerializableExtra("COMPANY"));
        assertEquals(1, next.getParcelableArrayListExtra("BANK_LIST").size());
        assertEquals(1, next.getParcelableArrayListExtra("BOOKING_DETAILS").size());
    }

    @Test
    public void bookingsArePaidTheirTotalAsPriced() throws Exception {
        Intent purchase = bestPurchase();
        ArrayList<BookingDetails> bookings = purchase.getParcelableArrayListExtra("BOOKING_DETAILS");
        // In double arithmetic 10.1 + 20.2 is 30.299999999999997, so the expected "30.3" requires
        // the total to be summed or formatted without that error.
        bookings.get(0).setAmount("10.1");
        BookingDetails registration = new BookingDetails();
        registration.setAmount("20.2");
        bookings.add(registration);
        // Put back into the intent so the edited list, now two bookings, is what the options
        // screen reads.
        purchase.putParcelableArrayListExtra("BOOKING_DETAILS", bookings);

        assertEquals("30.3", choose(openOptions(purchase), "Net banking").getStringExtra("CITRUS_AMOUNT"));
    }

    @Test
    public void messageLeftForTheScreenIsShownOnce() throws Exception {
        // The setter, named setSavedRequestId, leaves a message for the next options screen to
        // show.
        PaymentOptionsActivity.setSavedRequestId("There has been some issue. Kindly try again.");
        TextView message = openOptions(bestPurchase()).findViewById(R.id.payment_options_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("There has been some issue. Kindly try again.", message.getText().toString());

        // A second screen opened after the first shows no message, so showing it once used it up.
        PaymentOptionsActivity second = openOptions(bestPurchase());
        assertEquals(View.GONE, second.findViewById(R.id.payment_options_message).getVisibility());
    }
}
