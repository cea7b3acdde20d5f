/*
 * Finds candidate conductor access points for the state machine. In ISSUE_TICKET mode it
 * classifies the current candidates against the hotspot name and dispatches one of five outcomes.
 * In other modes it starts a Wi-Fi scan and waits for WM_SRAA__AVAILABLE on the SuperBR event bus
 * while a 12-second timeout thread races it; whichever finishes first stores the candidates in the
 * context and dispatches AS_4Cg__SCAN_RESULT_AP. Candidates come from the helper's interactor
 * first, or else from Android scan results filtered by the helper's SSID prefix, and entries
 * matching fixed hotspot prefixes are sent as location events.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.ScanResult;

import com.ralrobex.hotspot.HotspotLocationPayload;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.interactor.ApEntry;

import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

public class ScanForConductorAp extends BaseState {
  /**
   * Used only to choose which entries are sent as hotspot location events, not for candidate
   * filtering.
   */
  static final String[] hotspotPrefixes = new String[]{"NMMT", "BEST", "ESP_"};
  /**
   * Static and reassigned by every constructor, so the static logHotspotLocations uses the logger
   * of the most recently built instance.
   */
  static EventLogger logger;
  /**
   * Holds the bus listener for the current scan so the timeout path can unregister it. Each call
   * to startScanAndWait replaces it.
   */
  EventListener scanCallback;

  @Inject
  public ScanForConductorAp(EventLogger eventLogger) {
    super(WifiStateEvent.AS_4C__SCAN_FOR_CONDUCTOR_AP);
    logger = eventLogger;
  }

  /**
   * Returns true at the first prefix the SSID starts with; for example, "ESP_12" matches "ESP_".
   * An empty prefix matches every SSID, and a caught IndexOutOfBoundsException yields false.
   */
  public static boolean matchesAnyPrefix(String[] prefixes, ApEntry apEntry) {
    try {
      for (String prefix : prefixes) {
        if (apEntry.ssid.startsWith(prefix)) {
          return true;
        }
      }
      return false;
    } catch (IndexOutOfBoundsException e) {
      return false;
    }
  }

  @Override
  public void onEvent(WifiStateEvent wifiStateEvent) {
    ConductorContext conductorContext = getStateMachine().getContext();
    if (conductorContext.helper.getEventListener() == Action.ISSUE_TICKET) {
      evaluateScanResults(conductorContext);
    } else {
      // The listener and the timeout are set up before startScan so that a broadcast arriving
      // straight away is not missed.
      startScanAndWait(conductorContext);
      if (!conductorContext.helper.getWifiManager().startScan()) {
        // When startScan returns false, the same event is dispatched again through the task
        // executor, so the scan is retried with a new listener and timeout.
        conductorContext.helper.getTaskExecutor().dispatch(WifiStateEvent.AS_4C__SCAN_FOR_CONDUCTOR_AP);
      }
    }
  }

  private void startScanAndWait(final ConductorContext conductorContext) {
    final Thread timeoutThread = new Thread(ScanTimeoutRunnable.create(this, conductorContext));
    timeoutThread.start();
    this.scanCallback = new EventListener() {
      @Override
      public WifiStateEvent getEvent() {
        return WifiStateEvent.WM_SRAA__AVAILABLE;
      }

      @Override
      public void onEvent(WifiStateEvent wifiStateEvent) {
        // Unregistering first stops a later broadcast from publishing again. Interrupting the
        // timeout thread makes its sleep throw, so the timeout path does not publish as well.
        SuperBR.getInstance().getEventBus().unregister(this);
        timeoutThread.interrupt();
        ScanForConductorAp.this.publishScanResults(conductorContext);
      }
    };
    SuperBR.getInstance().getEventBus().register(this.scanCallback);
  }

  // Publishes whatever results exist if no scan broadcast arrives within 12 seconds.
  final void waitForScanResult(ConductorContext conductorContext) {
    try {
      // Sleeps for 12000 ms, that is 12 seconds. If the sleep is not interrupted, the scan
      // broadcast never arrived.
      Thread.sleep(12000);
      SuperBR.getInstance().getEventBus().unregister(this.scanCallback);
      DebugLogger.getInstance().logError("Scan step timed out. WM_SRAA__AVAILABLE not received!!!");
      com.ralrobex.wifi.bscd.analytics.EventLogger.getInstance().logExtras("Scan step timed out. WM_SRAA__AVAILABLE not received!!!", null, null);
      publishScanResults(conductorContext);
    } catch (InterruptedException e) {
      e.printStackTrace();
      DebugLogger.getInstance().logError("Scan step time out gone. WM_SRAA__AVAILABLE received!!!");
      com.ralrobex.wifi.bscd.analytics.EventLogger.getInstance().logExtras("Scan step time out gone. WM_SRAA__AVAILABLE received!!!", null, null);
    }
  }

  private void evaluateScanResults(ConductorContext conductorContext) {
    boolean multipleAps = false;
    boolean wrongRoute = false;
    boolean wrongDirection = false;
    boolean singleAp = false;
    List<ApEntry> candidates = fetchCandidates(conductorContext);
    if (candidates != null && candidates.size() != 0) {
      for (ApEntry ap : candidates) {
        // The first SSID equal to the hotspot name sets singleAp and is stored as apInfo and
        // foundNetwork. A second equal SSID sets multipleAps and ends the loop. For example, [H,
        // X, H] stops at index 2 with both flags true.
        if (ap.ssid.equals(conductorContext.helper.getHotspotName()) && singleAp) {
          multipleAps = true;
          conductorContext.multipleAps = true;
          break;
        } else if (ap.ssid.equals(conductorContext.helper.getHotspotName())) {
          singleAp = true;
          conductorContext.apInfo = ap;
          WifiChipHolder.foundNetwork = ap;
        } else {
          // An exact match on the alternate name counts as wrong direction. Otherwise, an SSID
          // that contains the helper's prefix and has the same length as the hotspot name counts
          // as wrong route.
          if (ap.ssid.equals(WifiChipHolder.getAlternateName())) {
            wrongDirection = true;
          } else {
            if (ap.ssid.contains(conductorContext.helper.ssidPrefix)) {
              if (ap.ssid.length() == conductorContext.helper.getHotspotName().length()) {
                wrongRoute = true;
              }
            }
          }
        }
      }
      // Priority order: multiple, then single, then wrong direction, then wrong route, and finally
      // not found.
      if (multipleAps) {
        getStateMachine().dispatch(WifiStateEvent.AS_4Cd__MULTIPLE_CONDUCTOR_AP);
      } else if (singleAp) {
        getStateMachine().dispatch(WifiStateEvent.AS_4Cb__CONDUCTOR_AP_FOUND);
      } else if (wrongDirection) {
        getStateMachine().dispatch(WifiStateEvent.AS_4Ce__WRONG_DIRECTION_CONDUCTOR_AP);
      } else if (wrongRoute) {
        getStateMachine().dispatch(WifiStateEvent.AS_4Cf__WRONG_ROUTE_CONDUCTOR_AP);
      } else {
        getStateMachine().dispatch(WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND);
      }
    } else {
      getStateMachine().dispatch(WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND);
    }
  }

  private void publishScanResults(ConductorContext conductorContext) {
    conductorContext.candidates = fetchCandidates(conductorContext);
    getStateMachine().dispatch(WifiStateEvent.AS_4Cg__SCAN_RESULT_AP);
  }

  static List<ApEntry> fetchCandidates(ConductorContext context) {
    String[] prefixes = new String[]{context.helper.ssidPrefix};

    List<ApEntry> aps = context.helper.interactor.getResults();

    // Android scan results are read only when the interactor has no results.
    if (aps == null || aps.size() == 0) {
      List<ScanResult> scanResults = context.helper.getWifiManager().getScanResults();

      if (scanResults == null || scanResults.size() == 0) {
        DebugLogger.getInstance().logDebug("ZERO Android scan results");
        com.ralrobex.wifi.bscd.analytics.EventLogger.getInstance().logExtras("ZERO Android scan results", null, null);
        // Returns the interactor's list unchanged, which may be null or empty. This return skips
        // logHotspotLocations.
        return aps;
      }
      aps = filterScanResults(prefixes, scanResults);
    }

    logHotspotLocations(aps);

    return aps;
  }

  static List<ApEntry> filterScanResults(String[] prefixes, List<ScanResult> scanResults) {
    Vector<ApEntry> candidates = new Vector<>();
    for (ScanResult scanResult : scanResults) {
      ApEntry entry = new ApEntry(scanResult.BSSID, scanResult.SSID);
      // Keeps the raw ScanResult on the entry next to its BSSID and SSID.
      entry.scanResult = scanResult;
      if (matchesAnyPrefix(prefixes, entry)) {
        candidates.add(entry);
      }
    }
    return candidates;
  }

  public static void logHotspotLocations(List<ApEntry> list) {
    for (ApEntry apEntry : list) {
      if (matchesAnyPrefix(hotspotPrefixes, apEntry)) {
        // Sends one location event per entry that matches one of the fixed hotspot prefixes.
        logger.sendEntry(logger.logEvent(EventLogger.LogType.HOTSPOT_LOCATION_MAPPER_EVENT, new HotspotLocationPayload(apEntry, null).toJson()));
      }
    }
  }
}
