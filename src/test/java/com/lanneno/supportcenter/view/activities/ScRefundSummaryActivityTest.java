/*
 * Exercises the refund summary's submit button against a MockWebServer standing in for the support
 * desk API. The first test seeds the shared ScDataHolder with a BEST pass booking, a reason and a
 * PNG in the cache dir. It then checks the multipart body posted to /api/v2/tickets and that
 * ScRefundRequestSuccessActivity starts. The second test leaves the image unset and checks that
 * nothing is sent and the screen becomes clickable again. The server starts on a fixed port before
 * each test and shuts down after it.
 */
package com.lanneno.supportcenter.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.lanneno.R;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.ui.LannenoApplication;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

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

/** Support center: the refund summary goes to the support desk with the ticket's photo, then the request-sent screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ScRefundSummaryActivityTest {

    // FRESHDESK_API_URL is http://127.0.0.1:8089 in the app's strings
    private final MockWebServer desk = new MockWebServer();
    /**
     * The server's dispatcher thread writes this field and the test thread reads it, so volatile
     * makes the stored request visible without a lock.
     */
    private volatile RecordedRequest claim;

    @Before
    public void setUp() throws Exception {
        // Port 8089 must match the desk URL the app reads, otherwise the upload never reaches this
        // server.
        desk.start(8089);
    }

    @After
    public void tearDown() throws Exception {
        desk.shutdown();
    }

    @Test
    public void theClaimIsSentWithThePhotoAndTheRequestSentScreenOpens() throws Exception {
        // the holder the support screens share, as the reason and photo screens leave it
        ScRefundRequestSuccessActivity earlier = new ScRefundRequestSuccessActivity();
        ((LannenoApplication) RuntimeEnvironment.getApplication()).getAppComponent().supportCenterComponentBuilder()
                .providerModule(new ProviderModule(earlier)).build().inject(earlier);
        ScDataHolder holder = earlier.dataHolder;
        BookingItems item = new BookingItems();
        item.setItemType(ItemType.PASS.getItemType());
        item.setCompanyItemId("CARD-7");
        BookingDetails booking = new BookingDetails();
        booking.setCompany(Agency2.BEST);
        booking.setBookingId("BK-42");
        booking.setBookingDateTime("1765843200000");
        booking.setBookingItemsList(Collections.singletonList(item));
        holder.setBookingDetails(booking);
        holder.setRefundReason("Conductor not willing");
        // A real 20x20 PNG on disk, so the screen can open the Uri and upload actual image bytes
        // as an image/png part.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ticket.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        holder.setImageUri(Uri.fromFile(photo));
        // Every path gets the same JSON reply, but only the ticket-creation path is captured, so
        // the checks see that request even if other calls come first.
        desk.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/api/v2/tickets")) {
                    claim = request;
                }
                return new MockResponse().setBody("{\"code\":200}");
            }
        });

        // The holder is fully seeded before this line, since the summary is built from it.
        ScRefundSummaryActivity activity = Robolectric.buildActivity(ScRefundSummaryActivity.class).setup().get();
        activity.findViewById(R.id.btn_request_refund).performClick();

        // Polls up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each round,
        // and stops once a next activity is recorded; peek leaves that intent in place for the
        // final assertion.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Null here means the desk never received a POST on the ticket path within the wait.
        assertNotNull(claim);
        // readUtf8 drains the recorded body buffer, so the body is read once into a string.
        String body = claim.getBody().readUtf8();
        // The whole body is the failure message, so a failed check prints what was sent. The CRLF
        // after image/png pins the match to a multipart header line.
        assertTrue(body, body.contains("Physical Pass: CARD-7") && body.contains("Booking Id: BK-42")
                && body.contains("Reason: Conductor not willing") && body.contains("Content-Type: image/png\r\n"));
        assertEquals(ScRefundRequestSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAPhotoTheWaitEndsAndTheButtonComesBack() throws Exception {
        // Same booking as the first test, but no image Uri and no reason are set on the holder.
        ScRefundRequestSuccessActivity earlier = new ScRefundRequestSuccessActivity();
        ((LannenoApplication) RuntimeEnvironment.getApplication()).getAppComponent().supportCenterComponentBuilder()
                .providerModule(new ProviderModule(earlier)).build().inject(earlier);
        BookingItems item = new BookingItems();
        item.setItemType(ItemType.PASS.getItemType());
        item.setCompanyItemId("CARD-7");
        BookingDetails booking = new BookingDetails();
        booking.setCompany(Agency2.BEST);
        booking.setBookingId("BK-42");
        booking.setBookingDateTime("1765843200000");
        booking.setBookingItemsList(Collections.singletonList(item));
        earlier.dataHolder.setBookingDetails(booking);

        ScRefundSummaryActivity activity = Robolectric.buildActivity(ScRefundSummaryActivity.class).setup().get();
        activity.findViewById(R.id.btn_request_refund).performClick();
        // A single idle runs the posted work; the test expects the no-photo path to finish without
        // waiting on the network.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.btn_request_refund).isEnabled());
        // Expects the click to have shown a dialog that is now dismissed; if none was ever shown,
        // getLatestDialog returns null and this line throws.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Zero requests shows the no-photo path stops before any upload.
        assertEquals(0, desk.getRequestCount());
    }
}
