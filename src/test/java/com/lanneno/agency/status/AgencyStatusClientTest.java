/*
 * Points AgencyStatusClient at a mock server that answers every request with a 500 status. It
 * checks how many requests arrive and which error the listener gets. A dispatcher is used instead
 * of queued replies, so any number of retries each receive an answer. The test polls the main
 * looper until an error arrives or ten seconds pass.
 */
package com.lanneno.agency.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.error.ErrorType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** An order status check against a failing server is resent once, then the failure reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class AgencyStatusClientTest {

    private MockWebServer server;
    /**
     * Holds each error type the listener reports. The test expects exactly one entry.
     */
    private final List<ErrorType> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Every request gets the same 500 reply with a JSON body, whatever its path or method.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500).setBody("{}");
            }
        });
        // Port 8080 is fixed, so the server must be shut down after each test to free it.
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aFailingServerIsAskedTwiceAndTheListenerGetsTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AgencyStatusClient client = new AgencyStatusClient(app, Agency2.DELHI_METRO);
        // Only the client-error callback records anything. A result delivered to either of the
        // other two callbacks leaves the list empty, and the first assertion then fails.
        client.setResponseListener(new ResponseCallback() {
            @Override
            public void onSuccessResponseReceived(RequestType requestCode, Object responseObject) {
            }

            @Override
            public void onServerErrorResponseReceived(RequestType requestCode, Object responseObject,
                                                      LannenoException.ErrorCode errorCode) {
            }

            @Override
            public void onClientErrorResponseReceived(RequestType requestCode, ErrorType errorType, VolleyError volleyError) {
                errors.add(errorType);
            }
        });

        client.checkAgencyStatusRequest(ItemType.TICKET);
        // The loop ends at the first recorded error or after ten seconds, whichever comes first.
        long end = System.currentTimeMillis() + 10000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            // Idling the main looper on each pass runs any listener callback posted there.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The 500 reply must come back as a single SERVER_ERROR through the client-error callback,
        // not once per attempt.
        assertEquals(Collections.singletonList(ErrorType.SERVER_ERROR), errors);
        // Two requests means the first attempt plus exactly one resend.
        assertEquals(2, server.getRequestCount());
    }
}
