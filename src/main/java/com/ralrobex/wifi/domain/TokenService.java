/*
 * Turns a token request into a stored BssidEntry. The BSSID, SSID and token go unchanged into a
 * new entry, the injected WifiConnectionApi's connect receives it, and the observable that connect
 * returns is the use case's result. Callers build the request with TokenRequest.create and pass
 * it, with an observer, to fetchToken, which hands both to the inherited execute.
 */
package com.ralrobex.wifi.domain;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.wifi.profile.BssidEntry;
import com.ralrobex.wifi.profile.WifiConnectionApi;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

/**
 * Saves the token the conductor's device handed out for an access point, so a later connection
 * to the same network reads it back through {@link WifiController}.
 */
public class TokenService extends UseCase<Void, TokenService.TokenRequest> {

    private final WifiConnectionApi repository;

    @Inject
    public TokenService(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider,
                        WifiConnectionApi repository) {
        super(threadExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<Void> buildUseCaseObservable(TokenRequest request) {
        return repository.connect(new BssidEntry(request.bssid, request.ssid, request.token));
    }

    public void fetchToken(DisposableObserver<Void> observer, TokenRequest request) {
        execute(observer, request);
    }

    /**
     * Immutable holder whose private constructor leaves create as the only way to build one, while
     * the outer class reads the private fields directly. Nulls are not checked and reach the entry
     * as they are.
     */
    public static final class TokenRequest {
        private final String bssid;
        private final String ssid;
        private final String token;

        private TokenRequest(String bssid, String ssid, String token) {
            this.bssid = bssid;
            this.ssid = ssid;
            this.token = token;
        }

        public static TokenRequest create(String bssid, String ssid, String token) {
            return new TokenRequest(bssid, ssid, token);
        }
    }
}
