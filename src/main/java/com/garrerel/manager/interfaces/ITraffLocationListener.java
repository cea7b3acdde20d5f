package com.garrerel.manager.interfaces;

/**
 * Told by GarrerelLocationProvider after each new fix, once lastKnownLocation is updated.
 */
public interface ITraffLocationListener {
	void LocationReceived();
}
