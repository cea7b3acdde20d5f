/*
 * Checks that AlertRoadAreaAsync asks for the alerts around a position and hands the news feed
 * answer to its UserPostsResponse. The test first queues one event on a local MockWebServer. A
 * fragment attached to a TraffActivity serves as both the task's owner and its receiver. The
 * answer is then turned into timeline entries, and the test checks the age, likes, reply count and
 * position computed from it.
 */
package com.garrerel.manager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.manager.common.urlcreators.URLCreator;
import com.garrerel.manager.interfaces.UserPostsResponse;
import com.garrerel.model.TRFSocialTimeline;
import com.garrerel.model.TRFSocialTimelineHolder;
import com.garrerel.model.response.NewsFeedResponse;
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

/**
 * Alerts around a road area (as the route panel asks them): the news feed answer becomes timeline
 * entries with their age, likes and position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertRoadAreaAsyncTest {

	/**
	 * The fragment is both the task's host and its listener; answered is the flag the test polls,
	 * and answer keeps what arrived.
	 */
	public static class AlertsFragment extends Fragment implements UserPostsResponse {
		NewsFeedResponse answer;
		boolean answered;

		public void onError() {
		}

		public void onResponse(NewsFeedResponse response) {
			answer = response;
			answered = true;
		}

		public void onServerError() {
		}
	}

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
	public void alertsOfTheAreaBecomeTimelineEntries() throws Exception {
		// ServerTime and PostedOn are two hours apart on the same day, which is why the entry's
		// age is expected as "2 hours ago". The only like comes from user 42.
		server.enqueue(new MockResponse().setBody("{\"ServerTime\":\"2026-12-16 12:00:00\",\"LastUpdateId\":88,"
				+ "\"Deleted\":[],\"Event\":[{\"UpdateId\":\"77\",\"Source\":1,\"TextUpdate\":\"Water logging|Sion\","
				+ "\"PostedOn\":\"2026-12-16 10:00:00\",\"FromUser\":5,\"Username\":\"Meera\",\"UpdateType\":4,"
				+ "\"RepliesCount\":\"2\",\"LikesCount\":\"1\",\"Area\":\"Sion\",\"Locs\":[19.04,72.86],"
				+ "\"Likes\":[{\"FromUser\":42,\"Username\":\"Asha\",\"ActivityTime\":\"2026-12-16 11:00:00\"}]}]}"));
		TraffActivity host = Robolectric.buildActivity(TraffActivity.class).setup().get();
		// The stored user id 42 matches the like's FromUser, so the entry is marked as liked by
		// the signed-in user.
		SharedPreferenceConnector.writeLong(host, "UserId", 42L);
		AlertsFragment fragment = new AlertsFragment();
		// commitNow attaches the fragment at once, so it already has its activity when the task
		// uses it.
		host.getSupportFragmentManager().beginTransaction().add(fragment, "alerts").commitNow();

		// The fragment is passed both to the constructor and to setResponse; only the latter makes
		// it the receiver of onResponse.
		AlertRoadAreaAsync task = new AlertRoadAreaAsync(fragment, true);
		task.setResponse(fragment);
		// Latitude and longitude go as strings and appear as the dbLatitude and dbLongitude query
		// parameters checked below.
		task.execute("19.04", "72.86");
		// Polls up to 100 times 50 ms, idling the main looper so that the task's result, delivered
		// on the main thread, can arrive.
		for (int i = 0; i < 100 && !fragment.answered; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertNotNull(fragment.answer);
		// The holder builds the display entries from the raw answer, using the activity as context
		// for the signed-in user's id.
		TRFSocialTimeline entry = new TRFSocialTimelineHolder(fragment.answer, host).eventList.get(0);
		assertEquals("Meera", entry.getUsername());
		assertEquals("2 hours ago", entry.getTime());
		assertEquals(4, entry.getUpdateType());
		// RepliesCount comes as the string "2" and is expected as the integer 2.
		assertEquals(2, entry.getReplyCount());
		assertTrue("liked by the signed-in user", entry.isLiked());
		// The entry's latitude is the first number of the Locs array.
		assertEquals(19.04, entry.getLoc().lat, 1e-9);
		RecordedRequest call = server.takeRequest();
		assertTrue(call.getPath(), call.getPath().contains("GetAlertsByRoadArea?dbLatitude=19.04&dbLongitude=72.86"));
	}
}
