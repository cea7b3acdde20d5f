/*
 * Tests the booking history screen against a MockWebServer on port 8080. Each test queues canned
 * JSON before building the activity, because the activity requests its first page while starting.
 * setUp also reports an active Wi-Fi connection, and tearDown stops the server. The tests cover
 * the request's path and paging, the row texts and the receipt opened by a tapped row, and the
 * filter panel refusing an empty choice and restoring earlier ticks on cancel. They also check
 * that a pull during a slow first load still lists the booking once.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.transactions.ui.BookingReceiptsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** My bookings: the user's bookings come from the app's server, and a tapped one opens its receipt. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryActivityTest {
    /**
     * One booking, BK-31, holding one M_PASS item P-77 with Monthly validity and SUCCESS statuses;
     * the row and receipt assertions expect exactly these values.
     */
    private static final String BOOKINGS = "{\"code\":5000,\"data\":[{\"company\":\"BEST\",\"action\":\"RENEW\","
            + "\"bookingId\":\"BK-31\",\"companyStatus\":\"SUCCESS\",\"paymentStatus\":\"SUCCESS\",\"totalAmount\":\"350\","
            + "\"bookingDateTime\":\"1765843200000\",\"bookingItemsList\":[{\"itemType\":\"M_PASS\",\"itemSubType\":\"M_PASS\","
            + "\"companyItemId\":\"P-77\",\"itemAttribute\":{\"validity\":\"Monthly\"}}],\"bookingPaymentDetailsList\":[]}]}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The port is fixed, so setUp fails if another process holds 8080.
        server.start(8080);
        // a phone on Wi-Fi (the analytics name the connection type)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so the field is set directly to give the network a type
        // name of WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void awaitRows(ListView list) throws InterruptedException {
        // Polls for up to 10 s of wall time, running main-looper tasks so the response callback
        // can post its rows; it returns without failing, so an empty list surfaces in later
        // assertions.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void bookingsFromTheServerAreListedAndOpenTheirReceipt() throws Exception {
        server.enqueue(new MockResponse().setBody(BOOKINGS));
        TransactionHistoryActivity activity = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.all_bookings_list);
        awaitRows(list);
        // takeRequest waits up to 5 s and gives null if nothing arrived, which makes the next line
        // throw.
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/booking", sent.getRequestUrl().encodedPath());
        // Paging starts at page 1 with 20 bookings per page.
        assertEquals("1", sent.getRequestUrl().queryParameter("page"));
        assertEquals("20", sent.getRequestUrl().queryParameter("size"));
        View row = list.getAdapter().getView(0, null, list);
        // The label comes from the BEST company with an M_PASS item.
        assertEquals(activity.getString(R.string.best_m_pass), text(row, R.id.tvAgencyNameType));
        assertEquals(activity.getString(R.string.pass_id) + ": P-77", text(row, R.id.tvAgencyIdentifier));

        // performItemClick with position 0 runs the item click listener as a tap on the first row
        // would.
        list.performItemClick(row, 0, 0);
        // getNextStartedActivity gives null if the click started nothing, so the next line would
        // throw.
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookingReceiptsActivity.class.getName(), receipt.getComponent().getClassName());
        // Building from the started intent gives the receipt screen the extras the list attached.
        BookingReceiptsActivity receiptScreen = Robolectric.buildActivity(BookingReceiptsActivity.class, receipt).setup().get();
        assertEquals(activity.getString(R.string.mpass_purchase_successful), text(receiptScreen.getWindow().getDecorView(), R.id.status_title));
        assertEquals("BK-31", text(receiptScreen.getWindow().getDecorView(), R.id.bookingid));
        assertEquals("Monthly", text(receiptScreen.getWindow().getDecorView(), R.id.duration));
    }

    @Test
    public void aFilterWithNothingTickedAsksForOneAndStaysOpen() {
        // An empty data list leaves no rows, so only the filter panel is exercised.
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"data\":[]}"));
        TransactionHistoryActivity activity = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();

        activity.findViewById(R.id.transaction_history_button).performClick();
        // All five filter boxes are unticked, leaving nothing selected.
        for (int id : new int[]{R.id.checkboxMetro, R.id.checkboxNmmt, R.id.checkboxBest, R.id.checkboxSuccessful, R.id.checkboxFailed}) {
            ((CheckBox) activity.findViewById(id)).setChecked(false);
        }
        activity.findViewById(R.id.tv_filter_done).performClick();

        // The toast text is compared exactly, spelling included.
        assertEquals("Select atleast one option", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.ll_filters).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPullWhileTheFirstPageLoadsListsEachBookingOnce() throws Exception {
        // a slow connection: the first page is still on its way when the user pulls
        server.enqueue(new MockResponse().setBody(BOOKINGS).setBodyDelay(300, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody(BOOKINGS).setBodyDelay(300, TimeUnit.MILLISECONDS));
        TransactionHistoryActivity activity = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();

        SwipeRefreshLayout pull = activity.findViewById(R.id.swiperefresh);
        // The private mListener field is read by reflection and its onRefresh called directly,
        // standing in for a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        ListView list = activity.findViewById(R.id.all_bookings_list);
        awaitRows(list);
        // After the first rows appear, about 1 s more of idling (50 × 20 ms) gives the second
        // delayed response time to arrive and be applied before counting.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One row means the second copy of BK-31 did not add a duplicate row.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void cancelAfterARefusedFilterPutsTheEarlierTicksBack() {
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"data\":[]}"));
        TransactionHistoryActivity activity = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();

        activity.findViewById(R.id.transaction_history_button).performClick();
        for (int id : new int[]{R.id.checkboxMetro, R.id.checkboxNmmt, R.id.checkboxBest, R.id.checkboxSuccessful, R.id.checkboxFailed}) {
            ((CheckBox) activity.findViewById(id)).setChecked(false);
        }
        // With nothing ticked, Done is refused, as in the test above, and the panel stays open.
        activity.findViewById(R.id.tv_filter_done).performClick();
        activity.findViewById(R.id.tv_filter_cancel).performClick();

        // Cancel must bring back the ticks from before the panel was opened, checked here on the
        // first and last of the five boxes.
        assertTrue(((CheckBox) activity.findViewById(R.id.checkboxMetro)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkboxFailed)).isChecked());
    }
}
