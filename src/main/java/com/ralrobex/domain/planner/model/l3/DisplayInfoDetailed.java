package com.ralrobex.domain.planner.model.l3;

/**
 * The routes of one agency on a transit leg; subclasses carry them by schedule or by frequency.
 */
public class DisplayInfoDetailed {
    private String agencyName;

    public String getAgencyName() {
        return agencyName;
    }
}
