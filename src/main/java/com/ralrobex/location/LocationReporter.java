/*
 * Turns Android Location fixes into Coordinates for a LocationCallback. The injected constructor
 * stores the object in a static instance, and the static reportLocation uses that instance's
 * callback.
 */
package com.ralrobex.location;

import android.content.Context;
import android.location.Location;

import javax.inject.Inject;

public class LocationReporter implements LocationContract
{

    Context context;
    LocationCallback callback;

    static LocationReporter instance;

    /**
     * Requires the constructor to have run and a callback to be set; a missing callback raises
     * IllegalArgumentException.
     */
    public static void reportLocation( Location location  ) {
        if( instance.callback == null )
        throw new IllegalArgumentException("ILocationAL.CB not set.");

        Coordinates c = new Coordinates( location.getLatitude(), location.getLongitude());
        instance.callback.onLocation( c );
    }

    @Inject
    LocationReporter(Context context) {
        instance = this;
        this.context = context;
    }
}
