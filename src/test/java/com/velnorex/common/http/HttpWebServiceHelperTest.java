/*
 * Sends one request per test through HttpWebServiceHelper to a local MockWebServer and reads back
 * what arrived. The parameter tests check that a value containing spaces, '&' and '=' comes out of
 * the query string whole. The body test checks that non-ASCII text reaches the server byte for
 * byte as UTF-8.
 */
package com.velnorex.common.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.velnorex.common.model.HttpResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A request's parameters reach the server with the values the caller gave. */
@RunWith(RobolectricTestRunner.class)
public class HttpWebServiceHelperTest {

    private MockWebServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // One queued response covers the single request each test makes; the server answers its
        // "[]" body, and the result's message is expected to be "Success".
        server.enqueue(new MockResponse().setBody("[]"));
        // start() with no argument binds a free port, and the tests build URLs with server.url, so
        // no port is fixed here.
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void postSendsAStopNameWithSpacesAndAmpersandAsGiven() throws Exception {
        HttpResult result = HttpWebServiceHelper.post(server.url("/api/stops").toString(), null,
                Collections.singletonMap("stop", "Dadar East & West=1"), "{}", app, null);

        assertEquals("Success", result.getMessage());
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        // queryParameter decodes percent-escapes, so equality means the '&' and '=' were escaped
        // on the way. Unescaped, "&" would split the value and "West=1" would become a parameter
        // of its own.
        assertEquals("Dadar East & West=1", sent.getRequestUrl().queryParameter("stop"));
    }

    @Test
    public void getSendsAStopNameWithAmpersandAsGiven() throws Exception {
        HttpResult result = HttpWebServiceHelper.get(server.url("/api/stops").toString(), null,
                Collections.singletonMap("stop", "Sion & Matunga=2"), null, app, null);

        assertEquals("Success", result.getMessage());
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        // The GET variant gets the same check, with its parameters passed by the same map
        // argument.
        assertEquals("Sion & Matunga=2", sent.getRequestUrl().queryParameter("stop"));
    }

    @Test
    public void postSendsADevanagariFeedbackBodyAsGiven() throws Exception {
        String body = "{\"comment\":\"\u0926\u093e\u0926\u0930 \u0938\u094d\u0925\u093e\u0928\u0915\"}";
        HttpWebServiceHelper.post(server.url("/api/feedback").toString(), null, null, body, app, null);

        // readUtf8 decodes the received bytes, so equality with the original string shows the
        // helper encoded the body as UTF-8 and left it unchanged.
        assertEquals(body, server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
    }
}
