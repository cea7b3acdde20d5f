package com.lanneno.model;

/**
 * Home city entry of the sync payload.
 */
public class DBSyncCity {

    private int id;

    private String updated;

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }
}
