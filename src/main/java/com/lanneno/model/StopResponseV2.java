package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;
import java.util.List;

/**
 * The nearby stops answer: the stops around the user, grouped by transit mode.
 */
public class StopResponseV2 extends Response {

    private List<Modes> modes;

    public List<Modes> getModes() {
        return modes;
    }

    public void setModes(List<Modes> modes) {
        this.modes = modes;
    }
}
