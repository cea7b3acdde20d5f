/*
 * Runs a traffic route search against a local MockWebServer and checks both ends: the request the
 * provider sends and the JSON handed back to the callback. setUp points URLCreator at the mock
 * server and tearDown undoes that. The test enqueues one canned answer, starts the search with a
 * Robolectric activity, then polls the main looper until the ROUTE callback fires.
 */
package com.garrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garrerel.manager.common.urlcreators.URLCreator;
import com.garrerel.manager.interfaces.IErrorHandler;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TrfPoi;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;
import com.garrerel.ui.TraffActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Route search with traffic: the places go to the route service as JSON with the access headers,
 * and its answer comes back to the caller as ROUTE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GarrerelAccessProviderTest {

	private MockWebServer server;

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		server.start();
		URLCreator.serverOverride = server.url("/").toString();
	}

	@After
	public void tearDown() throws Exception {
		// The override is static, so it is cleared before shutdown; otherwise later tests would
		// point at a stopped server.
		URLCreator.serverOverride = null;
		server.shutdown();
	}

	@Test
	public void routeSearchSendsThePlacesAndHandsBackTheRoutes() throws Exception {
		server.enqueue(new MockResponse().setBody("{\"Routes\":[{\"ViaRoad\":\"Eastern Express Hwy\",\"Mins\":35}]}"));
		// A one-element array lets the anonymous callback store the answer. Only a ROUTE response
		// is kept, and the other callbacks and the error hooks do nothing.
		final JSONObject[] answer = new JSONObject[1];
		IResponseCallback callback = new IResponseCallback() {
			public void onResponseReceived(TrfResponseHolder response, TraffEnums.WEBMETHOD_DETAILS webMethod) {
			}

			public void onResponseReceived(JSONObject response, TraffEnums.WEBMETHOD_DETAILS webMethod) {
				if (webMethod == TraffEnums.WEBMETHOD_DETAILS.ROUTE) {
					answer[0] = response;
				}
			}

			public void ShowLoading(TraffEnums.WEBMETHOD_DETAILS webMethod) {
			}

			public void HideLoading(TraffEnums.WEBMETHOD_DETAILS webMethod) {
			}

			public void UpdateProgress(int percent) {
			}
		};
		IErrorHandler errors = new IErrorHandler() {
			public void onError() {
			}

			public void onNetworkError() {
			}

			public void onServerError() {
			}
		};
		TraffActivity activity = Robolectric.buildActivity(TraffActivity.class).setup().get();
		TrfPoi from = new TrfPoi(19.0176, 72.8562, "Dadar");
		TrfPoi to = new TrfPoi("Thane");
		// The destination has a place id but no coordinates, which the body checks below.
		to.setPlaceId("place-42");

		GarrerelAccessProvider.getInstance().searchRouteForWithTraffic(from, to, activity, callback, errors);
		// Waits at most 100 rounds of 50 ms, about five seconds, idling the main looper each round
		// so anything posted to the main thread can run.
		for (int i = 0; i < 100 && answer[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertNotNull(answer[0]);
		assertEquals("Eastern Express Hwy", answer[0].getJSONArray("Routes").getJSONObject(0).getString("ViaRoad"));
		// takeRequest returns the first request the server recorded.
		RecordedRequest call = server.takeRequest();
		assertEquals("POST", call.getMethod());
		assertTrue(call.getPath().contains("SearchRoutes?strLoginName=&strUserId=-111"));
		assertEquals("device", call.getHeader("accessType"));
		JSONObject body = new JSONObject(call.getBody().readUtf8());
		assertEquals("Dadar", body.getString("sourceName"));
		// Coordinates travel as one "lat,lng" string.
		assertEquals("19.0176,72.8562", body.getString("sourceLatLng"));
		assertEquals("place-42", body.getString("destinationPlaceId"));
		// an unknown position goes as an empty string
		assertEquals("", body.getString("destinationLatLng"));
	}
}
