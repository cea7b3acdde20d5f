/*
 * Holds a latitude and longitude pair; @Expose marks both fields for Gson serialization.
 */
package com.ralrobex.location;

import com.google.gson.annotations.Expose;

public class Coordinates {

    @Expose
    double latitude;
    @Expose
    double longitude;

    Coordinates( double latitude, double longitude ){
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
