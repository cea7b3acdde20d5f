package com.ralrobex.wifi.domain;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.wifi.profile.BssidEntry;
import com.ralrobex.wifi.profile.WifiConnectionApi;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Reads the value cached for a conductor network, keyed by its BSSID and SSID.
 */
public class WifiController extends UseCase<BssidEntry, WifiController.Params> {

    private final WifiConnectionApi repository;

    @Inject
    public WifiController(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider,
                          WifiConnectionApi repository) {
        super(threadExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<BssidEntry> buildUseCaseObservable(Params params) {
        // The cache keys entries by the first argument, then the second, as TokenService saves them.
        return repository.fetchProfile(params.bssid, params.ssid);
    }

    public static final class Params {
        private final String bssid;
        private final String ssid;

        private Params(String bssid, String ssid) {
            this.bssid = bssid;
            this.ssid = ssid;
        }

        public static Params forNetwork(String bssid, String ssid) {
            return new Params(bssid, ssid);
        }
    }
}
