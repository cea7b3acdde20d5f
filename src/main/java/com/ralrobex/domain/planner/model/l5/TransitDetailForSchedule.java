/*
 * Adds the per-agency timetable route list to the shared transit leg fields; it stays null unless
 * filled from outside, since it has no setter.
 */
package com.ralrobex.domain.planner.model.l5;

import com.ralrobex.domain.planner.model.l4.DisplayInfoDetailedForSchedule;
import com.ralrobex.domain.planner.model.l4.TransitDetail;

import java.util.List;

/**
 * A transit leg whose routes run to a timetable.
 */
public class TransitDetailForSchedule extends TransitDetail {
    private List<DisplayInfoDetailedForSchedule> displayInfoDetailed;

    public List<DisplayInfoDetailedForSchedule> getDisplayInfoDetailed() {
        return displayInfoDetailed;
    }
}
