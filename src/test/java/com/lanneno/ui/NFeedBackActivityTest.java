/*
 * Checks the feedback screen end to end against a MockWebServer bound to the host and port in the
 * SERVER_URL string, so the screen's own request arrives without any override. The submit button
 * stays disabled for an empty or blank comment. With text typed, the screen posts the email and
 * the trimmed comment to /list/recordFeedback. After the success answer it finishes and shows the
 * success toast.
 */
package com.lanneno.ui;

import android.os.Looper;
import android.widget.EditText;

import com.lanneno.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback screen refuses an empty comment and sends a typed one to the app's server. */
@RunWith(RobolectricTestRunner.class)
public class NFeedBackActivityTest {

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        // The app's server setting names this machine; the local server takes its place.
        URI api = URI.create(RuntimeEnvironment.getApplication().getString(R.string.SERVER_URL));
        server = new MockWebServer();
        // Binds exactly to the host and port named in SERVER_URL instead of a random port.
        server.start(InetAddress.getByName(api.getHost()), api.getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void anEmptyCommentIsRefusedAndATypedOneIsSent() throws Exception {
        // Queued before the screen is built, so its one request gets the success status.
        server.enqueue(new MockResponse().setBody("{\"status\":\"5000\",\"statusmessage\":\"SUCCESS\"}"));
        NFeedBackActivity activity = Robolectric.buildActivity(NFeedBackActivity.class).setup().get();
        EditText comments = activity.findViewById(R.id.et_comments);

        assertFalse(activity.findViewById(R.id.btn_submit_feedback).isEnabled());
        // A comment of only spaces must still count as empty.
        comments.setText("   ");
        assertFalse(activity.findViewById(R.id.btn_submit_feedback).isEnabled());

        ((EditText) activity.findViewById(R.id.et_email_id)).setText("rider@example.com");
        // The padding around the text must be trimmed, as the feedback field check below shows.
        comments.setText("  Bus 21 came late  ");
        assertTrue(activity.findViewById(R.id.btn_submit_feedback).isEnabled());
        activity.findViewById(R.id.btn_submit_feedback).performClick();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(request.getPath().endsWith("/list/recordFeedback"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("rider@example.com", body.getString("email"));
        assertEquals("Bus 21 came late", body.getString("feedback"));

        // Each round advances the main looper by 100 ms so delayed work can run; up to 100 rounds
        // until the screen finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.msg_feedback_success), ShadowToast.getTextOfLatestToast());
    }
}
