package com.ralrobex.data.lanneno.repository;

import com.ralrobex.wifi.profile.BssidEntry;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Defers the cache lookup to subscription time.
 */
final class WifiProfileOnSubscribe implements ObservableOnSubscribe<BssidEntry> {
	private final WifiConnectionRepository repository;
	private final String ssid;
	private final String password;

	private WifiProfileOnSubscribe(
			WifiConnectionRepository repository,
            String ssid, String password) {
		this.repository = repository;
		this.ssid = ssid;
		this.password = password;
	}
	
	public static ObservableOnSubscribe<BssidEntry> create(
			WifiConnectionRepository repository,
            String ssid, String password) {
		return new WifiProfileOnSubscribe(repository, ssid, password);
	}

	@Override
	public void subscribe(ObservableEmitter<BssidEntry> emitter) throws Exception {
        // Field password holds the bssid given to fetchProfile(ssid, bssid) and is passed back as
        // bssid.
        repository.fetchProfile(ssid, password, emitter);
	}
}
