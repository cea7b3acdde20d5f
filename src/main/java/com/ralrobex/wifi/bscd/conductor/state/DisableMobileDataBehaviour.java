package com.ralrobex.wifi.bscd.conductor.state;

import android.net.ConnectivityManager;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

import java.lang.reflect.Method;

public class DisableMobileDataBehaviour extends BaseState {
   public DisableMobileDataBehaviour() {
      super(WifiStateEvent.AS_5_1C__DISABLE_MOBILE_DATA);
   }

   @Override
   public void onEvent(WifiStateEvent event) {
      ConductorContext context = (ConductorContext)this.getStateMachine().getContext();
      ConnectivityManager connectivityManager = (ConnectivityManager)context.helper.getContext().getSystemService("connectivity");

      try {
         // Looked up by reflection on the runtime ConnectivityManager class. Any failure here or
         // below is handled in the catch.
         Method method = Class.forName(connectivityManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
         method.setAccessible(true);
         // The prior setting is kept in context.mobileDataEnabled. Mobile data is switched off
         // only when it was on.
         context.mobileDataEnabled = ((Boolean)method.invoke(connectivityManager)).booleanValue();
         if(context.mobileDataEnabled) {
            context.setMobileDataEnabled(false);
         }

         this.getStateMachine().dispatch(WifiStateEvent.AS_5_2C__ENABLE_CONDUCTOR_NETWORK);
      } catch (Exception e) {
         // The reflective lookup failed; mobile data is left as it is and the run goes on.
         this.getStateMachine().dispatch(WifiStateEvent.AS_5_2C__ENABLE_CONDUCTOR_NETWORK);
      }

   }
}
