/*
 * Builds JSON log records tagged with device, user and state-tracking data, and ships them.
 * Callers push and pop Tracking states with enterState, leaveState and popState. Each stacked
 * state owns a StateTimer in stateTimers, so the stack and the map must change together.
 * logMessage and logEvent create a LogEntry and only write it to the debug sink. sendEntry then
 * adds metadata, user fields and per-state timing stats, ships the record through ShipperLogger,
 * and raises the event count of every stacked state. Most methods peek at the stack, so at least
 * one state must be entered first.
 */
package com.ralrobex.logger;

import com.ralrobex.core.DeviceInfo;
import com.ralrobex.core.Logger;
import com.ralrobex.core.UserInfo;
import com.ralrobex.shipper.ShipperLogger;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.inject.Inject;

public abstract class EventLogger {

  @Inject
  Logger sink;
  @Inject
  ShipperLogger shipper;
  @Inject
  DeviceInfo deviceInfo;
  @Inject
  UserInfo userInfo;

  /**
   * Each state appears at most once, because enterState searches before pushing; every state on
   * the stack has a matching timer in stateTimers.
   */
  private Stack<Tracking.State> stateStack = new Stack<>();
  Map<Tracking.State, StateTimer> stateTimers = new HashMap<>();
  /**
   * Set by sendEntry to the first entry shipped in a BEST_TICKET or NMMT_TICKET state. It shares
   * that JsonObject, so it also holds the fields sendEntry adds afterwards.
   */
  JsonObject lastJson;

  public EventLogger() {
  }

  public void enterState(Tracking.State t) {
    //all we need to do here is keep track of the stack,
    //if it exists then keep track of the timer, and reset the timer.
    //this enables us to determine how many times in one state, and differentiate
    //between states that were interspersed.
    if (stateStack.search(t) == -1) {
      stateStack.push(t);
      // A fresh timer starts at -1; onEnter brings its entry and event counts to 0, meaning no
      // events have been sent yet in this state.
      stateTimers.put(stateStack.peek(), new StateTimer());
      stateTimers.get(stateStack.peek()).onEnter();
    } else {
      // If t is already stacked, this restarts the timer of t, wherever it sits on the stack.
      stateTimers.get(t).restart();
    }
  }

    /**
     * Restarts the top state's timer; Stack.peek throws EmptyStackException when no state has been
     * entered.
     */
    public void restartTimer(){
        stateTimers.get(stateStack.peek()).restart();
    }

  private void addActiveHomeCount(JsonObject o){
    o.addProperty("ahc", this.deviceInfo.getContextHash());
  }

  private void addUserFields(JsonObject o){
    o.addProperty("ufp", userInfo.getEmail());
    o.addProperty("urfp", userInfo.getProfileEmail());
  }

  private void addCustomTime(JsonObject o){
    o.addProperty("@ctim", deviceInfo.getTimestamp());
  }

  /**
   * Requires a non-empty stack, since peek throws EmptyStackException otherwise; logMessage and
   * logEvent both call this.
   */
  private void addLastTrackingName(JsonObject o){
    //name of the state at the top of the stack.
    o.addProperty("lpt", stateStack.peek().name);
  }

  /**
   * Builds the record but only writes it to the debug sink; pass the returned entry to sendEntry
   * to ship it.
   */
  public LogEntry logMessage(String message) {
    JsonObject o = new JsonObject();
    addActiveHomeCount(o);
    addUserFields(o);
    addCustomTime(o);
    addLastTrackingName(o);
    o.addProperty("message", message);

    sink.debug("ALOGGER", o.toString());
    return new LogEntry(o);
  }

  public LogEntry logEvent(LogType t, JsonObject detail) {
    JsonObject o = new JsonObject();
    addActiveHomeCount(o);
    addUserFields(o);
    addCustomTime(o);
    addLastTrackingName(o);

    // Nests the detail object under the type's short key, e.g. LOCATION_EVENT puts it under "loc".
    o.add(t.shortName, detail);

    sink.debug("ALOGGER", o.toString());
    return new LogEntry(o);
  }

