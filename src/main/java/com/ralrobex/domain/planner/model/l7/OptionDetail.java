package com.ralrobex.domain.planner.model.l7;

import com.ralrobex.domain.planner.model.l4.TransitDetail;

import java.util.List;

/**
 * The details of one chosen option: its transit legs with their routes.
 */
public class OptionDetail {
    private List<TransitDetail> transit;

    public List<TransitDetail> getTransit() {
        return transit;
    }
}
