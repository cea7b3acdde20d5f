/*
 * Defines the tracking states EventLogger stacks, each mapped to the JSON key its timing stats
 * use.
 */
package com.ralrobex.logger;

public class Tracking {

  public static enum State {
    UNITIALIZED("unitialized"),
    APP("sid"),
    /**
     * All of these share "jid", so only one of them appears in each shipped record.
     */
    HOME("jid"), NMMT_TICKET("jid"), BEST_PPASS("jid"), BEST_TICKET("jid"), BEST_MPASS("jid"), BEST_DPASS("jid"),
    METRO_TICKET("jid"), METRO_TRIP_PASS("jid"), METRO_STORE_VALUE_PASS("jid"), METRO_PPASS("jid"), METRO_EXIT_TICKET("jid");

    String name = name();
    String trackingName;
    State(String trackingName) {
      this.trackingName = trackingName;
    }
  }
}
