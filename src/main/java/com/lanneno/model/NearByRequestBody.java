/*
 * Builds a nearby-search body from a mode string, a latitude and longitude, and a city nested as a
 * NearByCity.
 */
package com.lanneno.model;

public class NearByRequestBody {
    String modes;
    double lat, lon;
    NearByCity city;

    public NearByRequestBody(String modes, double lat, double lon, int cityId, String cityValue) {
        this.modes = modes;
        this.lat = lat;
        this.lon = lon;
        city = new NearByCity(cityId, cityValue);
    }
}
