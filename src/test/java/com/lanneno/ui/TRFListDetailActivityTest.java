/*
 * Checks the report detail screen against timeline responses served by a MockWebServer. setUp
 * starts the server and points URLCreator.serverOverride at it, and tearDown clears the override
 * and shuts the server down. open() gives every report the same source id and a piped text, then
 * starts the activity with it. Each test waits for the replies and likes loaded from the server
 * before it asserts, and the second test then adds a reply through the activity-result path.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garrerel.manager.common.urlcreators.URLCreator;
import com.garrerel.model.TRFReplies;
import com.garrerel.model.TRFSocialTimeline;
import com.lanneno.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A timeline report opened in detail loads its replies and likes from the timeline service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TRFListDetailActivityTest {

	/**
	 * A new server is started for each test in setUp and shut down in tearDown.
	 */
	private MockWebServer server;

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				// Responses are picked by path rather than queued, so the replies and activities
				// calls may arrive in either order. The replies body holds one entry, so one reply
				// is listed.
				if (request.getPath().contains("GetTimelineRepliesForSpecificUpdates")) {
					return new MockResponse().setBody("{\"ServerTime\":\"2026-12-16 10:30:00\",\"Replies\":["
							+ "{\"TextUpdate\":\"Still stuck here\",\"Username\":\"Ravi\",\"UpdateId\":\"9\",\"FromUser\":\"12\",\"PostedOn\":\"2026-12-16 10:00:00\"}]}");
				}
				if (request.getPath().contains("GetTimelineActivitiesForSpecificUpdates")) {
					return new MockResponse().setBody("{\"ServerTime\":\"2026-12-16 10:30:00\",\"Activities\":["
							+ "{\"Username\":\"Asha\",\"FromUser\":\"7\",\"ActivityTime\":\"2026-12-16 10:10:00\"},"
							+ "{\"Username\":\"Ravi\",\"FromUser\":\"12\",\"ActivityTime\":\"2026-12-16 10:20:00\"}]}");
				}
				// Any other path gets a 404 with no body.
				return new MockResponse().setResponseCode(404);
			}
		});
		server.start();
		// Set after start(), because url() needs the bound port. tearDown puts it back to null so
		// the override does not reach later tests.
		URLCreator.serverOverride = server.url("/").toString();
	}

	@After
	public void tearDown() throws Exception {
		URLCreator.serverOverride = null;
		server.shutdown();
	}

	@Test
	public void reportDetailsShowRepliesAndLikesFromTheServer() throws Exception {
		TRFSocialTimeline report = new TRFSocialTimeline("");
		report.setUsername("Asha");
		report.setTime("5 mins ago");
		TRFListDetailActivity activity = open(report);

		ListView replies = (ListView) activity.findViewById(R.id.lvDetailReplies);
		TextView likes = (TextView) activity.findViewById(R.id.tvDetailLikes);
		// Polls up to 100 times with 50 ms sleeps, about five seconds, idling the main looper each
		// time. It stops once at least one reply is listed and the likes text starts with "2".
		for (int i = 0; i < 100 && (replies.getAdapter().getCount() == 0 || !likes.getText().toString().startsWith("2")); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The location is the part of the report text after the pipe set in open(): "Jam near the
		// flyover|Andheri" gives "Andheri".
		assertEquals("Andheri", ((TextView) activity.findViewById(R.id.tvDetailLocation)).getText().toString());
		assertEquals(1, replies.getAdapter().getCount());
		// The row joins the username, the reply text and a relative age. The reply's PostedOn
		// value is 30 minutes before the response's ServerTime, which gives "(30 mins ago)".
		assertEquals("Ravi: Still stuck here  (30 mins ago)", replies.getAdapter().getItem(0));
		// The activities response has two entries, so the count is 2.
		assertEquals("2 people found this useful", likes.getText().toString());
		assertEquals("1 reply", ((TextView) activity.findViewById(R.id.tvDetailReplies)).getText().toString());
		// takeRequest returns the first request the server recorded, which must carry the id 501
		// that open() sets, as dbUpdateId.
		RecordedRequest first = server.takeRequest();
		assertTrue(first.getPath().contains("dbUpdateId=501"));
	}

	@Test
	public void aReplyJustSentKeepsTheLikesFromTheServer() throws Exception {
		TRFListDetailActivity activity = open(new TRFSocialTimeline(""));
		TextView likes = (TextView) activity.findViewById(R.id.tvDetailLikes);
		// The server's likes are shown before a reply is added, so the check after the reply
		// compares against a loaded count.
		RoutesDetailsActivityTest.waitFor(() -> likes.getText().toString().startsWith("2"));

		activity.findViewById(R.id.btnDetailReply).performClick();
		TRFReplies reply = new TRFReplies("");
		reply.setUsername("Asha");
		reply.setTextUpdate("Cleared now");
		// The reply is fed back as the result of the activity that the reply button started, with
		// request code 61. The reply count goes from the server's one to two, and the likes must
		// stay at the server's 2.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 61,
				new Intent().putExtra("ReportUpdateObjectReply", reply));
		assertEquals("2 replies", ((TextView) activity.findViewById(R.id.tvDetailReplies)).getText().toString());
		assertEquals("2 people found this useful", likes.getText().toString());
	}

	private TRFListDetailActivity open(TRFSocialTimeline report) {
		// Every report opened here gets source id 501 and a pipe-separated text. The first test
		// checks the id in the request and the location taken from the text.
		report.setSourceUpdateId("501");
		report.setTextUpdate("Jam near the flyover|Andheri");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TRFListDetailActivity.class);
		intent.putExtra("TIMELINE_DETAILS", report);
		return Robolectric.buildActivity(TRFListDetailActivity.class, intent).setup().get();
	}
}
