/*
 * Runs a JSON request end to end against a local MockWebServer: a request made by the builder goes
 * through the shared request queue, the server records what arrived, and the success or error
 * listener stores the outcome in a field. Each test enqueues one canned answer and submits the
 * request. It then polls until either field is set, and only then asserts on the recorded request
 * and the parsed result. A new server is started before each test and shut down after it, so every
 * test gets its own port and an empty queue of answers.
 */
package com.lanneno.paymentflow.volleycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.ralrobex.domain.model.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A web API call: the URL is the base with its path segments and query, the JSON body goes out
 * as sent, the answer is read into the data class, and a failed call reaches the error listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonVolleyRequestTest {

    private MockWebServer server;
    private Application app;
    /**
     * Written by the success listener, as error is by the error listener; both stay null until
     * delivery, and awaitDelivery polls on exactly that.
     */
    private BaseResponse answer;
    private VolleyError error;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Both tests send the same POST and differ only in the body. The base URL ends in /api/, so
     * the segments booking and 42 plus the city query give the path /api/booking/42?city=1 that is
     * checked below.
     */
    private JsonVolleyRequest<BaseResponse> request(String body) {
        return new JsonVolleyRequest.JsonRequestBuilder<BaseResponse>()
                .setContext(app)
                .setMethod(Request.Method.POST)
                .setUrl(server.url("/api/").toString())
                .setUrlParams(Arrays.asList("booking", "42"))
                .setParams(Collections.singletonMap("city", "1"))
                .setHeaders(Collections.singletonMap("auth-token", "t0k"))
                .setRequestBody(body)
                .setDataClass(BaseResponse.class)
                .setListener(response -> answer = (BaseResponse) response)
                .setErrorListener(e -> error = e)
                .build();
    }

    private void awaitDelivery() throws InterruptedException {
        // The ten-second bound makes a request that never answers fail the assertions instead of
        // hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (answer == null && error == null && System.currentTimeMillis() < end) {
            // Volley posts its callbacks to the main looper, which Robolectric keeps paused, so
            // the looper must be idled here before either listener field can be written.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void sendsTheRequestAndReadsTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"status\":\"SUCCESS\",\"message\":\"booked\"}"));

        RequestQueueManager.getInstance(app).addToRequestQueue(request("{\"amount\":20}"), "BOOKING");
        awaitDelivery();

        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", sent.getMethod());
        assertEquals("/api/booking/42?city=1", sent.getPath());
        assertEquals("t0k", sent.getHeader("auth-token"));
        assertEquals("{\"amount\":20}", sent.getBody().readUtf8());
        assertNull(error);
        assertEquals(200, answer.getCode());
        assertEquals("SUCCESS", answer.getStatus());
        assertEquals("booked", answer.getMessage());
    }

    @Test
    public void aServerFailureReachesTheErrorListener() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));

        // A null body still goes out as a POST; the 500 status must reach the error listener as a
        // ServerError and leave answer unset.
        RequestQueueManager.getInstance(app).addToRequestQueue(request(null), "BOOKING");
        awaitDelivery();

        assertNull(answer);
        assertTrue(error instanceof ServerError);
    }
}
