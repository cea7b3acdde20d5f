/*
 * Saves the current WifiInfo in the context, logs whether a network id is assigned, and then
 * decides whether to go on to the conductor AP scan. It goes on when the helper's action is
 * SCAN_AP. It also goes on when WifiChipHolder already holds a found network, which first becomes
 * the context's apInfo and the static hotspot name. Otherwise it only logs AS_XCPTN0 and
 * dispatches nothing, so the machine gets no next event from this step.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

import javax.inject.Inject;

public class SaveActiveWifiNetworkId extends BaseState {
  @Inject
  public SaveActiveWifiNetworkId() {
    super(WifiStateEvent.AS_3_1__SAVE_ACTIVE_WIFI_NETWORK_ID);
  }

  @Override
  public void onEvent(WifiStateEvent wifiStateEvent) {
    ConductorContext context = getStateMachine().getContext();
    context.wifiInfo = context.helper.getWifiManager().getConnectionInfo();
    // WifiInfo reports -1 when no network id is assigned, so any id of 0 or more counts as an
    // active network.
    if (context.wifiInfo.getNetworkId() > -1) {
      DebugLogger.getInstance().logDebug("ACTIVE NETWORK AVAILABLE: " + context.wifiInfo.getSSID() + " " + context.wifiInfo.getNetworkId());
    } else {
      DebugLogger.getInstance().logDebug("no active network available!");
    }
    if (context.helper.getEventListener() == Action.SCAN_AP) {
      getStateMachine().dispatch(WifiStateEvent.AS_4C__SCAN_FOR_CONDUCTOR_AP);
    } else if (WifiChipHolder.foundNetwork != null) {
      // Reuses the network found by an earlier scan evaluation, which evaluateScanResults stores
      // in the same static field.
      context.apInfo = WifiChipHolder.foundNetwork;
      WifiChipHolder wifiChipHolder = context.helper;
      WifiChipHolder.hotspotName = WifiChipHolder.foundNetwork.ssid;
      getStateMachine().dispatch(WifiStateEvent.AS_4C__SCAN_FOR_CONDUCTOR_AP);
    } else {
      DebugLogger.getInstance().logDebug(WifiStateEvent.AS_XCPTN0.toString());
      EventLogger.getInstance().logEvent(WifiStateEvent.AS_XCPTN0);
    }
  }
}
