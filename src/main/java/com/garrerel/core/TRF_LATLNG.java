package com.garrerel.core;

import com.garrerel.model.TrfLatLng;

/**
 * A latitude/longitude pair under the name the transit screens use; the same value as
 * {@link TrfLatLng}.
 */
public class TRF_LATLNG extends TrfLatLng {

    private static final long serialVersionUID = 1L;

    public TRF_LATLNG(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
