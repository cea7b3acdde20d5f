/*
 * Wraps a single DBSyncCity as homecity, null until set.
 */
package com.lanneno.model;

public class DBSyncBody {

    private DBSyncCity homecity;

    public DBSyncCity getHomecity() {
        return homecity;
    }

    public void setHomecity(DBSyncCity homecity) {
        this.homecity = homecity;
    }
}
