/*
 * A plain mutable holder for one chosen route summary and its display label; both fields stay null
 * until set, and the results activity fills them just before opening the details screen.
 */
package com.ralrobex.lanneno.planner.result;

import com.ralrobex.lanneno.planner.detail.RouteSummary;

import javax.inject.Inject;

public class PlannerResultSelection {
    private RouteSummary selection;
    private String label;

    @Inject
    public PlannerResultSelection() {
    }

    public RouteSummary getSelection() {
        return selection;
    }

    public void setSelection(RouteSummary selection) {
        this.selection = selection;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
