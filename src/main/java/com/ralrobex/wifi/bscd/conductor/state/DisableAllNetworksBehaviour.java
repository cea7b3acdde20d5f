/*
 * Sets status 1 on every saved network except the hotspot's own and pushes each change through
 * updateNetwork, then picks the next event by API level. The work sits in a static method that
 * takes both events, so the caller chooses where the flow goes. onEvent sends it on to enabling
 * the conductor network, or, at API 19 and below, to the mobile-data step first.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.WifiConfiguration;
import android.os.Build;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;

import java.util.Iterator;

public class DisableAllNetworksBehaviour extends BaseState {
   public DisableAllNetworksBehaviour() {
      super(WifiStateEvent.AS_5_1__DISABLE_ALL_NETWORKS);
   }

   @Override
   public void onEvent(WifiStateEvent event) {
      disableAllNetworks(this.getStateMachine(), WifiStateEvent.AS_5_2C__ENABLE_CONDUCTOR_NETWORK, WifiStateEvent.AS_5_1C__DISABLE_MOBILE_DATA);
   }

   static void disableAllNetworks(ConductorStateMachine<ConductorContext> stateMachine, WifiStateEvent nextEvent, WifiStateEvent legacyEvent) {
      ConductorContext context = stateMachine.getContext();
      Iterator<WifiConfiguration> iterator = context.helper.getWifiManager().getConfiguredNetworks().iterator();

      while(iterator.hasNext()) {
         WifiConfiguration configuration = iterator.next();
         // Saved SSIDs carry quotes, so a hotspot name X is compared as "X"; the hotspot's own
         // entry is left untouched.
         if(!configuration.SSID.equals("\"" + context.helper.getHotspotName() + "\"")) {
            configuration.status = 1;
            // A failed update is only logged; the loop continues and the state still advances.
            if(context.helper.getWifiManager().updateNetwork(configuration) == -1) {
               DebugLogger.getInstance().logDebug("AS_5_1__DISABLE_ALL_NETWORKS updateNetwork - " + configuration.SSID);
            }
         }
      }

      if(Build.VERSION.SDK_INT > 19) {
         stateMachine.dispatch(nextEvent);
      } else {
         stateMachine.dispatch(legacyEvent);
      }

   }
}
