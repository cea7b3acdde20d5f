/*
 * Tests the parking manager against a local MockWebServer, which stands in for the backend
 * URLCreator builds addresses for. Each test queues canned JSON answers and makes a call through
 * the access provider or a ManagerParking. It then waits for the results that the shared callback
 * collects and checks both the parsed TrfResponseHolder and the request body the server recorded.
 * The server is created in setUp and dropped in tearDown. The static URL override is set and
 * cleared in the same pair, so each test gets its own port and nothing leaks into other test
 * classes.
 */
package com.garrerel.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garrerel.GarrerelAccessProvider;
import com.garrerel.manager.common.urlcreators.URLCreator;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TRF_GEO_LOCATION;
import com.garrerel.model.TRF_PARKING;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.ParkingEnums;
import com.garrerel.model.enums.TraffEnums;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Parking: the nearby search, a status report (as the parking details screen sends it) and the
 * rule that a search for the same place is not sent twice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManagerParkingTest {

	private MockWebServer server;
	/**
	 * Holds every TrfResponseHolder delivered to the callback, in order of arrival; awaitAnswers
	 * polls its size to know when a call has finished.
	 */
	private final List<TrfResponseHolder> answers = new ArrayList<TrfResponseHolder>();
	/**
	 * Only the holder overload records anything; the JSON, loading and progress hooks are empty
	 * because no test here checks them.
	 */
	private final IResponseCallback callback = new IResponseCallback() {
		public void onResponseReceived(TrfResponseHolder response, TraffEnums.WEBMETHOD_DETAILS webMethod) {
			answers.add(response);
		}

		public void onResponseReceived(JSONObject response, TraffEnums.WEBMETHOD_DETAILS webMethod) {
		}

		public void ShowLoading(TraffEnums.WEBMETHOD_DETAILS webMethod) {
		}

		public void HideLoading(TraffEnums.WEBMETHOD_DETAILS webMethod) {
		}

		public void UpdateProgress(int percent) {
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		server.start();
		// URLCreator.serverOverride is static, so it must be cleared in tearDown or a later test
		// would keep calling this server's port after shutdown.
		URLCreator.serverOverride = server.url("/").toString();
	}

	@After
	public void tearDown() throws Exception {
		URLCreator.serverOverride = null;
		server.shutdown();
	}

	/**
	 * Waits at most 100 rounds of 50 ms, about 5 s. Each round idles the main looper so that
	 * results posted to the main thread reach the callback. On timeout it returns quietly, and the
	 * following answers.get then fails with an index error instead of a clear assertion.
	 */
	private void awaitAnswers(int count) throws InterruptedException {
		for (int i = 0; i < 100 && answers.size() < count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Builds the smallest parking the report needs: a name and a position with one coordinate
	 * point; the report test checks the name in the posted body.
	 */
	private static TRF_PARKING parking() {
		TRF_PARKING parking = new TRF_PARKING();
		parking.setParkingName("Phoenix Mall P2");
		TRF_GEO_LOCATION position = new TRF_GEO_LOCATION();
		ArrayList<TrfLatLng> points = new ArrayList<TrfLatLng>();
		points.add(new TrfLatLng(18.994, 72.825));
		position.setCoordinates(points);
		parking.setPosition(position);
		return parking;
	}

	@Test
	public void nearbyParkingComesBackWithTheAskedLocation() throws Exception {
		// The second parking has neither statusEnum nor position, so it checks how missing fields
		// are parsed: its status is expected to come out as NO_STATUS.
		server.enqueue(new MockResponse().setBody("{\"Success\":true,\"Parkings\":[{\"parkingName\":\"Phoenix Mall P2\","
				+ "\"distance\":\"0.4 km\",\"noParking\":false,\"statusEnum\":\"FULL\","
				+ "\"position\":{\"type\":\"Point\",\"coordinates\":[{\"lat\":18.994,\"lng\":72.825}]}},"
				+ "{\"parkingName\":\"Senapati Bapat Marg\",\"distance\":\"0.7 km\",\"noParking\":true}]}"));
		TrfLatLng here = new TrfLatLng(18.99, 72.82);
		GarrerelAccessProvider.getInstance().getParkingForNearbyLocation(here, 15, callback);
		awaitAnswers(1);

		TrfResponseHolder answer = answers.get(0);
		assertTrue(answer.isSuccess());
		assertEquals(TraffEnums.NetworkState.CONNECTED, answer.getNetworkState());
		// The location passed in comes back as extra data, so a caller with several searches in
		// flight can match each answer to its query.
		assertEquals(here, answer.getExtraData());
		@SuppressWarnings("unchecked")
		ArrayList<TRF_PARKING> parkings = (ArrayList<TRF_PARKING>) answer.getData();
		assertEquals(2, parkings.size());
		assertEquals(ParkingEnums.ParkingStatus.FULL, parkings.get(0).getStatusEnum());
		// getLocation is read from the coordinates list given in the JSON, here its single point.
		assertEquals(72.825, parkings.get(0).getPosition().getLocation().lng, 1e-9);
		assertTrue(parkings.get(1).isNoParking());
		assertEquals(ParkingEnums.ParkingStatus.NO_STATUS, parkings.get(1).getStatusEnum());
		JSONObject body = new JSONObject(server.takeRequest().getBody().readUtf8());
		// This entry point sends a bound of 3, unlike the 1 km default of
		// refreshParkingDataOnLocationChange checked at the end of this class; the category goes
		// out as the string "0".
		assertEquals(3.0, body.getDouble("bound"), 1e-9);
		assertEquals(15, body.getInt("numberOfRecords"));
		assertEquals("0", body.getString("category"));
	}

	@Test
	public void statusReportIsPostedAndItsAnswerShown() throws Exception {
		server.enqueue(new MockResponse().setBody("{\"Success\":true,\"Message\":\"Thanks for the update\"}"));
		// The first constructor argument is passed as null; the report path only needs the context
		// and the callback.
		ManagerParking manager = new ManagerParking(null, RuntimeEnvironment.getApplication(), callback);
		manager.addParkingReport(parking(), ParkingEnums.ParkingStatus.MODERATELY_FILLED);
		awaitAnswers(1);

		// The server's Message is shown to the user as a toast rather than handed back as data.
		assertEquals("Thanks for the update", ShadowToast.getTextOfLatestToast());
		RecordedRequest call = server.takeRequest();
		assertTrue(call.getPath().endsWith("/AddParkingReport"));
		JSONObject body = new JSONObject(call.getBody().readUtf8());
		// The status goes out as the enum's integer value, not its name.
		assertEquals(ParkingEnums.ParkingStatus.MODERATELY_FILLED.getValue(), body.getInt("status"));
		assertEquals("Phoenix Mall P2", body.getString("parkingName"));
		assertEquals("-111", body.getString("userId"));
	}

	@Test
	public void sameSpotIsNotSearchedTwiceUnlessTheFilterChanged() throws Exception {
		// One more answer is queued than the two searches expected. An extra request would be
		// served instead of left waiting on an empty queue, and the request count would then show
		// 3 and fail the test.
		for (int i = 0; i < 3; i++) {
			server.enqueue(new MockResponse().setBody("{\"Success\":true,\"Parkings\":[]}"));
		}
		ManagerParking manager = new ManagerParking(null, RuntimeEnvironment.getApplication(), callback);
		// The first position always triggers a search and is remembered as the last searched spot.
		manager.refreshParkingDataOnLocationChange(new TrfLatLng(12.9715987, 77.5945627), 0);
		awaitAnswers(1);
		// rounds to the same 6 decimals: no new search
		manager.refreshParkingDataOnLocationChange(new TrfLatLng(12.97159871, 77.5945627), 0);
		// Clears the remembered spot, so the next call searches again even at the same rounded
		// position.
		manager.filterChanged();
		manager.refreshParkingDataOnLocationChange(new TrfLatLng(12.97159871, 77.5945627), 0);
		awaitAnswers(2);

		// Two requests mean one for the first spot and one after filterChanged; the call before
		// filterChanged sent nothing.
		assertEquals(2, server.getRequestCount());
		// the default search radius is 1 km until a distance filter is saved
		JSONObject body = new JSONObject(server.takeRequest(1, TimeUnit.SECONDS).getBody().readUtf8());
		assertEquals(1.0, body.getDouble("bound"), 1e-9);
	}
}
