package com.ralrobex.domain.planner.model.l6;

import com.ralrobex.domain.planner.model.l5.TransitDetailForSchedule;

/**
 * A rail leg: trains run to a timetable.
 */
public class TransitDetailForRail extends TransitDetailForSchedule {
}
