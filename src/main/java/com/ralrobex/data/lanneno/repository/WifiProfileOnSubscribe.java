/*
 * Holds the SSID and BSSID of one profile lookup so WifiConnectionRepository.fetchProfile can run
 * lazily. Each subscription passes its emitter to the repository's three-argument fetchProfile,
 * which emits a single BssidEntry and completes, or reports an error.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.wifi.profile.BssidEntry;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class WifiProfileOnSubscribe implements ObservableOnSubscribe<BssidEntry> {
	private final WifiConnectionRepository repository;
	private final String ssid;
	private final String bssid;

	private WifiProfileOnSubscribe(
			WifiConnectionRepository repository,
            String ssid, String bssid) {
		this.repository = repository;
		this.ssid = ssid;
		this.bssid = bssid;
	}
	
	public static ObservableOnSubscribe<BssidEntry> create(
			WifiConnectionRepository repository,
            String ssid, String bssid) {
		return new WifiProfileOnSubscribe(repository, ssid, bssid);
	}

	@Override
	public void subscribe(ObservableEmitter<BssidEntry> emitter) throws Exception {
        repository.fetchProfile(ssid, bssid, emitter);
	}
}
