/*
 * Stores the connectivity manager's active network info in the shared ConductorContext and logs
 * whether it is absent, Wi-Fi or some other type. It then always dispatches
 * AS_3_1__SAVE_ACTIVE_WIFI_NETWORK_ID, whatever the type.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class SaveActiveNetwork extends BaseState {
  public SaveActiveNetwork() {
    super(WifiStateEvent.AS_3_0__SAVE_ACTIVE_NETWORK);
  }

  @Override
  public void onEvent(WifiStateEvent wifiStateEvent) {
    ConductorContext conductorContext = getStateMachine().getContext();
    WifiChipHolder wifiChipHolder = conductorContext.helper;
    // Each run overwrites any earlier value, and a null value is stored too.
    conductorContext.networkInfo = WifiChipHolder.connectivityManager.getActiveNetworkInfo();
    // Null is checked first because calling getTypeName on a null info would throw. The Wi-Fi test
    // is an exact, case-sensitive match on "WIFI".
    if (conductorContext.networkInfo == null) {
      DebugLogger.getInstance().logDebug("AS_3_0__SAVE_ACTIVE_NETWORK - NULL");
    } else if (conductorContext.networkInfo.getTypeName().equals("WIFI")) {
      DebugLogger.getInstance().logDebug("AS_3_0__SAVE_ACTIVE_NETWORK - WIFI");
    } else {
      DebugLogger.getInstance().logDebug("AS_3_0__SAVE_ACTIVE_NETWORK - NOT WIFI");
    }
    getStateMachine().dispatch(WifiStateEvent.AS_3_1__SAVE_ACTIVE_WIFI_NETWORK_ID);
  }
}
