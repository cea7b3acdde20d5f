/*
 * Two coach kinds, each with a name equal to its constant name.
 */
package com.ralrobex.domain.planner.station;

public enum CoachType {
    AC("AC"),
    Ladies("Ladies");
    private String name;

    CoachType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
