package com.garrerel.manager.interfaces;

import com.garrerel.model.PolylineSize;
import com.garrerel.model.TRFPolyline;
import com.garrerel.model.TrfResponseHolder;

import java.util.ArrayList;

/**
 * Receives the traffic polylines loaded for the visible map area, with or without their road
 * class widths.
 */
public interface IMapUtils {
	void OnTrafficDataReceived(ArrayList<TRFPolyline> polylines, TrfResponseHolder responseHolder);

	void OnTrafficDataWithClassReceived(ArrayList<TRFPolyline> polylines, PolylineSize polylineSize,
			TrfResponseHolder responseHolder);
}
