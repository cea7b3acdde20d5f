/*
 * Route flexibility categories; TransportMode gives one to every mode except UNKNOWN.
 */
package com.ralrobex.domain.planner.station;

public enum ModeConfig {
    FLOATING, SEMI_FLOATING, FIXED, UNKONW
}
