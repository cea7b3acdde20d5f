package com.lanneno.gcm;

/**
 * Registered on LannenoApplication, and refresh runs after every posted push notification.
 */
public interface Refreshable {
    void refresh();
}
