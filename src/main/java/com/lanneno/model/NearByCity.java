/*
 * Pairs a numeric city id with a string value for a nearby request.
 */
package com.lanneno.model;

public class NearByCity {
    int id;
    String value;

    public NearByCity(int id, String value) {
        this.id = id;
        this.value = value;
    }
}
