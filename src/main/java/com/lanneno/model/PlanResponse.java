package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;
import java.util.List;

/**
 * The trip planner's answer: the journeys it found.
 */
public class PlanResponse extends Response {

    private List<Solution> solutions;

    public List<Solution> getSolutions() {
        return solutions;
    }

    public void setSolutions(List<Solution> solutions) {
        this.solutions = solutions;
    }
}
