package com.lanneno.datasync.metrofare;

import com.google.gson.annotations.SerializedName;

public class MetroFare {

    @SerializedName("name")
    private String name;
    @SerializedName("pass_id")
    private String passId;
    @SerializedName("fareTableId")
    private Long fareTableId;
    /**
     * Filled from a nested JSON array; it stays null when the key is absent.
     */
    @SerializedName("fare")
    private int[][] fare;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("description")
    private String description;
    /**
     * startDate, endDate, description and fareVersion have no accessors here; Gson fills them by
     * reflection.
     */
    @SerializedName("fareVersion")
    private String fareVersion;

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The passId
     */
    public String getPassId() {
        return passId;
    }

    /**
     * @param passId The pass_id
     */
    public void setPassId(String passId) {
        this.passId = passId;
    }

    /**
     * @return The fareTableId
     */
    public Long getFareTableId() {
        return fareTableId;
    }

    /**
     * @param fareTableId The fareTableId
     */
    public void setFareTableId(Long fareTableId) {
        this.fareTableId = fareTableId;
    }

    /**
     * @return The fare
     */
    public int[][] getFare() {
        return fare;
    }

    /**
     * @param fare The fare
     */
    public void setFare(int[][] fare) {
        this.fare = fare;
    }

    /**
     * @return The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * @param updatedAt The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
