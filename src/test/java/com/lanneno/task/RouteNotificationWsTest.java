/*
 * Checks that turning on a route's notifications sends the route and its agency to the server. The
 * mock server is started on the host and port parsed from the SERVER_URL string resource, so the
 * task's request reaches it without the address being written here. The test enqueues an empty
 * JSON reply and runs RouteNotificationWs for route "21" of agency "7" with notifications active.
 * It then parses the recorded body as JSON and checks the three fields.
 */
package com.lanneno.task;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanneno.R;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;

/** Turning a favourite route's notifications on tells the server which route of which agency. */
@RunWith(RobolectricTestRunner.class)
public class RouteNotificationWsTest {

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        // URI.getPort returns -1 when SERVER_URL has no explicit port, so the resource has to name
        // one for start to succeed.
        URI api = URI.create(RuntimeEnvironment.getApplication().getString(R.string.SERVER_URL));
        server = new MockWebServer();
        server.start(InetAddress.getByName(api.getHost()), api.getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void requestNamesTheRouteAndItsAgency() throws Exception {
        Route route = new Route();
        route.setRouteid("21");
        Agency agency = new Agency();
        agency.setId("7");
        server.enqueue(new MockResponse().setBody("{}"));

        // The task makes its request off the test thread. takeRequest below blocks for up to 10 s
        // waiting for it.
        new RouteNotificationWs(RuntimeEnvironment.getApplication(), true, route, agency).execute();

        JsonObject body = new JsonParser().parse(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8()).getAsJsonObject();
        assertEquals("7", body.get("agencyId").getAsString());
        assertEquals("21", body.get("routeId").getAsString());
        // Read through getAsString, so this passes whether active is sent as the string "true" or
        // as a JSON boolean.
        assertEquals("true", body.get("active").getAsString());
    }
}
