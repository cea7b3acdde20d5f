package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;
import java.util.List;

/**
 * The offline data sync answer: the agencies whose data files have changed.
 */
public class SyncDBResponse extends Response {

    private List<Agencies> agencies;

    public List<Agencies> getAgencies() {
        return agencies;
    }

    public void setAgencies(List<Agencies> agencies) {
        this.agencies = agencies;
    }
}
