package com.ralrobex.wifi.profile;

import io.reactivex.Observable;

/**
 * Saves and reads the cached value of an access point.
 */
public interface WifiConnectionApi {

    Observable<Void> connect(BssidEntry connection);

    Observable<BssidEntry> fetchProfile(String ssid, String bssid);
}
