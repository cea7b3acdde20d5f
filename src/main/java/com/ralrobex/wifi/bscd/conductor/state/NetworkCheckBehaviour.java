/*
 * Handles a failed addNetwork by finding a saved network whose quoted SSID matches the AP entry
 * and reusing its network id. onEvent starts a 20-second watchdog thread and registers a
 * completion listener before it searches. A match leads to disabling the other networks. No match,
 * or no list at all, stops the watchdog and re-enters this state through the task executor. If the
 * watchdog runs out, waitAndCheck removes the listener and posts notifyFailed through the handler,
 * which dispatches the same failure event.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.WifiConfiguration;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

import java.util.Iterator;

public class NetworkCheckBehaviour extends BaseState {
   /**
    * Marked volatile because the watchdog thread reads it in waitAndCheck after onEvent sets it on
    * another thread.
    */
   private volatile EventListener completionListener;

   public NetworkCheckBehaviour() {
      super(WifiStateEvent.AS_5_0Cc_1__CONDUCTOR_NETWORK_CONFIGURATION_FAILED);
   }

   @Override
   public void onEvent(WifiStateEvent event) {
      final ConductorContext context = (ConductorContext)this.getStateMachine().getContext();
      String ssid = context.apInfo.ssid;
      String quotedSsid = (new StringBuffer("")).append("\"").append(ssid).append("\"").toString();
      final Thread waitThread = new Thread(NetworkCheckTaskRunnable.create(this, context));
      waitThread.start();
      final EventListener listener = new EventListener() {
         @Override
         public WifiStateEvent getEvent() {
            return WifiStateEvent.WM_SSCA__COMPLETED;
         }

         @Override
         public void onEvent(WifiStateEvent received) {
            // Only a completed connection on context.networkId stops the watchdog; any other
            // completion leaves it running.
            if(context.helper.getWifiManager().getConnectionInfo().getNetworkId() == context.networkId) {
               waitThread.interrupt();
               SuperBR.getInstance().getEventBus().unregister(this);
            }

         }
      };
      this.completionListener = listener;
      SuperBR.getInstance().getEventBus().register(listener);
      // A null list fails the same way as finding no matching SSID.
      if(context.helper.getWifiManager().getConfiguredNetworks() != null) {
         Iterator<WifiConfiguration> iterator = context.helper.getWifiManager().getConfiguredNetworks().iterator();

         WifiConfiguration configuration;
         do {
            if(!iterator.hasNext()) {
               // Stops the watchdog and removes the listener before retrying, so the re-entered
               // state starts with its own thread and listener.
               waitThread.interrupt();
               SuperBR.getInstance().getEventBus().unregister(listener);
               context.helper.getTaskExecutor().dispatch(WifiStateEvent.AS_5_0Cc_1__CONDUCTOR_NETWORK_CONFIGURATION_FAILED);
               return;
            }

            configuration = iterator.next();
         } while(!configuration.SSID.equals(quotedSsid));

         // The matched entry's id replaces the one left by the failed addNetwork, so the following
         // states work on the saved network.
         context.networkId = configuration.networkId;
         this.getStateMachine().dispatch(WifiStateEvent.AS_5_1__DISABLE_ALL_NETWORKS);
      } else {
         waitThread.interrupt();
         SuperBR.getInstance().getEventBus().unregister(listener);
         context.helper.getTaskExecutor().dispatch(WifiStateEvent.AS_5_0Cc_1__CONDUCTOR_NETWORK_CONFIGURATION_FAILED);
      }
   }

   /**
    * Posts the failure through the handler after 20 s. An interrupt means the connection was seen
    * or the failure was already posted, so nothing is posted.
    */
   final void waitAndCheck(ConductorContext context) {
      try {
         Thread.sleep(20000L);
         SuperBR.getInstance().getEventBus().unregister(this.completionListener);
         ((ConductorContext)this.getStateMachine().getContext()).handler.post(NetworkFailedTaskRunnable.create(context));
      } catch (InterruptedException e) {
         e.printStackTrace();
         DebugLogger.getInstance().logError("Configuration worked!!!");
      }

   }

   static void notifyFailed(ConductorContext context) {
      context.helper.getTaskExecutor().dispatch(WifiStateEvent.AS_5_0Cc_1__CONDUCTOR_NETWORK_CONFIGURATION_FAILED);
   }
}
