package com.lanneno.model;

/**
 * City entry of the settings payload: id and name, with created and updated times in millis.
 */
public class DBSettingsCity {

    private int id;

    private String value;

    private long created;

    private long updated;

    public void setId(int id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
