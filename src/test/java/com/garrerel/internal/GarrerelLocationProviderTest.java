/*
 * Checks the static location state of GarrerelLocationProvider under Robolectric. The tests cover
 * how InitDefaultLocation picks a starting fix from provider fixes, a saved preference or a
 * built-in default. They also cover how a new fix moves the last one into the previous slot,
 * notifies the registered listener and is saved, and when isRecentLocation holds. All tests share
 * those statics, which reset clears after each one.
 */
package com.garrerel.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

import com.garrerel.manager.interfaces.ITraffLocationListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GarrerelLocationProviderTest {

	@After
	public void reset() {
		// The statics outlive each test, so without this a location or listener from one test
		// would leak into the next.
		GarrerelLocationProvider.lastKnownLocation = null;
		GarrerelLocationProvider.prevToLastKnownLocation = null;
		GarrerelLocationProvider.RegisterForLocationListener(null);
	}

	/**
	 * The service job: it takes each new fix, tells the listener and saves the fix. (Its start
	 * command builds the Play services client, whose class needs androidx on this class path.)
	 */
	@Test
	public void serviceKeepsNewFixTellsListenerAndSavesIt() {
		ServiceController<GarrerelLocationProvider> controller = Robolectric.buildService(GarrerelLocationProvider.class);
		// Only create is driven, so the service's start command never runs.
		GarrerelLocationProvider service = controller.create().get();
		GarrerelLocationProvider.InitDefaultLocation(service);
		final int[] told = new int[1];
		// Counts LocationReceived calls; exactly one is expected for the single new fix.
		GarrerelLocationProvider.RegisterForLocationListener(new ITraffLocationListener() {
			@Override
			public void LocationReceived() {
				told[0]++;
			}
		});
		// nothing known on this device: the start falls back to the default city centre
		assertEquals(19.080126, GarrerelLocationProvider.lastKnownLocation.latlng.lat, 1e-9);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(12.9716);
		fix.setLongitude(77.5946);
		// Stamped now so the fix counts as recent below.
		fix.setTime(System.currentTimeMillis());
		service.onLocationChanged(fix);

		assertEquals(1, told[0]);
		assertEquals(12.9716, GarrerelLocationProvider.lastKnownLocation.latlng.lat, 1e-9);
		// The earlier default fix (19.080126) has shifted to the previous slot.
		assertEquals(19.080126, GarrerelLocationProvider.prevToLastKnownLocation.latlng.lat, 1e-9);
		assertTrue(GarrerelLocationProvider.isRecentLocation());
		// Saved as "lat,lng" under the same key the next test writes.
		assertEquals("12.9716,77.5946", SharedPreferenceConnector.readString(service, "lastKnownLocation", null));
	}

	@Test
	public void defaultLocationPrefersNewestProviderFixThenSavedFixThenCityCentre() {
		Context context = RuntimeEnvironment.getApplication();
		// No provider fixes are set yet, so this saved pair is what InitDefaultLocation should
		// use.
		SharedPreferenceConnector.writeString(context, "lastKnownLocation", "18.52,73.85");
		GarrerelLocationProvider.InitDefaultLocation(context);
		assertEquals(18.52, GarrerelLocationProvider.lastKnownLocation.latlng.lat, 1e-9);
		assertEquals(73.85, GarrerelLocationProvider.lastKnownLocation.latlng.lng, 1e-9);
		// a saved fix is no real fix: never recent
		assertFalse(GarrerelLocationProvider.isRecentLocation());

		ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(1);
		gps.setLongitude(2);
		// Times are milliseconds since the epoch and only their order matters. The network fix at
		// 2000 is newer than the GPS fix at 1000 and wins, and both beat the saved pair.
		gps.setTime(1000);
		Location network = new Location(LocationManager.NETWORK_PROVIDER);
		network.setLatitude(3);
		network.setLongitude(4);
		network.setTime(2000);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		GarrerelLocationProvider.InitDefaultLocation(context);
		assertEquals(3, GarrerelLocationProvider.lastKnownLocation.latlng.lat, 1e-9);

		// unreadable coordinates fall back to the lookup above
		GarrerelLocationProvider.InitDefaultLocation(context, "x", "y");
		assertEquals(3, GarrerelLocationProvider.lastKnownLocation.latlng.lat, 1e-9);
	}

	@Test
	public void cachedProviderFixAnHourOldIsNotRecent() {
		Context context = RuntimeEnvironment.getApplication();
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(19.1);
		gps.setLongitude(72.9);
		// Set one hour (3,600,000 ms) back: the fix is still used but fails the recency check.
		gps.setTime(System.currentTimeMillis() - 3600000L);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		GarrerelLocationProvider.InitDefaultLocation(context);
		assertEquals(19.1, GarrerelLocationProvider.lastKnownLocation.latlng.lat, 1e-9);
		assertFalse(GarrerelLocationProvider.isRecentLocation());
	}
}
