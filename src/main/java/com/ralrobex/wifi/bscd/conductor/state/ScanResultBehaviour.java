/*
 * Accepts only the SCAN_AP action: any other action set on the helper throws
 * IllegalStateException. Under SCAN_AP the helper is asked to abort, with this state's own event
 * as the reason; nothing is dispatched to the state machine.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

public class ScanResultBehaviour extends BaseState {
   public ScanResultBehaviour() {
      super(WifiStateEvent.AS_4Cg__SCAN_RESULT_AP);
   }

   @Override
   public void onEvent(WifiStateEvent event) {
      ConductorContext context = (ConductorContext)this.getStateMachine().getContext();
      if(context.helper.getEventListener() != Action.SCAN_AP) {
         throw new IllegalStateException("This state only communicates on SCAN_AP Behaviour.");
      } else {
         context.helper.abortWithReason(WifiStateEvent.AS_4Cg__SCAN_RESULT_AP);
      }
   }
}
