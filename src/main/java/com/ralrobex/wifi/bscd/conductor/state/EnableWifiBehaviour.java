/*
 * Turns Wi-Fi back on after DisableWifiBehaviour and, once the platform reports it enabled,
 * dispatches the retry of the network configuration. The listener is registered before
 * setWifiEnabled(true), so the enabled event cannot slip past. It removes itself before
 * dispatching, so later enabled events are ignored. A false return from setWifiEnabled hands this
 * state's event back to the task executor to try again.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

public class EnableWifiBehaviour extends BaseState {
   public EnableWifiBehaviour() {
      super(WifiStateEvent.AS_5_0Cb_1__RESET_ENABLE_WIFI_HARDWARE);
   }

   @Override
   public void onEvent(WifiStateEvent event) {
      SuperBR.getInstance().getEventBus().register(new EventListener() {
         @Override
         public WifiStateEvent getEvent() {
            return WifiStateEvent.WM_WSCA__ENABLED;
         }

         @Override
         public void onEvent(WifiStateEvent received) {
            SuperBR.getInstance().getEventBus().unregister(this);
            EnableWifiBehaviour.this.getStateMachine().dispatch(WifiStateEvent.AS_5_0__RETRY_CONFIGURE_CONDUCTOR_NETWORK);
         }
      });
      if(!((ConductorContext)this.getStateMachine().getContext()).helper.getWifiManager().setWifiEnabled(true)) {
         ((ConductorContext)this.getStateMachine().getContext()).helper.getTaskExecutor().dispatch(WifiStateEvent.AS_5_0Cb_1__RESET_ENABLE_WIFI_HARDWARE);
      }

   }
}
