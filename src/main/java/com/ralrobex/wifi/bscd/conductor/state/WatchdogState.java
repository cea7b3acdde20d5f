/*
 * On the conductor-AP watchdog event, registers a listener for scan-results-available events on
 * the SuperBR bus, then at once dispatches the configure-conductor-network event. Each scan event
 * refreshes context.candidates from the injected interactor, and falls back to the Wi-Fi manager's
 * raw scan results when that list is null or empty. A scan entry whose SSID matches the hotspot
 * name has its scan result stored in context.apInfo. No match while the run is not stopped
 * unregisters the listener and aborts with the watchdog reason.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.ScanResult;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.interactor.ApEntry;
import com.ralrobex.wifi.interactor.SmartScanUseCase;

import java.util.Iterator;

import javax.inject.Inject;

public class WatchdogState extends BaseState {
    @Inject
    SmartScanUseCase interactor;

    @Inject
    public WatchdogState() {
        super(WifiStateEvent.AS_4Cc__CONDUCTOR_AP_WATCHDOG);
    }

    @Override
    public void onEvent(WifiStateEvent wifiStateEvent) {
        final ConductorContext context = getStateMachine().getContext();
        SuperBR.getInstance().getEventBus().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.WM_SRAA__AVAILABLE;
            }

            // Reports the conductor AP as lost once no scan shows its SSID any more.
            @Override
            public void onEvent(WifiStateEvent wifiStateEvent) {
                boolean apSeen;
                // The shared context keeps only the latest list, overwritten on every scan event.
                context.candidates = interactor.getResults();
                if (context.candidates == null || context.candidates.size() <= 0) {
                    Iterator it = context.helper.getWifiManager().getScanResults().iterator();
                    searchScanResults:
                    while (true) {
                        // apSeen ends true only when an SSID matches, and both loops stop at the first
                        // match.
                        apSeen = false;
                        while (true) {
                            if (!it.hasNext()) {
                                break searchScanResults;
                            }
                            ScanResult scanResult = (ScanResult) it.next();
                            if (scanResult.SSID.equals(context.helper.getHotspotName())) {
                                // context.apInfo must be non-null once an SSID matches, since its
                                // scanResult is written here.
                                context.apInfo.scanResult = scanResult;
                                apSeen = true;
                                break searchScanResults;
                            }
                        }
                    }
                } else {
                    Iterator it = context.candidates.iterator();
                    searchCandidates:
                    while (true) {
                        apSeen = false;
                        while (true) {
                            if (!it.hasNext()) {
                                break searchCandidates;
                            }
                            ApEntry apEntry = (ApEntry) it.next();
                            if (apEntry.ssid.equals(context.helper.getHotspotName())) {
                                context.apInfo.scanResult = apEntry.scanResult;
                                apSeen = true;
                                break searchCandidates;
                            }
                        }
                    }
                }
                // A stopped run skips the abort but leaves the listener registered.
                if (!apSeen && !context.stopped) {
                    SuperBR.getInstance().getEventBus().unregister(this);
                    context.helper.abortWithReason(WifiStateEvent.AS_4Cc__CONDUCTOR_AP_WATCHDOG);
                }
            }
        });
        // The listener is registered before this dispatch, so a scan that arrives during network
        // configuration is already watched.
        getStateMachine().dispatch(WifiStateEvent.AS_5_0__CONFIGURE_CONDUCTOR_NETWORK);
    }
}
