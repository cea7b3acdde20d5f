package com.calsato;

/**
 * Lets a caller be told when location gets switched on.
 */
public interface LocationCallbacks {

    void enable(LocationEnablerCallback callback);

    interface LocationEnablerCallback {
        void onLocationOn();
    }
}
