/*
 * Checks GoogleRouteApiAsync end to end against one local server that plays both the geocoding and
 * the directions service. The start point has no name, so it is reverse geocoded first. Then the
 * route is asked for, and the answer's legs and steps become TRFRoute fields and way points. The
 * static geocode URL and server override are swapped in setUp and put back in tearDown.
 */
package com.garrerel.manager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garrerel.manager.common.urlcreators.URLCreator;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TRFRoute;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.TrfPoi;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;
import com.garrerel.utility.Utility;

import java.util.ArrayList;

import okhttp3.mockwebserver.Dispatcher;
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

/**
 * The route to a parking facility (as ParkingDetailsActivity asks it): unnamed points are named by
 * reverse geocoding, then Google's driving routes come back as TRFRoutes with their way points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleRouteApiAsyncTest {

	private MockWebServer server;
	/**
	 * Utility.GEOCODE_URL is a static field that this test replaces, so its previous value is kept
	 * here and restored in tearDown.
	 */
	private String savedGeocodeUrl;

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		// A dispatcher answers by path instead of from a queue, so geocode and directions calls
		// each get their own reply whatever order they arrive in.
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				if (request.getPath().contains("/geocode/")) {
					return new MockResponse().setBody("{\"results\":[{\"formatted_address\":\"Andheri East, Mumbai\"}]}");
				}
				if (request.getPath().contains("/directions/")) {
					return new MockResponse().setBody("{\"routes\":[{\"summary\":\"Western Express Hwy\",\"legs\":[{"
							+ "\"distance\":{\"text\":\"4.2 km\"},\"duration\":{\"text\":\"14 mins\"},\"steps\":[{"
							+ "\"html_instructions\":\"Head north\",\"travel_mode\":\"DRIVING\","
							+ "\"distance\":{\"text\":\"4.2 km\"},\"duration\":{\"text\":\"14 mins\"},"
							+ "\"start_location\":{\"lat\":38.5,\"lng\":-120.2},\"end_location\":{\"lat\":43.252,\"lng\":-126.453},"
							+ "\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}]}]}");
				}
				// Any other path gets 404, so an unexpected call fails instead of receiving a
				// route.
				return new MockResponse().setResponseCode(404);
			}
		});
		server.start();
		URLCreator.serverOverride = server.url("/").toString();
		savedGeocodeUrl = Utility.GEOCODE_URL;
		// The URL ends with "latlng=" because the coordinates are appended to it; the first
		// recorded request is checked to carry the start point's.
		Utility.GEOCODE_URL = server.url("/maps/api/geocode/json?latlng=").toString();
	}

	@After
	public void tearDown() throws Exception {
		URLCreator.serverOverride = null;
		Utility.GEOCODE_URL = savedGeocodeUrl;
		server.shutdown();
	}

	@Test
	public void routeToParkingComesBackWithNamesAndWayPoints() throws Exception {
		// A one-element array lets the anonymous callback store the answer in a local the test can
		// read.
		final TrfResponseHolder[] answer = new TrfResponseHolder[1];
		IResponseCallback callback = new IResponseCallback() {
			public void onResponseReceived(TrfResponseHolder response, TraffEnums.WEBMETHOD_DETAILS webMethod) {
				// Only the GOOGLE_ROUTE answer is kept; callbacks for any other web method are
				// ignored.
				if (webMethod == TraffEnums.WEBMETHOD_DETAILS.GOOGLE_ROUTE) {
					answer[0] = response;
				}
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
		TRFRoute route = new TRFRoute();
		// The start point is built from coordinates only, so its name has to come from reverse
		// geocoding; the destination is given a display name directly.
		route.starting_point = new TrfPoi(new TrfLatLng(19.1136, 72.8697));
		route.destination_point = new TrfPoi(19.1197, 72.8464);
		route.destination_point.setDisplayName("Infiniti Mall Parking");
		new GoogleRouteApiAsync(callback, RuntimeEnvironment.getApplication()).execute(route);

		for (int i = 0; i < 100 && answer[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(answer[0]);
		assertEquals(TraffEnums.NetworkState.CONNECTED, answer[0].getNetworkState());
		@SuppressWarnings("unchecked")
		ArrayList<TRFRoute> routes = (ArrayList<TRFRoute>) answer[0].getData();
		assertEquals(1, routes.size());
		TRFRoute found = routes.get(0);
		// The route's summary is stored with a "via " prefix.
		assertEquals("via Western Express Hwy", found.via_road);
		// Travel time and distance are taken from the leg's duration and distance texts.
		assertEquals("14 mins", found.time_to_travel);
		assertEquals("4.2 km", found.route_distance);
		assertEquals("Andheri East, Mumbai", found.starting_point.getName());
		// The way points come from the step's encoded polyline; the test checks their count and
		// the coordinates of the last.
		assertEquals(3, found.way_points.length);
		assertEquals(43.252, found.way_points[2].lat, 1e-9);
		assertEquals(-126.453, found.way_points[2].lng, 1e-9);
		// takeRequest returns requests in arrival order, so the first is the start point's
		// geocode, made before the route request.
		RecordedRequest first = server.takeRequest();
		assertTrue(first.getPath(), first.getPath().contains("19.1136,72.8697"));
	}
}
