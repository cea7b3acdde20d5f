/*
 * Checks that when the server refuses to delete a report, DeleteReportAsync shows the server's own
 * message as a toast. It also checks that the deletion is posted to DeleteUserAlert with the
 * report id as a form field.
 */
package com.garrerel.manager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garrerel.manager.common.urlcreators.URLCreator;
import com.garrerel.ui.TraffActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Deleting one's report (as the news feed's menu does): the server's refusal reaches the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeleteReportAsyncTest {

	private MockWebServer server;

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		server.start();
		URLCreator.serverOverride = server.url("/").toString();
	}

	@After
	public void tearDown() throws Exception {
		URLCreator.serverOverride = null;
		server.shutdown();
	}

	@Test
	public void refusedDeleteShowsTheServersMessage() throws Exception {
		// Success is false, so the test expects the Message text to reach the user instead of a
		// generic success path.
		server.enqueue(new MockResponse().setBody("{\"Success\":false,\"Message\":\"Only your own reports can be deleted\"}"));
		TraffActivity activity = Robolectric.buildActivity(TraffActivity.class).setup().get();

		// The report id is the task's only argument and goes into the form body checked at the
		// end.
		new DeleteReportAsync(activity, false).execute("501");

		// Waits up to 100 rounds of 50 ms until any toast exists, idling the main looper so the
		// task's result, posted there, can show it.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Only your own reports can be deleted", ShadowToast.getTextOfLatestToast());
		RecordedRequest call = server.takeRequest();
		assertTrue(call.getPath().contains("DeleteUserAlert"));
		// The body is form encoded with the single field dbUpdateId.
		assertEquals("dbUpdateId=501", call.getBody().readUtf8());
	}
}
