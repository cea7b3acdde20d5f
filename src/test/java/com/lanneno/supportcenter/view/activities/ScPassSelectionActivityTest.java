/*
 * Drives the support home screen into the pass-selection screen against a local MockWebServer that
 * answers just the refund-list path. The signed-in test clicks the request-refund row, builds the
 * next screen from the intent Robolectric recorded, and polls its view model until the list fills.
 * The second test sets no token and expects a toast instead of navigation. setUp starts the server
 * before each test and tearDown shuts it down, so the fixed port is free again for the next test.
 */
package com.lanneno.supportcenter.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Support center: a signed-in user picks the booking to refund from the list the app's server keeps. */
@RunWith(RobolectricTestRunner.class)
public class ScPassSelectionActivityTest {
    /**
     * Two bookings under one order that differ in action and card: RENEW on TP-9 and ISSUE on
     * TP-10. The first test expects only the RENEW one to reach the list.
     */
    private static final String REFUNDS = "{\"code\":5000,\"data\":[{\"orderNo\":\"O-1\",\"booking\":["
            + booking("RENEW", "PASS", "TRIP_PASS", "TP-9") + "," + booking("ISSUE", "PASS", "TRIP_PASS", "TP-10") + "]}]}";

    /**
     * Builds one booking JSON object holding a single item; company and booking time are fixed and
     * bookingId is "B-" plus the card, so booking("RENEW", "PASS", "TRIP_PASS", "TP-9") yields
     * bookingId B-TP-9 and companyItemId TP-9.
     */
    private static String booking(String action, String type, String subType, String card) {
        return "{\"company\":\"DELHI_METRO\",\"action\":\"" + action + "\",\"bookingId\":\"B-" + card + "\","
                + "\"bookingDateTime\":\"1765843200000\",\"bookingItemsList\":[{\"itemType\":\"" + type + "\","
                + "\"itemSubType\":\"" + subType + "\",\"companyItemId\":\"" + card + "\"}]}";
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Matching is on the encoded path alone, so query strings and the HTTP method are ignored;
        // every other path gets a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getRequestUrl().encodedPath().equals("/api/refund/list")
                        ? new MockResponse().setBody(REFUNDS) : new MockResponse().setResponseCode(404);
            }
        });
        // The port is fixed, so the screen reaches these stubs only while the app's server address
        // uses 8080.
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string exactly, or
     * null; a missing label therefore makes the caller's getParent() throw a NullPointerException.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void refundableBookingsFromTheServerAreOffered() throws Exception {
        UserProfileManager.setAuthToken(app, "lanneno-token");
        // The click goes to the label's parent, the row around it, not to the TextView itself.
        ScHomeActivity home = Robolectric.buildActivity(ScHomeActivity.class).setup().get();
        ((View) withText(home.getWindow().getDecorView(), home.getString(R.string.sc_request_refund)).getParent()).performClick();
        // Robolectric records started intents instead of launching them, so the next screen is
        // built by hand from this intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ScPassSelectionActivity.class.getName(), next.getComponent().getClassName());

        ScPassSelectionActivity selection = Robolectric.buildActivity(ScPassSelectionActivity.class, next).setup().get();
        // The list arrives asynchronously. The loop runs pending main-looper tasks and sleeps 20
        // ms per round, and gives up after 10 seconds, so a load that never finishes fails on the
        // size check instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (selection.viewModel.getItems().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // the renewed pass is refundable; a pass that was only issued is not
        assertEquals(1, selection.viewModel.getItems().size());
        // The expected label joins a readable sub-type name and the card id: TRIP_PASS with TP-9
        // gives "Trip Pass: TP-9".
        assertEquals("Trip Pass: TP-9", selection.viewModel.getItems().get(0).label.toString());
    }

    @Test
    public void withoutSigningInTheUserIsAskedToSignIn() {
        // No auth token is set in this test, so the refund row should be refused.
        ScHomeActivity home = Robolectric.buildActivity(ScHomeActivity.class).setup().get();
        ((View) withText(home.getWindow().getDecorView(), home.getString(R.string.sc_request_refund)).getParent()).performClick();

        assertEquals(home.getString(R.string.support_sign_message), ShadowToast.getTextOfLatestToast());
        // A null next intent means the click started no screen at all.
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
    }
}
