package com.lanneno.model;

import java.io.Serializable;

/**
 * What a planner location box holds as its tag: the chosen point ("lat,lng"), the place's
 * reference (a place id, or where the point came from) and its name.
 */
public class BoxTag implements Serializable {

    private final String point;
    private final String ref;
    private final String name;

    public BoxTag(String point, String ref, String name) {
        this.point = point;
        this.ref = ref;
        this.name = name;
    }

    public String getPoint() {
        return point;
    }

    public String getRef() {
        return ref;
    }

    public String getName() {
        return name;
    }
}