  private void addMetadata(JsonObject o){
    //on the first event of the app state, attach device and user metadata.
    Tracking.State t = stateStack.peek();
    if(t == Tracking.State.APP) {
      // Zero means no entry has been sent since APP was entered or restarted, because
      // addStateTimings increments the count after each send.
      if (stateTimers.get(t).getEventCount() == 0) {
        JsonObject m = new JsonObject();
        m.addProperty("pfp", deviceInfo.getBuildInfo());
        m.addProperty("ad", deviceInfo.getAppVersion());
        m.addProperty("osd", deviceInfo.getOsVersion());
        m.addProperty("pd", deviceInfo.getDeviceModel());
        m.addProperty("ufp", userInfo.getEmail());
        m.addProperty("urfp", userInfo.getProfileEmail());
        List<String> accounts = userInfo.getAccounts();
        if (accounts.size() > 0) {
          Iterator<String> accountIterator = accounts.iterator();
          String accountsString = "";
          while (accountIterator.hasNext()) {
            // Each account is followed by a separator, so ["a", "b"] becomes "a|b|"; an empty list
            // leaves "uae" out.
            accountsString += accountIterator.next() + "|";
          }
          m.addProperty("uae", accountsString);
        }
        o.add("pmd", m);
      }
    }
  }

  /**
   * Writes the same ufp and urfp keys as addUserFields; addProperty replaces the old values with
   * current ones.
   */
  private void addUserTrackingFields(JsonObject o){
    o.addProperty("ufp", userInfo.getEmail());
    o.addProperty("urfp", userInfo.getProfileEmail());
  }

  private void addStateTimings(JsonObject o){
    //add the timing stats of every state on the stack.
    Iterator<Tracking.State> i = stateStack.iterator();
    while(i.hasNext()){
      Tracking.State t = i.next();
      StateTimer st = stateTimers.get(t);
      String stateStats = st.getEntryCount() + "|" + st.getEventCount() + "|" + st.getEnterTime();
      o.addProperty(t.trackingName, stateStats);
      // Incremented after reading, so the stats count only the events sent before this one.
      st.incrementEventCount();
    }
  }

  public void sendEntry(LogEntry l) {
    Tracking.State t = stateStack.peek();
    // Checked before addStateTimings runs, so an event count of 0 picks out the first entry sent
    // in the ticket state.
    if ((t == Tracking.State.BEST_TICKET || t == Tracking.State.NMMT_TICKET)){
      if(stateTimers.get(t).getEventCount() == 0) {
        lastJson = l.json;
      }
    }
    // addMetadata must run before addStateTimings, which raises the APP count that addMetadata
    // tests.
    addMetadata(l.json);
    addUserTrackingFields(l.json);
    addStateTimings(l.json);

    shipper.log(l.json);
    sink.debug("SHIPPER", l.json.toString());
  }

  public JsonObject getLastJson(){
    return this.lastJson;
    }

  /**
   * Expects t to be the top state: t's timer is removed, but pop removes whatever is on top.
   */
  public void leaveState(Tracking.State t) {
    stateTimers.get(t).resetCounters();
    stateTimers.remove(t);
    stateStack.pop();

  }

  public void popState() {
    if (stateStack.empty()) {
      throw new IllegalStateException();
    }

    // APP is never popped, so it stays as the base state; calling this with only APP left does
    // nothing.
    if (stateStack.peek() != Tracking.State.APP) {
      stateTimers.get(stateStack.peek()).resetCounters();
      stateTimers.remove(stateStack.peek());
      stateStack.pop();
    }
  }

  /**
   * shortName is the JSON key under which logEvent nests the detail object.
   */
  public enum LogType {
    LOCATION_EVENT("loc"),
    HOTSPOT_LOCATION_MAPPER_EVENT("hlm"),
    METRO_EVENT("rm"),
    NETWORK_CALL_LOG("ncl");

    private String shortName;
    LogType(String shortName) {
      this.shortName = shortName;
    }
  }

  /**
   * Inner class holding one record's JSON between logMessage or logEvent and sendEntry.
   */
  public class LogEntry {
    JsonObject json;

    LogEntry(JsonObject o) {
      this.json = o;
    }
  }

/**
 * Returns the top state's enter time in epoch milliseconds from System.currentTimeMillis, not an
 * elapsed span.
 */
public long getStateDuration(){
return stateTimers.get(stateStack.peek()).getStartTime();
}

}
