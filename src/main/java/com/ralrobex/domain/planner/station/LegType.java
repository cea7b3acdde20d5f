/*
 * Four kinds of journey leg, with no data or behavior attached.
 */
package com.ralrobex.domain.planner.station;

public enum LegType {
    ACCESS, TRANSIT, EGRESS, INTERMEDIATE_WALK_LEG
}
