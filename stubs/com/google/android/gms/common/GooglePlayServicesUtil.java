package com.google.android.gms.common;

/**
 * Stand-in for Play services' GooglePlayServicesUtil. The served play-services-base 17 builds it on
 * AndroidX, which this support-library app does not carry. The Facebook SDK looks it up by name
 * when it starts and asks whether Play services is available; the answer comes from
 * play-services-basement's check (the inherited isGooglePlayServicesAvailable).
 */
public final class GooglePlayServicesUtil extends GooglePlayServicesUtilLight {

    private GooglePlayServicesUtil() {
    }
}
