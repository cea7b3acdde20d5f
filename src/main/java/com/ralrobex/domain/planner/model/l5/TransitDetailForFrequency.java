/*
 * Adds the per-agency frequency route list to the shared transit leg fields; with no setter here,
 * the list stays null unless filled from outside.
 */
package com.ralrobex.domain.planner.model.l5;

import com.ralrobex.domain.planner.model.l4.DisplayInfoDetailedForFrequency;
import com.ralrobex.domain.planner.model.l4.TransitDetail;

import java.util.List;

/**
 * A transit leg whose routes run every few minutes.
 */
public class TransitDetailForFrequency extends TransitDetail {
    private List<DisplayInfoDetailedForFrequency> displayInfoDetailed;

    public List<DisplayInfoDetailedForFrequency> getDisplayInfoDetailed() {
        return displayInfoDetailed;
    }
}
