/*
 * Runs the metro refund flow against a MockWebServer on port 8080. The server records each
 * request's path and body and answers every request with the same refund JSON. The test fills the
 * shared ScDataHolder with a booking and opens the refund reason screen. It then checks that the
 * refund lookup carries the booking id, submits, and confirms in RefundConfirmDialog. Finally it
 * checks the claim request and the start of the success screen.
 */
package com.lanneno.supportcenter.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lanneno.R;
import com.lanneno.databinding.ScMetroReasonBinding;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.supportcenter.view.RefundConfirmDialog;
import com.lanneno.ui.LannenoApplication;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.l0.ItemAttribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Support center: a metro journey's refund is looked up, claimed once the user confirms, and the request-sent screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ScMetroRefundReasonActivityTest {
    /**
     * One canned body serves both the lookup and the claim. It holds code 5000 and a single refund
     * entry whose figures agree: a 40.0 base less the 10.0 breakup line gives the 30.0 refunded
     * total.
     */
    private static final String REFUND = "{\"code\":5000,\"data\":{\"paymentData\":[],\"refundData\":[{\"company\":\"DELHI_METRO\","
            + "\"items\":[{\"itemSubType\":\"SINGLE_JOURNEY\"}],\"refundPricingDetails\":{\"baseAmount\":40.0,"
            + "\"totalRefundedAmount\":30.0,\"refundBreakup\":[{\"amount\":10.0,\"applyValue\":10}]}}]}}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because the server's dispatcher thread appends while the test thread reads.
     * Entries are kept in arrival order, so index 0 is the lookup and index 1 is the claim.
     */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Each entry is the path, a space, then the body text, which the assertions match
                // with startsWith and contains.
                asked.add(request.getPath() + " " + request.getBody().readUtf8());
                return new MockResponse().setBody(REFUND);
            }
        });
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 500 times, running pending main-looper tasks and sleeping 20 ms each round,
     * about ten seconds at most. If the condition never holds it simply returns, and the
     * assertions after it report the failure.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theConfirmedClaimIsSentAndTheRequestSentScreenOpens() throws Exception {
        // the holder the support screens share, as the pass selection leaves it
        ScRefundRequestSuccessActivity earlier = new ScRefundRequestSuccessActivity();
        ((LannenoApplication) RuntimeEnvironment.getApplication()).getAppComponent().supportCenterComponentBuilder()
                .providerModule(new ProviderModule(earlier)).build().inject(earlier);
        // Only the injected dataHolder of this never-launched activity is used. The booking set on
        // it is what the reason screen sends, as the BK-77 check below shows.
        ScDataHolder holder = earlier.dataHolder;
        BookingItems item = new BookingItems();
        item.setItemSubType("SINGLE_JOURNEY");
        ItemAttribute attribute = new ItemAttribute();
        // The item carries the single-journey subtype and a master QR code id, matching the single
        // SINGLE_JOURNEY item in the canned refund data.
        attribute.setMasterQrCodeId("QR-77");
        item.setItemAttribute(attribute);
        BookingDetails booking = new BookingDetails();
        booking.setCompany(Agency2.DELHI_METRO);
        booking.setBookingId("BK-77");
        booking.setBookingItemsList(Collections.singletonList(item));
        holder.setBookingDetails(booking);

        // The company extra is the same agency constant as the booking's company.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScMetroRefundReasonActivity.class)
                .putExtra("COMPANY", Agency2.DELHI_METRO);
        ScMetroRefundReasonActivity activity = Robolectric.buildActivity(ScMetroRefundReasonActivity.class, intent).setup().get();
        await(() -> !asked.isEmpty());
        // The first request must be the refund info lookup, with BK-77 somewhere in its path or
        // body.
        assertTrue(asked.get(0), asked.get(0).startsWith("/api/refund/info ") && asked.get(0).contains("BK-77"));

        // binding is read by reflection to reach the submit button.
        ScMetroReasonBinding binding = ReflectionHelpers.getField(activity, "binding");
        binding.btnSubmit.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Submit must bring up a RefundConfirmDialog; clicking its proceed button continues the
        // claim.
        assertTrue(confirm instanceof RefundConfirmDialog);
        confirm.findViewById(R.id.btn_proceed).performClick();

        // Waits for an activity start to be recorded. peek leaves that start in place for the
        // final assertion.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The second request must be the claim to /api/refund, again with BK-77. The space in the
        // prefix keeps a second /api/refund/info lookup from matching.
        assertTrue(asked.get(1), asked.get(1).startsWith("/api/refund ") && asked.get(1).contains("BK-77"));
        assertEquals(ScRefundRequestSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
