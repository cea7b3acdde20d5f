/*
 * Enables the conductor network by id and waits for the supplicant to report completion on that
 * network. It then waits ten seconds on a new thread and asks WifiController about the AP,
 * choosing between the DHCP delay and DHCP bug events. The shared ConductorContext carries
 * networkId, connecting, retried, apInfo and password between this state, its listener and the
 * later states. onDetach disposes the injected controller.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.profile.BssidEntry;
import com.ralrobex.wifi.domain.WifiController;

import javax.inject.Inject;

public class EnableNetworkState extends BaseState {
    /**
     * Set by EnableNetworkStateMembersInjector after construction, so it stays null until
     * injection has run on the instance.
     */
    @Inject
    public WifiController wifiController;

    @Inject
    public EnableNetworkState() {
        super(WifiStateEvent.AS_5_2C__ENABLE_CONDUCTOR_NETWORK);
    }

    @Override
    public void onDetach() {
        wifiController.dispose();
    }

    @Override
    public void onEvent(final WifiStateEvent event) {
        final ConductorContext ctx = getStateMachine().getContext();
        // already connected to the conductor network: disconnect before enabling it again
        if (ctx.networkId == ctx.helper.getWifiManager().getConnectionInfo().getNetworkId())
            ctx.helper.getWifiManager().disconnect();

        // The listener is registered before enableNetwork is called, so a completion that follows
        // the enable reaches it; it stays registered until a completion on ctx.networkId arrives.
        SuperBR.getInstance().getDispatcher().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.WM_SSCA__COMPLETED;
            }

            @Override
            public void onEvent(final WifiStateEvent event) {
                ctx.logConnectionInfo();
                if (ctx.helper.getWifiManager().getConnectionInfo().getNetworkId() == ctx.networkId) {
                    SuperBR.getInstance().getDispatcher().unregister(this);
                    // connecting is what the ConductorEnabledState listener checks before it acts
                    // on the next connected event.
                    ctx.connecting = true;

                    Runnable runnable = () -> checkDhcpBug(ctx);

                    // The check sleeps for ten seconds, so it runs on its own thread rather than
                    // on the thread delivering the event.
                    new Thread(runnable).start();
                } else if (!ctx.retried) {
                    getStateMachine().dispatch(WifiStateEvent.AS_5_2Cd_1__RETRY_ENABLE_CONDUCTOR_NETWORK);
                }
            }

            private void checkDhcpBug(ConductorContext ctx) {
                try {
                    // 10000 ms is ten seconds; an interrupt only prints the trace and the check
                    // then runs at once.
                    Thread.sleep(10000);

                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }

                // If the machine has left both this state and its retry state during the wait, the
                // check is skipped, so a late result cannot dispatch into a later state.
                if (!(getStateMachine().currentTrackableState().getEvent() == EnableNetworkState.this.getStateId() ||
                        getStateMachine().currentTrackableState().getEvent() == WifiStateEvent.AS_5_2Cd_1__RETRY_ENABLE_CONDUCTOR_NETWORK)) {
                    DebugLogger.getInstance().logError("Skipping DHCP bug checking -- Algo already moved forward");
                    EventLogger.getInstance().logExtras("Skipping DHCP bug checking",null,null);
                } else {
                    // The query is keyed by the AP's bssid and label; each onNext overwrites
                    // ctx.password, so the last entry delivered wins.
                    wifiController.execute(new DefaultObserver() {
                        @Override
                        public void onNext(Object o) {
                            recordResult((BssidEntry) o);
                        }

                        @Override
                        public void onComplete() {
                            // The bug is declared only when the label contains BEST and the stored
                            // value parses to an integer other than 2; for example label BEST_A
                            // with value 5 dispatches DHCP_BUG_OCCURRED, while value 2, a null
                            // value or a label without BEST dispatch DHCP_DELAY_OCCURRED.
                            if (!ctx.apInfo.label.contains("BEST")) {
                                getStateMachine().dispatch(WifiStateEvent.AS_5_2Cd_0__DHCP_DELAY_OCCURRED);
                            } else if (ctx.password == null) {
                                DebugLogger.getInstance().logDebug("rSTUC null!");
                                EventLogger.getInstance().logExtras("rSTUC null!", null,null);
                                getStateMachine().dispatch(WifiStateEvent.AS_5_2Cd_0__DHCP_DELAY_OCCURRED);
                            } else if (Integer.parseInt(ctx.password) == 2) {
                                getStateMachine().dispatch(WifiStateEvent.AS_5_2Cd_0__DHCP_DELAY_OCCURRED);
                            } else {
                                // connecting is cleared so a listener that checks it, such as the
                                // one in ConductorEnabledState, ignores the connected events that
                                // follow.
                                ctx.connecting = false;
                                getStateMachine().dispatch(WifiStateEvent.AS_5_2Cc_0__DHCP_BUG_OCCURRED);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Any error from the query is treated as a delay rather than a bug.
                            DebugLogger.getInstance().logDebug("rSTUC error! " + throwable.getMessage());
                            EventLogger.getInstance().logExtras("rSTUC error!",throwable.getMessage(),null);
                            getStateMachine().dispatch(WifiStateEvent.AS_5_2Cd_0__DHCP_DELAY_OCCURRED);
                        }

                        public void recordResult(BssidEntry entry) {
                            ctx.password = entry.value;
                            DebugLogger.getInstance().logDebug("rSTUC: " + ctx.apInfo.bssid + " | " + ctx.apInfo.label + " | " + ctx.password);
                            EventLogger.getInstance().logExtras("rSTUC: " + ctx.apInfo.bssid, ctx.apInfo.label + " | " + ctx.password, null);
                        }
                    }, WifiController.Params.forNetwork(ctx.apInfo.bssid, ctx.apInfo.label));
                }
            }
        });

        // A false return from enableNetwork aborts with this state's own event.
        if (!ctx.helper.getWifiManager().enableNetwork(ctx.networkId, true)) {
            ctx.helper.abortWithReason(WifiStateEvent.AS_5_2C__ENABLE_CONDUCTOR_NETWORK);
            return;
        }
    }
}
