/*
 * Runs EditProfileActivity against a MockWebServer on a fixed port. setUp first stores a known
 * profile through UserProfileManager, so each test can tell whether it changed. The enter helper
 * types a name and an e-mail and clicks save. Tests then check the PUT request sent, the values
 * stored and what the window shows. Three outcomes are covered: the server accepts, the server
 * refuses with a message, or the e-mail is rejected before any request.
 */
package com.lanneno.paymentflow.userprofile.myprofile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/** Editing the profile: the server is told the new name and e-mail, and they are kept once it agrees. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    private MockWebServer server;
    private Application app;
    /**
     * Used both to seed the stored profile and to read it back after the edit.
     */
    private UserProfileManager profile;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // No kept-alive connections, so the server stops at once and the next test can take the port.
        System.setProperty("http.keepAlive", "false");
        // A request the test gave no answer for gets a 404 at once instead of holding the server.
        QueueDispatcher answers = new QueueDispatcher();
        answers.setFailFast(true);
        server.setDispatcher(answers);
        server.start(8080);
        app = RuntimeEnvironment.getApplication();
        profile = new UserProfileManager(app);
        // Arguments go e-mail, mobile, name. The first test relies on this name being prefilled in
        // the form.
        profile.saveProfile(app, "old@example.in", "9876543210", "Old Name");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private EditProfileActivity open() {
        return Robolectric.buildActivity(EditProfileActivity.class).setup().get();
    }

    /**
     * Clicks save right after typing, so validation and any request start on this click.
     */
    private void enter(Activity activity, String name, String email) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_email_id)).setText(email);
        activity.findViewById(R.id.saveProfile).performClick();
    }

    @Test
    public void aConfirmedEditIsSavedAndReturned() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\"}"));
        EditProfileActivity activity = open();
        assertEquals("Old Name", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());

        enter(activity, "Ravi Kumar", "ravi@example.in");
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        // The edit goes out as a PUT on a path under /api/user, carrying both new values in the
        // body.
        assertEquals("PUT", sent.getMethod());
        assertTrue(sent.getPath().startsWith("/api/user"));
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("ravi@example.in") && body.contains("Ravi Kumar"));

        // The same polling as an await helper: idle the main looper every 20 ms, for up to 10
        // seconds, until the activity finishes.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new values are stored once the server agrees. The refused test shows the old name
        // survives a FAILURE reply.
        assertEquals("Ravi Kumar", profile.getProfileName(app));
        assertEquals("ravi@example.in", profile.getProfileEmail(app));
    }

    /**
     * Depth-first search of the view tree for any TextView whose text equals the given one
     * exactly. EditText and Button extend TextView, so those match as well.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aRefusedEditShowsTheServersReasonAndKeepsTheProfile() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":5010,\"status\":\"FAILURE\",\"error\":{\"errorCodeText\":\"Name is not allowed\"}}"));
        EditProfileActivity activity = open();
        enter(activity, "Ravi Kumar", "ravi@example.in");
        server.takeRequest(5, TimeUnit.SECONDS);

        // The decor view covers every view in the activity's own window. A dialog in a separate
        // window would not be searched.
        android.view.View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (!shows(root, "Name is not allowed") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shows(root, "Name is not allowed"));
        assertTrue(!activity.isFinishing());
        // A refused edit leaves the stored name as seeded.
        assertEquals("Old Name", profile.getProfileName(app));
    }

    @Test
    public void aMistypedEmailIsRefusedBeforeAnyRequest() {
        EditProfileActivity activity = open();
        // The e-mail has no dot after the @ part, so the form rejects it locally.
        enter(activity, "Ravi Kumar", "ravi@example");
        // Runs any posted work, so an error set after the click is visible before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The error appears on the e-mail field's TextInputLayout, while no request reaches the
        // server and the stored e-mail stays as seeded.
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.txt_ip_email_id)).getError());
        assertEquals(0, server.getRequestCount());
        assertEquals("old@example.in", profile.getProfileEmail(app));
    }
}
