/*
 * Timing kinds; TransportMode assigns one to each of its modes.
 */
package com.ralrobex.domain.planner.station;

public enum ModeTimes {
    FREQUENCY, SCHEDULE, NOT_APPLICABLE
}
