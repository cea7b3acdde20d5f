/*
 * Per-state counters and entry timestamp kept by EventLogger.
 */
package com.ralrobex.logger;

import javax.inject.Inject;

class StateTimer {
  /**
   * Counts start at -1, so the first onEnter sets the entry and event counts to 0.
   */
  private long entryCount = -1;
  private long enterTime;
  private long eventCount = -1;
  private long actionCount = -1;
  private int stateFlag = -1;

  @Inject
  public StateTimer(){
  }


  void onEnter() {
    entryCount++;
    enterTime = System.currentTimeMillis();
    actionCount++;
    eventCount++;
  }

  long getEntryCount() {
    return entryCount;
  }

  public long getStartTime(){
    return enterTime;
  }

  long getEnterTime() {
    return enterTime;
  }

  long getEventCount() {
    return eventCount;
  }

  void incrementEventCount() {
    eventCount++;
  }

  void resetCounters() {
    eventCount = -1;
    actionCount = -1;
  }

  /**
   * Resets the event and action counts but lets entryCount keep growing: enter then restart gives
   * entryCount 1 and eventCount 0.
   */
  void restart(){
    resetCounters();
    onEnter();
  }
}
