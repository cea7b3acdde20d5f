/*
 * On entry, hands its own wrong-direction event back to the helper's task executor and does
 * nothing else; it neither dispatches to the state machine nor changes any context field.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

public class WrongDirectionBehaviour extends BaseState {
   public WrongDirectionBehaviour() {
      super(WifiStateEvent.AS_4Ce__WRONG_DIRECTION_CONDUCTOR_AP);
   }

   @Override
   public void onEvent(WifiStateEvent event) {
      ((ConductorContext)this.getStateMachine().getContext()).helper.getTaskExecutor().dispatch(WifiStateEvent.AS_4Ce__WRONG_DIRECTION_CONDUCTOR_AP);
   }
}
