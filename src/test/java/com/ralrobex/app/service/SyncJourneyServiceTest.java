/*
 * Robolectric test of SyncJourneyService against a MockWebServer. It stores a Delhi Metro booking
 * with one plain ticket and one penalty ticket, starts the service, and expects exactly one status
 * request naming the penalty item. The server must be listening and have its reply queued before
 * the service starts. The request is then awaited with a timeout, and a second, shorter wait
 * checks that nothing else is sent.
 */
package com.ralrobex.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lanneno.agency.metro.MetroTokenClient;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;

import java.util.concurrent.TimeUnit;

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

/**
 * The journey sync asks the metro server (API_URL, 127.0.0.1:8080 here) for the status of each
 * stored booking item that holds a penalty token, and of no other item.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJourneyServiceTest {

    /**
     * Records each request it receives and answers from the queue filled in startServer.
     */
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Bound to the fixed port the app's API_URL points at in tests.
        server.start(8080);
        // One reply only: "Connection: close" stops the client from keeping the socket open, and
        // the data array is empty.
        server.enqueue(new MockResponse().setHeader("Connection", "close").setBody("{\"code\":200,\"data\":[]}"));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void onlyTheItemWithAPenaltyTokenIsRefreshed() throws Exception {
        // Two items: a SINGLE_JOURNEY ticket with an OUTWARD token, and an OVER_TRAVEL_PENALTY
        // ticket with a PENALTY token. Only the second should be synced.
        BookingDetails booking = new Gson().fromJson("{\"bookingItemsList\":["
                + "{\"itemType\":\"TICKET\",\"itemSubType\":\"SINGLE_JOURNEY\",\"itemAttribute\":{\"masterQrCodeId\":\"QR-OUT\"},"
                + "\"tokens\":[{\"type\":\"OUTWARD\",\"qrCodeId\":\"T1\"}]},"
                + "{\"itemType\":\"TICKET\",\"itemSubType\":\"OVER_TRAVEL_PENALTY\",\"itemAttribute\":{\"masterQrCodeId\":\"QR-PEN\"},"
                + "\"tokens\":[{\"type\":\"PENALTY\",\"qrCodeId\":\"T2\"}]}]}", BookingDetails.class);
        // Stored under DELHI_METRO, the company named in the service intent below.
        MetroTokenClient.saveMetroBookingDetails(Agency2.DELHI_METRO, context, booking);

        Intent intent = new Intent(context, SyncJourneyService.class).putExtra("COMPANY", "DELHI_METRO");
        // create() followed by startCommand(flags 0, startId 1) runs the service's start path
        // once.
        Robolectric.buildService(SyncJourneyService.class, intent).create().startCommand(0, 1);

        // Waits up to ten seconds for the first request, which the service may send off the test
        // thread.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        // Path and headers are joined so the checks pass wherever the item values are carried, and
        // failure messages show both.
        String sent = request.getPath() + " " + request.getHeaders();
        assertTrue(sent, request.getPath().startsWith("/api/journey/status"));
        assertTrue(sent, sent.contains("QR-PEN"));
        assertTrue(sent, sent.contains("OVER_TRAVEL_PENALTY"));
        // A one-second wait with no further request, plus the total count of 1, shows the
        // SINGLE_JOURNEY item was not sent.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        assertEquals(1, server.getRequestCount());
    }
}
