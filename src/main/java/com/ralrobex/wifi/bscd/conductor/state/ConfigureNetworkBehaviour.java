/*
 * Adds a network built from the context's AP entry to the platform's saved Wi-Fi networks, then
 * moves the state machine on according to the outcome. onEvent first logs each saved network whose
 * SSID starts with one of two fixed prefixes. It then calls buildConfiguration, addNetwork and
 * saveConfiguration in that order. RetryConfigureNetworkBehaviour reuses the static
 * buildConfiguration, so both states add the same configuration for the same context.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.WifiConfiguration;
import android.os.Build;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.interactor.ApEntry;

import java.util.Iterator;

import javax.inject.Inject;

public class ConfigureNetworkBehaviour extends BaseState {
   @Inject
   public ConfigureNetworkBehaviour() {
      super(WifiStateEvent.AS_5_0__CONFIGURE_CONDUCTOR_NETWORK);
   }

   // Compares the four characters after the opening quote of the SSID with the known prefixes.
   static boolean isSavedNetwork(WifiConfiguration configuration) {
      // An SSID of fewer than five characters, quotes included, makes substring throw
      // IndexOutOfBoundsException, and the catch turns that into false.
      try {
         String[] prefixes = new String[]{"NMMT", "BEST"};
         int count = prefixes.length;

         for(int index = 0; index < count; ++index) {
            String prefix = prefixes[index];
            boolean matches = prefix.equalsIgnoreCase(configuration.SSID.substring(1, 5));
            if(matches) {
               return true;
            }
         }

         return false;
      } catch (IndexOutOfBoundsException e) {
         return false;
      }
   }

   @Override
   public void onEvent(WifiStateEvent event) {
      ConductorContext context = (ConductorContext)this.getStateMachine().getContext();
      // getConfiguredNetworks can return null; the saved-network logging is then skipped and
      // configuration still goes ahead.
      if(context.helper.getWifiManager().getConfiguredNetworks() != null) {
         Iterator<WifiConfiguration> iterator = context.helper.getWifiManager().getConfiguredNetworks().iterator();

         while(iterator.hasNext()) {
            WifiConfiguration saved = iterator.next();
            // This check must come before isSavedNetwork, which calls substring on the SSID.
            if(saved.SSID == null) {
               DebugLogger.getInstance().logDebug("SAVED NETWORK is null");
            } else if(isSavedNetwork(saved)) {
               DebugLogger logger = DebugLogger.getInstance();
               StringBuilder builder = new StringBuilder();
               builder.append("SAVED NETWORK ").append(saved.SSID);
               logger.logDebug(builder.toString());
               // Drops the first and last characters, the quotes, so a stored "ABCDxy" is logged
               // as ABCDxy.
               EventLogger.getInstance().logExtras(saved.SSID.substring(1, -1 + saved.SSID.length()), "SAVED NETWORK", null);
            }
         }
      }

      WifiConfiguration configuration = buildConfiguration(context.useBssid, context.apInfo, context.helper.getPassphrase());
      context.networkId = context.helper.getWifiManager().addNetwork(configuration);
      // Below API 23 the failure starts the Wi-Fi off-and-on cycle that ends in
      // RetryConfigureNetworkBehaviour. From API 23 it goes to NetworkCheckBehaviour, which looks
      // for an already saved entry with the same SSID.
      if(context.networkId == -1) {
         if(Build.VERSION.SDK_INT < 23) {
            this.getStateMachine().dispatch(WifiStateEvent.AS_5_0Cb_0__RESET_DISABLE_WIFI_HARDWARE);
         } else {
            this.getStateMachine().dispatch(WifiStateEvent.AS_5_0Cc_1__CONDUCTOR_NETWORK_CONFIGURATION_FAILED);
         }
      } else if(context.networkId > -1) {
         // A failed save hands this state's own event to the task executor, so the network is
         // added again; wifiConfig is stored only after a successful save.
         if(!context.helper.getWifiManager().saveConfiguration()) {
            context.helper.getTaskExecutor().dispatch(WifiStateEvent.AS_5_0__CONFIGURE_CONDUCTOR_NETWORK);
         } else {
            context.wifiConfig = configuration;
            this.getStateMachine().dispatch(WifiStateEvent.AS_5_1__DISABLE_ALL_NETWORKS);
         }
      }
   }

   static WifiConfiguration buildConfiguration(boolean useBssid, ApEntry entry, String password) {
      WifiConfiguration configuration = new WifiConfiguration();
      StringBuffer buffer = new StringBuffer("");
      buffer.append("\"");
      buffer.append(entry.ssid);
      buffer.append("\"");
      configuration.SSID = buffer.toString();
      // The BSSID is not pinned on this one device model.
      if(useBssid && !isLenovoModel()) {
         // The quoted SSID was already copied out by toString, so the buffer can be emptied and
         // reused; the BSSID is stored without quotes.
         buffer.setLength(0);
         configuration.BSSID = buffer.append(entry.bssid).toString();
      }

      // Each set call turns on one index in the platform's bit sets, so several protocols,
      // pairwise ciphers and group ciphers are allowed at once.
      configuration.allowedAuthAlgorithms.set(0);
      configuration.allowedProtocols.set(1);
      configuration.allowedProtocols.set(0);
      configuration.allowedKeyManagement.set(1);
      configuration.allowedPairwiseCiphers.set(2);
      configuration.allowedPairwiseCiphers.set(1);
      configuration.allowedGroupCiphers.set(0);
      configuration.allowedGroupCiphers.set(1);
      configuration.allowedGroupCiphers.set(3);
      configuration.allowedGroupCiphers.set(2);
      configuration.status = 1;
      // The passphrase is wrapped in quotes, so a passphrase abc is stored as "abc".
      configuration.preSharedKey = "\"" + password + "\"";
      configuration.priority = 100000;
      return configuration;
   }

   /**
    * Exact, case-sensitive match of Build.MODEL against one fixed model string; any other model
    * string, even a close variant, returns false.
    */
   static boolean isLenovoModel() {
      return Build.MODEL.equals("Lenovo A7020a48");
   }
}
