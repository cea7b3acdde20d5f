/*
 * Step 9.2, on API 21 and later, waits for a cellular network to become available, binds the
 * process to it and then moves on to 10.0 to tear down SuperBR. On older versions it dispatches
 * 10.0 at once. The network callback is registered with a request that asks only for the cellular
 * transport. Once onAvailable fires, the callback unregisters itself; its other callbacks only
 * write debug lines.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

public class RestoreActiveNetworkState extends BaseState {

    public RestoreActiveNetworkState() {
        super(WifiStateEvent.AS_9_2__RESTORE_ACTIVE_NETWORK);
    }

    @Override
    public void onEvent(WifiStateEvent event) {

        final ConductorContext context = getStateMachine().getContext();

        // NetworkCallback and setProcessDefaultNetwork need API 21, so older devices skip straight
        // to teardown.
        if (Build.VERSION.SDK_INT >= 21) {

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            // Registering does not wait for a network; the transition to 10.0 happens later, from
            // onAvailable.
            context.helper.connectivityManager.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        DebugLogger.getInstance().logDebug("****** 1 NETWORK: " + network.toString() + " SOCKET FACTORY: " + network.getSocketFactory().toString());
                        // Binds sockets created by this process to the cellular network before
                        // teardown continues.
                        ConnectivityManager.setProcessDefaultNetwork(network);
                        getStateMachine().dispatch(WifiStateEvent.AS_10_0__TEAR_DOWN_SUPER_BR);
                        // Unregistered after the dispatch, so later availability changes do not
                        // dispatch 10.0 again.
                        context.helper.connectivityManager.unregisterNetworkCallback(this);
                    } else {
                        context.helper.abortWithReason(WifiStateEvent.AS_9_2__RESTORE_ACTIVE_NETWORK);
                    }
                }
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    // The remaining overrides only log, so capability, link, losing and lost
                    // changes never move the machine.
                    DebugLogger.getInstance().logDebug("****** 1 onCapabilitiesChanged");
                }
                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    DebugLogger.getInstance().logDebug("****** 1 onLinkPropertiesChanged");
                }
                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    DebugLogger.getInstance().logDebug("****** 1 onLosingNetwork");
                }
                @Override
                public void onLost(Network network) {
                    DebugLogger.getInstance().logDebug("****** 1 onLost");
                }
            });
        } else {
            getStateMachine().dispatch(WifiStateEvent.AS_10_0__TEAR_DOWN_SUPER_BR);
        }
    }
}
