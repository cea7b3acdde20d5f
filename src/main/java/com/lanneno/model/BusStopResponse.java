package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import java.util.List;

/**
 * The bus stops answer: the stops of an agency's routes.
 */
public class BusStopResponse extends Response {

    private List<Stop> stop;

    public List<Stop> getStop() {
        return stop;
    }

    public void setStop(List<Stop> stop) {
        this.stop = stop;
    }
}
