/*
 * Drives the feedback screen against a local MockWebServer bound to the host and port of the app's
 * configured server URL. A submit with no reason chosen must leave the screen open and send
 * nothing. Once a reason is picked, the request goes to the record-feedback path, the server
 * answers 500, and the screen still closes. The refused feedback is then found in the local
 * database, with the chosen reason as category and the type plus the extra info as details.
 */
package com.lanneno.feedback;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.lanneno.R;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.feedback.model.Feedback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reason must be picked before feedback goes out; feedback the server refuses is kept. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        // The address is read from the app's own string resource, so the mock sits wherever the
        // app sends its requests.
        URI api = URI.create(RuntimeEnvironment.getApplication().getString(R.string.SERVER_URL));
        server = new MockWebServer();
        server.start(InetAddress.getByName(api.getHost()), api.getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void withoutAReasonNothingIsSentAndARefusedFeedbackIsKept() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("feedbackType", FeedbackCategory.FeedbackType.NO_CONDUCTOR)
                .putExtra("feedbackExtraInfo", "route 21");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        activity.findViewById(R.id.submit).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(0, server.getRequestCount());

        // Queued before the click so that the first request is answered with a server error.
        server.enqueue(new MockResponse().setResponseCode(500));
        RadioGroup reasons = activity.findViewById(R.id.reasons);
        // The label of the chosen button is read back later instead of being written out here, so
        // the check holds whatever the string resources say.
        reasons.check(reasons.getChildAt(1).getId());
        activity.findViewById(R.id.submit).performClick();
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getPath().endsWith("/list/recordFeedback"));
        // The reply arrives on another thread and its result is posted to the main looper. This
        // polls up to 100 rounds, each advancing the looper 100 ms and sleeping 20 ms of real
        // time, about 2 s in all, until the screen finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());

        List<Feedback> kept = DatabaseManager2.getInstance(activity).getFeedbacks();
        assertEquals(1, kept.size());
        String row = kept.get(0).toString();
        String reason = ((android.widget.RadioButton) reasons.getChildAt(1)).getText().toString();
        assertTrue(row, row.contains("category='" + reason + "'"));
        // Details join the feedback type name and the extra-info string with " | ", as the stored
        // row's toString shows them.
        assertTrue(row, row.contains("details='Type: NO_CONDUCTOR | route 21'"));
    }
}
