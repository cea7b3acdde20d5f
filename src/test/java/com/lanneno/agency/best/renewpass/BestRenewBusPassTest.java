/*
 * Opens the card pass renewal screen with pass details that were parsed by Gson, the shape the
 * entry screen passes on. Building the screen alone sends a fare request to a MockWebServer on
 * port 8080. The test checks the request, then idles the main looper until the fare rows from the
 * queued answer have been added.
 */
package com.lanneno.agency.best.renewpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.best.model.BestPPassDetailsResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The renewal screen of a found card pass asks the server for its renewal fares and lists them. */
@RunWith(RobolectricTestRunner.class)
public class BestRenewBusPassTest {

    /**
     * A server is made per test and shut down after it, freeing port 8080 for other tests that
     * bind it.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theRenewalFaresOfThePassAreListed() throws Exception {
        // Two renewal fares are queued (monthly 1250.0 and quarterly 3600.0), so two rows are
        // expected later.
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"actionDetails\":{\"items\":["
                + "{\"validity\":\"MONTHLY\",\"activationDate\":\"2026-12-25\",\"expiryDate\":\"2027-01-24\",\"pricingDetails\":{\"totalAmount\":1250.0}},"
                + "{\"validity\":\"QUARTERLY\",\"activationDate\":\"2026-12-25\",\"expiryDate\":\"2027-03-24\",\"pricingDetails\":{\"totalAmount\":3600.0}}]}}}"));
        // These details carry a validity of MONTHLY on the current item, and the entry screen's
        // answer in its own test does not; the fare request is made from this item.
        BestPPassDetailsResponse details = new Gson().fromJson("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"currentDetails\":{\"items\":["
                + "{\"companyIdentifier\":\"P123\",\"expiryDate\":\"2026-12-31\",\"activeRenewalDate\":\"2026-12-25\","
                + "\"itemSubType\":\"MAGIC_NON_AC\",\"passCategory\":\"FIXED_AMOUNT_PASS\",\"concession\":\"NONE\",\"validity\":\"MONTHLY\","
                + "\"user\":{\"name\":\"Asha Rao\"}}]},\"actionDetails\":{\"items\":[]}}}", BestPPassDetailsResponse.class);

        // No tap is made: creating the screen is what triggers the fare request.
        BestRenewBusPass activity = Robolectric.buildActivity(BestRenewBusPass.class,
                new Intent().putExtra("best_p_pass_details", details)).setup().get();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // The path is passed as the failure message so a wrong endpoint shows up in the report.
        assertTrue(request.getPath(), request.getPath().contains("inventory/fare"));
        // The fare request is a POST whose body includes the pass number P123.
        assertTrue(request.getBody().readUtf8().contains("P123"));
        LinearLayout fares = activity.findViewById(R.id.llFare);
        long end = System.currentTimeMillis() + 10000;
        // The fares arrive asynchronously, so the loop idles the main looper every 20 ms until
        // llFare gets children or ten seconds pass.
        while (fares.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Each actionDetails item becomes one child row, so 2 queued fares give 2 rows.
        assertEquals(2, fares.getChildCount());
        assertEquals(View.VISIBLE, fares.getVisibility());
        // The card number shown is the companyIdentifier of the current item.
        assertEquals("P123", ((TextView) activity.findViewById(R.id.cardNumber)).getText().toString());
    }
}
