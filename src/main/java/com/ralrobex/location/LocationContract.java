/*
 * Groups the callback through which LocationReporter delivers each new position.
 */
package com.ralrobex.location;

public interface  LocationContract {
    interface LocationCallback {
        void onLocation( Coordinates coordinates );
    }
}
