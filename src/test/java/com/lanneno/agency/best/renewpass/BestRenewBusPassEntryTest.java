/*
 * Tests the card pass number entry against a MockWebServer on local port 8080, with analytics and
 * database singletons reset so that each test works on its own application. An empty number must
 * show a field error and send no request. A typed number is sent as an identifier query, the
 * answer is handled away from the test thread, and the test idles the main looper until the
 * renewal screen starts. That screen receives the parsed pass details, and the search is saved in
 * the database.
 */
package com.lanneno.agency.best.renewpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanneno.R;
import com.lanneno.agency.best.model.BestPPassDetailsResponse;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.event.clevertap.CleverTapEventManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Renewing a BEST card pass: the typed pass number is looked up and the pass opens for renewal. */
@RunWith(RobolectricTestRunner.class)
public class BestRenewBusPassEntryTest {

    /**
     * A new server is made for each test and shut down after it, so enqueued answers never carry
     * over between tests.
     */
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The fixed port 8080 is where the screen's lookup arrives in this test build, as the
        // second test proves by taking the request from this server.
        server.start(8080);
        app = RuntimeEnvironment.getApplication();
        // the analytics singleton keeps the first test's application and would reopen the database there
        ReflectionHelpers.setStaticField(CleverTapEventManager.class, "instance", null);
        // the database singleton outlives a test; each test starts on its own application's database
        com.lanneno.db.TestDatabase.freshOn(app);
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down frees port 8080 for the next test, which also binds it.
        server.shutdown();
    }

    @Test
    public void anEmptyPassNumberIsRefusedWithoutARequest() {
        BestRenewBusPassEntry activity = Robolectric.buildActivity(BestRenewBusPassEntry.class).setup().get();

        activity.findViewById(R.id.btn_get_pass_details).performClick();

        // A non-null error on the field means the empty number was refused in the UI.
        assertNotNull(((EditText) activity.findViewById(R.id.et_pass_number)).getError());
        // Zero requests shows the check happens before any network call.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void theFoundPassOpensForRenewalAndIsRemembered() throws Exception {
        // The answer is queued before the tap; it holds one current item whose companyIdentifier
        // is P123 and an empty actionDetails list.
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"currentDetails\":{\"items\":["
                + "{\"companyIdentifier\":\"P123\",\"expiryDate\":\"2026-12-31\",\"activeRenewalDate\":\"2026-12-25\","
                + "\"itemSubType\":\"MAGIC_NON_AC\",\"passCategory\":\"FIXED_AMOUNT_PASS\",\"concession\":\"NONE\","
                + "\"user\":{\"name\":\"Asha Rao\"}}]},\"actionDetails\":{\"items\":[]}}}"));
        BestRenewBusPassEntry activity = Robolectric.buildActivity(BestRenewBusPassEntry.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_pass_number)).setText("P123");
        activity.findViewById(R.id.btn_get_pass_details).performClick();

        // This waits up to ten seconds for the lookup to reach the server.
        RecordedRequest request = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        // The typed number goes out as the identifier query parameter.
        assertTrue(request.getPath().contains("identifier=P123"));
        // The answer is handled asynchronously, so the loop idles the main looper every 20 ms
        // until a started activity shows up or ten seconds pass.
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(BestRenewBusPass.class.getName(), next.getComponent().getClassName());
        // The details go along as a parcelable under best_p_pass_details; its first current item
        // still carries P123.
        BestPPassDetailsResponse details = next.getParcelableExtra("best_p_pass_details");
        assertEquals("P123", details.getData().getCurrentDetails().getItems().get(0).getCompanyIdentifier());
        // The database was fresh at setup, so the first stored search is the one this lookup
        // saved.
        assertEquals("P123", DatabaseManager2.getInstance(app).getBestPassSearches().get(0).getPassNumber());
    }
}
