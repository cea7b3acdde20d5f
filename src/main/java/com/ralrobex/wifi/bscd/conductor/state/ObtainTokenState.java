/*
 * Fetches the token once the process is bound to the hotspot. onEvent copies the hotspot name into
 * context.ssid and hands the rest to a new thread. In the SERVER role that thread first polls the
 * hotspot name until a condition holds, then looks up the BSSID, interrupts the context's timeout
 * thread and checks the value. A valid value goes to TokenService with the access-point bssid and
 * label. Completion posts the move to the socket watchdog onto the context handler, while an
 * invalid lookup or a fetch error re-dispatches this state.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.domain.TokenService;

import javax.inject.Inject;

import static com.ralrobex.wifi.state.WifiStateEvent.AS_6_2__OBTAIN_TOKEN;
import static com.ralrobex.wifi.state.WifiStateEvent.AS_7_0__START_SOCKET_WATCHDOG;

/**
 Looks up the BSSID and requests the token with it.
 On success moves on to the socket watchdog, otherwise retries this state.
 ****/
public class ObtainTokenState extends BaseState {

    @Inject
    public TokenService tokenService;

    /**
     * Comes in through the constructor, unlike tokenService, which ObtainTokenStateMembersInjector
     * sets afterwards.
     */
    com.ralrobex.logger.EventLogger logger;

    @Inject
    public ObtainTokenState(com.ralrobex.logger.EventLogger logger) {
        super(AS_6_2__OBTAIN_TOKEN);
        this.logger = logger;
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();

        context.ssid = context.helper.getHotspotName();

        // The lookup may loop, so it runs on its own thread
        Thread serverWaitOp = new Thread(() -> onTokenObtained(context));

        // onEvent returns at once; every later transition comes from this thread or from the fetch
        // callbacks.
        serverWaitOp.start();
    }

    /**
     Runs on a background thread: waits for the server address when acting
     as server, looks up the BSSID and requests the token.
     */
    final void onTokenObtained(ConductorContext context) {
        waitForServerAddress(context);

        // Query access-point for BSSID
        context.bssid = context.helper.findBssid(context.ssid);
        // Interrupted as soon as the lookup returns, whether or not a BSSID was found.
        context.timeoutThread.interrupt();

        // The BSSID must parse to an integer from 1 to 254: "0" or "255" is retried and "17" goes
        // on to the fetch. Once the context is stopped no retry is dispatched, which ends the
        // cycle.
        if (context.bssid == null || Integer.parseInt(context.bssid) < 1 || Integer.parseInt(context.bssid) > 254) {
            if (!context.stopped) {
                context.helper.getTaskExecutor().dispatch(AS_6_2__OBTAIN_TOKEN);
            }

            return;
        }

        // onComplete switches to context.handler before dispatching, so the watchdog state is
        // entered on that handler's thread; onError retries through the task executor.
        tokenService.fetchToken(new DefaultObserver<Void>() {
            @Override
            public void onNext(Void avoid) {
            }

            @Override
            public void onComplete() {
                DebugLogger.getInstance().logDebug("sTUC: " + context.apInfo.bssid + " | " + context.apInfo.label + " | " + context.bssid);

                EventLogger.getInstance().logExtras("sTUC: " + context.apInfo.bssid, context.apInfo.label + " | " + context.bssid, null);

                logger.sendEntry(logger.logMessage("TOKEN_RECEIVED|sTUC: " + context.apInfo.bssid + "|" + context.apInfo.label + "|" + context.bssid));

                context.handler.post(() -> {
                    startSocketWatchdog();
                });
            }

            void startSocketWatchdog() {
                getStateMachine().dispatch(AS_7_0__START_SOCKET_WATCHDOG);
            }

            @Override
            public void onError(Throwable t) {
                DebugLogger.getInstance().logDebug("sTUC error! " + t.getMessage());
                EventLogger.getInstance().logExtras("sTUC error!", t.getMessage(), null);

                getStateMachine().getContext().helper.getTaskExecutor().dispatch(AS_6_2__OBTAIN_TOKEN);
            }
        }, TokenService.TokenRequest.create(context.apInfo.bssid, context.apInfo.label, context.bssid));
    }

    /**
     * Polls getHotspotName with no delay until the third dot-separated part of the name contains
     * "4" or the context is stopped; any role other than SERVER returns at once.
     */
    private void waitForServerAddress(ConductorContext context) {
        if (context.helper.getRole().equals("SERVER")) {
            do {
                context.ssid = context.helper.getHotspotName();
            } while (!context.ssid.split("\\.")[2].contains("4") && !context.stopped);
        }
    }
}
