/*
 * Tests the parking issue screen's send action against a MockWebServer, whose URL replaces the
 * app's server through URLCreator.serverOverride. Each test queues one JSON answer, opens the
 * screen for a parking that has only a name, sends through the menu item and waits for a toast.
 * The answer's Success decides whether the screen closes, and its Message is the toast text either
 * way.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garrerel.manager.common.urlcreators.URLCreator;
import com.garrerel.model.TRF_PARKING;
import com.lanneno.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Reporting an issue with a parking facility from its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportParkingIssueActivityTest {

	private MockWebServer server;

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		server.start();
		// The server starts on a free port. tearDown clears the override before shutdown so later
		// tests are not sent to a stopped server.
		URLCreator.serverOverride = server.url("/").toString();
	}

	@After
	public void tearDown() throws Exception {
		URLCreator.serverOverride = null;
		server.shutdown();
	}

	/**
	 * Only the parking name is set, and it is the value the posted body echoes as parkingName.
	 */
	private ReportParkingIssueActivity open() {
		TRF_PARKING parking = new TRF_PARKING();
		parking.setParkingName("Phoenix Mall P2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportParkingIssueActivity.class);
		intent.putExtra("intent_parking_data", parking);
		return Robolectric.buildActivity(ReportParkingIssueActivity.class, intent).setup().get();
	}

	/**
	 * Waits for a toast, which appears only after the background post. It runs up to 100 rounds of
	 * 50 ms, about 5 s, and idles the main looper after each sleep so posted callbacks run. On
	 * timeout it returns quietly and leaves the failure to the assertions.
	 */
	private static void await() throws InterruptedException {
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void sentIssueIsPostedThenTheScreenCloses() throws Exception {
		server.enqueue(new MockResponse().setBody("{\"Success\":true,\"Message\":\"We will look into it\"}"));
		ReportParkingIssueActivity activity = open();
		((EditText) activity.findViewById(R.id.message_edittext)).setText("Gate is locked");
		// Sends the way the toolbar action would, by calling onOptionsItemSelected with a fake
		// item that carries the send action's id.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_write_to_us));
		await();

		assertEquals("We will look into it", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// The recorded body is JSON, with feedback holding the typed text and parkingName holding
		// the parking's name.
		JSONObject body = new JSONObject(server.takeRequest().getBody().readUtf8());
		assertEquals("Gate is locked", body.getString("feedback"));
		assertEquals("Phoenix Mall P2", body.getString("parkingName"));
	}

	@Test
	public void refusedIssueKeepsTheScreenOpenToSendAgain() throws Exception {
		server.enqueue(new MockResponse().setBody("{\"Success\":false,\"Message\":\"Please describe the issue\"}"));
		ReportParkingIssueActivity activity = open();
		// Sent with the message box left untouched; the server's refusal is what keeps the screen
		// open.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_write_to_us));
		await();

		assertEquals("Please describe the issue", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The request was still posted, with feedback empty.
		assertEquals("", new JSONObject(server.takeRequest().getBody().readUtf8()).getString("feedback"));
	}
}
