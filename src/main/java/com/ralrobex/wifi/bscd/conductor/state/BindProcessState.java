/*
 * Binds the conductor to the configured hotspot on Lollipop and later. It scans every network the
 * ConnectivityManager reports and flags Samsung devices in the shared context when a VPN network
 * is present. It picks the first Wi-Fi network whose extra info, or current connection SSID,
 * equals the quoted hotspot name. For that network it stores the socket factory in the
 * ConductorContext, where the socket states read it, and starts the injected KeepAliveConnection
 * on it. With no match the task executor re-dispatches this same state; after a match, or on older
 * SDKs, the machine moves on to obtaining the token.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.ralrobex.wifi.KeepAliveConnection;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

import javax.inject.Inject;

import static com.ralrobex.wifi.state.WifiStateEvent.AS_6_1__BIND_PROCESS_TO_WIFI_NETWORK;
import static com.ralrobex.wifi.state.WifiStateEvent.AS_6_2__OBTAIN_TOKEN;

/**
 Finds the Wi-Fi network whose SSID matches the configured one, keeps its
 socket factory and starts the keep alive on it before obtaining the token.
 ****/
public class BindProcessState extends BaseState {

    /**
     * Set by BindProcessStateMembersInjector after construction, so it is null until injection has
     * run; onEvent only touches it once a matching network is found.
     */
    @Inject
    public KeepAliveConnection wifiHelper;

    @Inject
    public BindProcessState() {
        super(AS_6_1__BIND_PROCESS_TO_WIFI_NETWORK);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();

        // Below Lollipop the whole scan is skipped and the machine goes straight to the token step
        // without a socket factory in the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] allNetworks = context.helper.connectivityManager.getAllNetworks();
            boolean networkFound = false;

            // This first pass only logs each network's details and has no effect on which network
            // is chosen.
            for (Network allNetwork : allNetworks) {
                NetworkCapabilities networkCapabilities = context.helper.connectivityManager.getNetworkCapabilities(allNetwork);
                NetworkInfo networkInfo = context.helper.connectivityManager.getNetworkInfo(allNetwork);
                DebugLogger.getInstance().logDebug("****** 0 NETWORK: " + allNetwork);
                DebugLogger.getInstance().logDebug("****** 0 SOCKET FACTORY: " + allNetwork.getSocketFactory());
                DebugLogger.getInstance().logDebug("****** 0 NETWORK CAPABILITIES: " + networkCapabilities);
                DebugLogger.getInstance().logDebug("****** 0 NETWORK INFO: " + networkInfo);
            }

            // Iterate over all Networks
            for (Network network : context.helper.connectivityManager.getAllNetworks()) {
                NetworkCapabilities networkCapabilities = context.helper.connectivityManager.getNetworkCapabilities(network);

                NetworkInfo networkInfo = context.helper.connectivityManager.getNetworkInfo(network);

                // A network with null capabilities is logged and never chosen.
                if (networkCapabilities == null) {
                    EventLogger.getInstance().logExtras("NetworkCapability null:" + network, null, null);
                } else if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                    String model = Build.MANUFACTURER;
                    DebugLogger.getInstance().logDebug("VPN Active - " + model);
                    EventLogger.getInstance().logExtras("VPN Active - " + model, null, null);

                    if (model.equalsIgnoreCase("SAMSUNG")) {
                        context.samsungVpn = true;
                    }

                    // Look for  matching Wi-Fi network and bind to it...
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        && networkInfo != null && ((networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().equals("\"" + context.helper.getHotspotName() + "\"")
                        || (networkInfo.isConnected()
                        && ("\"" + context.helper.getHotspotName() + "\"").equals(context.helper.getWifiManager().getConnectionInfo().getSSID()))))) {
                    // A match needs the SSID in double quotes: for a hotspot named Foo, either the
                    // extra info equals "\"Foo\"", or the network is connected and WifiManager's
                    // current SSID equals "\"Foo\"".
                    DebugLogger.getInstance();
                    DebugLogger.getInstance().logDebug("****** AS_6_1__BIND_PROCESS_TO_WIFI_NETWORK: " + network.toString());
                    // Sockets from this factory are bound to this Wi-Fi network;
                    // ConfigureSocketState.startSocketThread hands the factory to
                    // ConnectionManager.
                    context.socketFactory = network.getSocketFactory();

                    DebugLogger.getInstance();
                    DebugLogger.getInstance().logDebug("****** Power Save Mode Status :" + context.helper.powerManager.isPowerSaveMode());

                    EventLogger.getInstance().logExtras("****** Power Save Mode Status :" + context.helper.powerManager.isPowerSaveMode(), null, null);

                    // The keep alive runs on the matched network before the token step begins.
                    wifiHelper.startOnNetwork(network);

                    DebugLogger.getInstance();
                    DebugLogger.getInstance().logDebug("****** Keep Alive thread started in AS_6_1__BIND_PROCESS_TO_WIFI_NETWORK ");

                    EventLogger.getInstance().logExtras("****** Keep Alive thread started in AS_6_1__BIND_PROCESS_TO_WIFI_NETWORK ", null, null);

                    // only now decide to move on to OBTAIN TOKEN operation
                    networkFound = true;
                    // Only the first match is used; the remaining networks are not examined.
                    break;

                    // If not found, continue to iterate over networks.
                }
            }

            // If the network is not found, retry this state.
            if (!networkFound) {
                // Re-dispatching this same state repeats the scan until a matching network
                // appears, and the return keeps the machine from reaching the token step.
                context.helper.getTaskExecutor().dispatch(AS_6_1__BIND_PROCESS_TO_WIFI_NETWORK);
                return;
            }

        }
        // Reached after a match, or directly on SDKs below Lollipop.
        getStateMachine().dispatch(AS_6_2__OBTAIN_TOKEN);
    }
}
