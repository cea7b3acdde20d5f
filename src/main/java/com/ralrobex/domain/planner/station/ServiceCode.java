/*
 * Two single-letter codes, each named the same as its constant.
 */
package com.ralrobex.domain.planner.station;

public enum ServiceCode {
    S("S"),
    F("F");
    private String name;

    ServiceCode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
