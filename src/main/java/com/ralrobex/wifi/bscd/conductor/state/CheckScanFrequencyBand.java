/*
 * Runs one state-machine step that reads the Wi-Fi frequency band through reflection on
 * WifiManager, tries to set the band to automatic when the reading is not accepted, and then
 * always moves on to AS_3_0__SAVE_ACTIVE_NETWORK. checkFrequencyBand accepts only the values 0 and
 * 2. Any other value, or a failed reflective lookup or call, gives false, and false triggers
 * setFrequencyBandAutomatic. Both helpers log their failures to EventLogger and swallow them, so
 * the final dispatch runs whatever the outcome.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.WifiManager;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CheckScanFrequencyBand extends BaseState {
  public CheckScanFrequencyBand() {
    super(WifiStateEvent.AS_2_1_CHECK_SCAN_FREQUENCY_BAND);
  }

  @Override
  public void onEvent(WifiStateEvent wifiStateEvent) {
    ConductorContext conductorContext = getStateMachine().getContext();
    // A false result covers both a band of 1 and a failed reflective read, so a failed read also
    // leads to an attempt to set the band.
    if (!checkFrequencyBand(conductorContext.helper.getWifiManager())) {
      setFrequencyBandAutomatic(conductorContext.helper.getWifiManager());
    }
    // This dispatch is unconditional, so it happens even when setting the band failed.
    getStateMachine().dispatch(WifiStateEvent.AS_3_0__SAVE_ACTIVE_NETWORK);
  }

  // The frequency band accessors are hidden WifiManager APIs, so they are reached via reflection.
  public boolean checkFrequencyBand(WifiManager wifiManager) {
    // Starts as false so that a caught exception, or a value matching no case, returns false.
    boolean bandAccepted = false;
    try {
      Method getFrequencyMethod = wifiManager.getClass().getMethod("getFrequencyBand");
      try {
        // For example, a result of 1 (logged as 5 GHz) leaves bandAccepted false, and onEvent then
        // resets the band. Results of 0 and 2 are accepted as they are.
        switch (((Integer) getFrequencyMethod.invoke(wifiManager)).intValue()) {
          case 0:
            EventLogger.getInstance().logExtras("Frequency: Automatic", null, null);
            bandAccepted = true;
            break;
          case 1:
            EventLogger.getInstance().logExtras("Frequency: 5Ghz", null, null);
            bandAccepted = false;
            break;
          case 2:
            EventLogger.getInstance().logExtras("Frequency: 2.4Ghz", null, null);
            bandAccepted = true;
            break;
        }
      } catch (IllegalAccessException e) {
        EventLogger.getInstance().logExtras("Could not get frequency value: " + e.getClass().getName(), null, null);
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        EventLogger.getInstance().logExtras("Could not get frequency value: " + e.getClass().getName(), null, null);
        e.printStackTrace();
      }
    } catch (NoSuchMethodException e) {
      EventLogger.getInstance().logExtras("Could not get frequency value: " + e.getClass().getName(), null, null);
      e.printStackTrace();
    }
    return bandAccepted;
  }

  public void setFrequencyBandAutomatic(WifiManager wifiManager) {
    try {
      // The method is looked up by the exact (int, boolean) signature. If the device has no such
      // method, a NoSuchMethodException is raised and only logged.
      Method setFrequencyMethod = wifiManager.getClass().getMethod("setFrequencyBand", new Class[]{Integer.TYPE, Boolean.TYPE});
      try {
        // Passes 0, the value that checkFrequencyBand logs as automatic, together with true for
        // the boolean argument.
        setFrequencyMethod.invoke(wifiManager, new Object[]{Integer.valueOf(0), true});
        EventLogger.getInstance().logExtras("Frequency set to automatic", null, null);
      } catch (IllegalAccessException e) {
        EventLogger.getInstance().logExtras("Could not set frequency to automatic: " + e.getClass().getName(), null, null);
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        EventLogger.getInstance().logExtras("Could not set frequency to automatic: " + e.getClass().getName(), null, null);
        e.printStackTrace();
      }
    } catch (NoSuchMethodException e) {
      EventLogger.getInstance().logExtras("Could not set frequency to automatic: " + e.getClass().getName(), null, null);
      e.printStackTrace();
    }
  }
}
