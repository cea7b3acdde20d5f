/*
 * Decides how the conductor flow proceeds when several conductor access points are in range. Under
 * Action.ISSUE_TICKET, onEvent either proceeds at once on enough scan results or races a 60-second
 * sleeping thread against scan-result events. Whichever side wins dispatches the next event; the
 * thread side reaches the state machine through the context's handler. The static
 * evaluateCandidates, handleMultipleAp and findByBssid work on scan entries passed in by the
 * caller. The public static fields hold results shared by every instance and caller.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.interactor.ApEntry;
import com.ralrobex.wifi.interactor.ApRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultipleApBehaviour extends BaseState {
   public static String firstBssid;
   public static String secondBssid;
   /**
    * Set to System.currentTimeMillis() by handleMultipleAp when it proceeds.
    */
   public static long lastTimestamp = 0L;
   public static int matchCount = 0;
   public static double powerFraction = 0.0D;
   public static int strongestLevel = 0;
   /**
    * The minimum successCount the first scan entry needs before the scan-result path proceeds;
    * both the immediate check and the listener read it.
    */
   public static int rssiThreshold = 7;
   /**
    * Filled and then cleared within each evaluateCandidates call that returns, so it is empty
    * between calls.
    */
   public static List<ApEntry> candidates = new ArrayList<>();
   public static boolean reservedFlag = false;
   public static boolean extraFlag = false;
   public static boolean connectedViaFraction = false;
   public static boolean connectedViaFinalWeight = false;

   public MultipleApBehaviour() {
      super(WifiStateEvent.AS_4Cd__MULTIPLE_CONDUCTOR_AP);
   }

   @Override
   public void onEvent(WifiStateEvent event) {
      ConductorContext context = (ConductorContext)this.getStateMachine().getContext();
      String initMap = ((ConductorContext)this.getStateMachine().getContext()).helper.ssidPrefix;
      // Scan results are checked only under ISSUE_TICKET; any other action sets itineraryMode and
      // hands this state's event back to the task executor.
      if(context.helper.getEventListener() == Action.ISSUE_TICKET) {
         this.checkScanResults(context);
      } else {
         context.itineraryMode = true;
         context.helper.getTaskExecutor().dispatch(WifiStateEvent.AS_4Cd__MULTIPLE_CONDUCTOR_AP);
      }

   }

   private void checkScanResults(final ConductorContext context) {
      final List entries = context.helper.interactor.getResults();
      // Proceeds at once when the first entry already has at least rssiThreshold successes, for
      // example 7 against the default of 7. An empty list always takes the waiting path.
      if(entries.size() > 0 && ((ApEntry)entries.get(0)).successCount >= rssiThreshold) {
         this.getStateMachine().dispatch(WifiStateEvent.AS_4Cd_1__PROCEEDED_BY_MULTIPLE_AP_SCAN_RESULTS);
      } else {
         // Falls back to a timeout unless enough scan results arrive first.
         final Thread waitThread = new Thread(SleepTaskRunnable.create(this));
         waitThread.start();
         // Kept in context.lastState, the reference the listener later passes to unregister.
         // Interrupting the sleeping thread before dispatching stops the 60-second timeout from
         // also posting.
         context.lastState = new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
               return WifiStateEvent.WM_SRAA__AVAILABLE;
            }

            @Override
            public void onEvent(WifiStateEvent received) {
               if(entries.size() > 0 && ((ApEntry)entries.get(0)).successCount >= MultipleApBehaviour.rssiThreshold) {
                  waitThread.interrupt();
                  MultipleApBehaviour.this.getStateMachine().dispatch(WifiStateEvent.AS_4Cd_1__PROCEEDED_BY_MULTIPLE_AP_SCAN_RESULTS);
                  SuperBR.getInstance().getEventBus().unregister(context.lastState);
               }

            }
         };
         SuperBR.getInstance().getEventBus().register(context.lastState);
      }
   }

   final void waitAndRetry() {
      try {
         // The sleep runs on the worker thread, and the timeout is posted to the context's handler
         // so it runs on the handler's thread. An interrupt from the scan-result listener skips
         // the post.
         Thread.sleep(60000L);
         ((ConductorContext)this.getStateMachine().getContext()).handler.post(TimeoutTaskRunnable.create(this));
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

   }

   final void onTimeout() {
      this.getStateMachine().dispatch(WifiStateEvent.AS_4Cd_0__PROCEEDED_BY_MULTIPLE_AP_TIMEOUT);
   }

   public static boolean evaluateCandidates(List<ApEntry> entries, String ssid) {
      int count = 0;

      int index;
      for(index = 0; index < entries.size(); ++index) {
         if(ssid.equals(entries.get(index).ssid)) {
            ++count;
            candidates.add(entries.get(index));
         }
      }

      // Needs at least one entry whose ssid equals the argument; with none, candidates is empty
      // and get(0) throws IndexOutOfBoundsException. The list is not cleared first, so this relies
      // on the clear at the end of the previous call.
      strongestLevel = candidates.get(0).successCount;
      matchCount = count;
      if(candidates.size() > 1) {
         // Ratio of the first two candidates' short average levels, for example 60 / 75 = 0.8. The
         // 1.0D factor forces double division.
         powerFraction = 1.0D * candidates.get(0).getLevelAvgShort() / candidates.get(1).getLevelAvgShort();
         firstBssid = candidates.get(0).bssid;
         secondBssid = candidates.get(1).bssid;
         int weightDiff = Math.abs(candidates.get(0).windowCount - candidates.get(1).windowCount);
         DebugLogger.getInstance().logDebug("Power Fraction_R: " + powerFraction + " | fW diff: " + weightDiff + " | Count: " + count);
         EventLogger.getInstance().logExtras("Power Fraction_R: " + powerFraction, "fW diff: " + weightDiff, count + "");
         // A windowCount gap of at least ApRegistry.maxFlapDiff sets the FinalWeight flag, and a
         // smaller gap sets the Fraction flag. With a single candidate both flags keep their
         // previous values.
         if(weightDiff >= ApRegistry.maxFlapDiff) {
            candidates.clear();
            connectedViaFinalWeight = true;
            connectedViaFraction = false;
            EventLogger.getInstance().logExtras("Connected via FinalWeight", powerFraction + "", weightDiff + "");
            return true;
         }

         connectedViaFinalWeight = false;
         connectedViaFraction = true;
         EventLogger.getInstance().logExtras("Connected via Fraction", powerFraction + "", weightDiff + "");
      }

      candidates.clear();
      // Every path that finishes returns true, so the outcome lives only in the static fields.
      return true;
   }

   public static void handleMultipleAp(List<ApEntry> entries, boolean proceed, BaseState state) {
      if(proceed) {
         ConductorContext context = (ConductorContext)state.getStateMachine().getContext();
         // findByBssid matches on ssid, here the hotspot name, so apInfo becomes the first entry
         // with that name, or null when none matches.
         context.apInfo = findByBssid(entries, context.helper.getHotspotName());
         lastTimestamp = System.currentTimeMillis();
         WifiChipHolder.foundNetwork = context.apInfo;
         // The multiple-AP watchdog event is dispatched before the conductor AP watchdog event.
         state.getStateMachine().dispatch(WifiStateEvent.AS_4Cd_1Ca__MULTIPLE_AP_WATCHDOG);
         state.getStateMachine().dispatch(WifiStateEvent.AS_4Cc__CONDUCTOR_AP_WATCHDOG);
      } else {
         state.getStateMachine().dispatch(WifiStateEvent.AS_4Cd_1Cb__NEARBY_MULTIPLE_CONDUCTOR_AP);
      }

   }

   /**
    * Linear scan that returns the first entry whose ssid equals the argument. An entry with a null
    * ssid is just a non-match, since equals is called on the argument.
    */
   public static ApEntry findByBssid(List<ApEntry> entries, String ssid) {
      Iterator<ApEntry> iterator = entries.iterator();
      while(iterator.hasNext()) {
         ApEntry entry = iterator.next();
         if(ssid.equals(entry.ssid)) {
            return entry;
         }
      }

      return null;
   }
}
