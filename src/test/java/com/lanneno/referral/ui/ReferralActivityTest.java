/*
 * Opens the referral screen as the wallet does, with earnings parsed from a canned JSON answer,
 * and checks its texts and its share flow. The share test signs a user in, registers a messaging
 * activity that accepts plain-text sends, and lets a local server answer the link-shortening call.
 * It then polls for the started send intent and scans the log for the share event. The guest test
 * sets no user and expects an empty code and a hidden share button.
 */
package com.lanneno.referral.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.lanneno.referral.MessagingApp;
import com.lanneno.referral.model.ReferralEarningResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Refer and earn: the screen shows the earnings the wallet hands it and a signed-in user's code (made
 * from the customer id), which is shared as a link shortened by the app's server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        // Cancels every queued request, so a shortening call still pending cannot reach the next
        // test's server on the same port.
        RequestQueueManager.getInstance(app).getRequestQueue().cancelAll(request -> true);
        server.shutdown();
    }

    /** Opened as the wallet opens it, with the earnings the server sent. */
    private ReferralActivity open() {
        ReferralEarningResponse earnings = new Gson().fromJson(
                "{\"code\":5000,\"data\":{\"totalEarnings\":50.0,\"referralCount\":2}}", ReferralEarningResponse.class);
        // With totalEarnings 50.0 and referralCount 2, the earnings line must read "Earned ₹ 50.0
        // from 2 friends who joined", as asserted below.
        Intent intent = new Intent(app, ReferralActivity.class).putExtra("ReferralEarningResponseData", earnings.getData());
        return Robolectric.buildActivity(ReferralActivity.class, intent).setup().get();
    }

    private static String text(ReferralActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theCodeIsSharedAsAShortLinkToTheMessagingApp() throws Exception {
        UserProfileManager.setAuthToken(app, "lanneno-token");
        UserProfileManager.setCustomerId(app, 1000);
        ComponentName messages = new ComponentName(MessagingApp.MESSAGING_APP_PACKAGE, "Conversation");
        // Adds an activity in the messaging package that accepts plain-text sends, so that the
        // share intent aimed at that package has something to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messages);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messages, send);
        // The id field holds the short link that must end up in the shared text; the longUrl field
        // of this answer is never checked.
        server.enqueue(new MockResponse().setBody("{\"id\":\"http://127.0.0.1:8080/s/r1\",\"longUrl\":\"x\"}"));
        ReferralActivity activity = open();
        assertEquals("RRS", text(activity, R.id.referral_code));
        assertEquals("Earned \u20B9 50.0 from 2 friends who joined", text(activity, R.id.referral_earnings));

        activity.findViewById(R.id.referral_share).performClick();
        RecordedRequest shorten = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/shortener/v1/url", shorten.getPath());
        // The request body must carry the long referral link, with the user's code as its query.
        assertEquals("http://127.0.0.1:8080/refer?code=RRS", new Gson().fromJson(shorten.getBody().readUtf8(), Map.class).get("longUrl"));
        Intent shared = null;
        // Waits up to about five seconds: the shortening answer arrives on a network thread, and
        // the send is started only when the main looper handles the delivered response.
        for (int i = 0; i < 500 && shared == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shared = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(shared);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(MessagingApp.MESSAGING_APP_PACKAGE, shared.getPackage());
        assertEquals("Join me on Lanneno with my code RRS: http://127.0.0.1:8080/s/r1", shared.getStringExtra(Intent.EXTRA_TEXT));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The share event must be logged with the short link, so the long link alone does not
            // satisfy this check.
            logged |= item.msg.contains("Referral Code Shared") && item.msg.contains("http://127.0.0.1:8080/s/r1");
        }
        assertTrue(logged);
    }

    @Test
    public void guestGetsNoCodeToShare() {
        ReferralActivity activity = open();
        // With no auth token or customer id set, the code text stays empty.
        assertEquals("", text(activity, R.id.referral_code));
        assertEquals(View.GONE, activity.findViewById(R.id.referral_share).getVisibility());
    }
}
