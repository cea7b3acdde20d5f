package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (the SDK Crashlytics plugs into, not served here): a marker type.
 */
public abstract class Kit {
}
