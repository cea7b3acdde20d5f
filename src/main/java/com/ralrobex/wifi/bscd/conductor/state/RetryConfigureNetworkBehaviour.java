/*
 * Adds the conductor network again after the Wi-Fi off-and-on cycle, using the same
 * buildConfiguration as ConfigureNetworkBehaviour. Unlike that state, a failed addNetwork
 * re-enters this state through the task executor instead of resetting the hardware.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.WifiConfiguration;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

public class RetryConfigureNetworkBehaviour extends BaseState {
   public RetryConfigureNetworkBehaviour() {
      super(WifiStateEvent.AS_5_0__RETRY_CONFIGURE_CONDUCTOR_NETWORK);
   }

   @Override
   public void onEvent(WifiStateEvent event) {
      ConductorContext context = (ConductorContext)this.getStateMachine().getContext();
      WifiConfiguration configuration = ConfigureNetworkBehaviour.buildConfiguration(context.useBssid, context.apInfo, context.helper.getPassphrase());
      context.networkId = context.helper.getWifiManager().addNetwork(configuration);
      if(context.networkId == -1) {
         context.helper.getTaskExecutor().dispatch(WifiStateEvent.AS_5_0__RETRY_CONFIGURE_CONDUCTOR_NETWORK);
      }

      // The two checks are separate ifs, but the first dispatch leaves networkId at -1, so only
      // one branch runs. Any id other than -1 counts as added.
      if(context.networkId != -1) {
         if(!context.helper.getWifiManager().saveConfiguration()) {
            context.helper.getTaskExecutor().dispatch(WifiStateEvent.AS_5_0__RETRY_CONFIGURE_CONDUCTOR_NETWORK);
            return;
         }

         context.wifiConfig = configuration;
         this.getStateMachine().dispatch(WifiStateEvent.AS_5_1__DISABLE_ALL_NETWORKS);
      }

   }
}
