package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.WifiInfo;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.interactor.ApEntry;

import java.util.List;

import javax.inject.Inject;

/**
 * State reached after the connection completes. It logs the connected access point and moves on to
 * the supplicant watchdog.
 */
public class ConductorEnabledState extends BaseState {
    /**
     * Static, so it is shared by every instance and is also written by AlreadyEnabledState.
     */
    public static String lastBssid;
    /**
     * Kept so the anonymous listener can refer to this state's id.
     */
    BaseState self = this;

    @Inject
    public ConductorEnabledState() {
        super(WifiStateEvent.AS_5_2Cb_0F__CONDUCTOR_NETWORK_ENABLED);
    }

    @Override
    public void onResume() {
        final ConductorContext ctx = getStateMachine().getContext();

        // Registered on resume. It stays registered until a connected event arrives while
        // ctx.connecting is true.
        SuperBR.getInstance().getDispatcher().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.WM_NSCA_DS__CONNECTED;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                ctx.logConnectionInfo();
                // Connected events that arrive before an enable state has set connecting are
                // ignored, and the listener remains.
                if (ctx.connecting) {
                    SuperBR.getInstance().getDispatcher().unregister(this);

                    // Logs the SSID and BSSID seen when the connection is reported, before the
                    // network id is compared.
                    WifiInfo conductorInfo = getStateMachine().getContext().helper.getWifiManager().getConnectionInfo();
                    EventLogger.getInstance().logExtras(conductorInfo.getSSID(), conductorInfo.getBSSID(), null);

                    // left the conductor network: report it, otherwise move on
                    if (ctx.helper.getWifiManager().getConnectionInfo().getNetworkId() != ctx.networkId) {
                        ctx.helper.abortWithReason(WifiStateEvent.AS_5_2Cb_0F__CONDUCTOR_NETWORK_ENABLED);
                    } else
                        getStateMachine().dispatch(self.getStateId());
                }
            }
        });
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        lastBssid = setStateMachine(this);

        getStateMachine().dispatch(WifiStateEvent.AS_6_0__START_WIFI_SUPPLICANT_WATCHDOG);
    }

    /**
     * gets the connected bssid and logs relevant information about the network
     * which is currently connected.
     */
    public static String setStateMachine(BaseState state) {
        //List of scanned network entries
        List<ApEntry> aps = ((ConductorContext) state.getStateMachine().getContext()).helper.interactor.getResults();
        //Extract BSSID of currently connected AP
        String bssid = ((ConductorContext) state.getStateMachine().getContext()).helper.getWifiManager().getConnectionInfo().getBSSID();
        // Both stay 0 when no scanned entry matches the connected BSSID; with several matches the
        // last one wins.
        int score = 0;
        int weight = 0;

        //loop through network entries
        for (int i = 0; i < aps.size(); i++) {
            //check if a scanned network has the same bssid as currently connected AP
            if (aps.get(i).bssid.equals(bssid)) {
                //Save score and weight of current network
                score = aps.get(i).getLevelAvg();
                weight = aps.get(i).getLevelAvgShort();
            }
        }
        //Log connection info of the currently connected network
        DebugLogger.getInstance().logDebug("CONNECTION INFO: " + ((ConductorContext) state.getStateMachine().getContext()).helper.getWifiManager().getConnectionInfo());

        //Save WiFi connection info and log it as analytics
        WifiInfo connectionInfo = ((ConductorContext) state.getStateMachine().getContext()).helper.getWifiManager().getConnectionInfo();
        // The static field is assigned here as well, so callers that store the return value in
        // lastBssid write the same value.
        lastBssid = connectionInfo.getBSSID();

        // Example extras: "0 | 0 | -55" when no scan entry matched and the RSSI is -55.
        EventLogger.getInstance().logExtras("CONNECTED CHIP", connectionInfo.getSSID() + " | " + connectionInfo.getBSSID(),  score + " | " + weight + " | " + connectionInfo.getRssi());

        return lastBssid;
    }

}
