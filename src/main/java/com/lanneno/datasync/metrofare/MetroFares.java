/*
 * Gson model for a fare response whose "data" JSON array becomes a list of MetroFare entries; the
 * getter returns that list itself.
 */
package com.lanneno.datasync.metrofare;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MetroFares {

    @SerializedName("data")
    private List<MetroFare> data;

    /**
     *
     * @return
     * The data
     */
    public List<MetroFare> getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(List<MetroFare> data) {
        this.data = data;
    }

}
