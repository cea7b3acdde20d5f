/*
 * Mutable holder that pairs a fare type string with integer source and destination stop ids. Its
 * toString shows all three fields.
 */
package com.ralrobex.domain.agency;

public class QRScanModel {
    private String fareType;
    /**
     * The stop ids are ints here, while Stop2 carries its id as a String. Unset ids read as 0.
     */
    private int sourceStopId;
    private int destinationStopId;

    public String getFareType() {
        return fareType;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public int getSourceStopId() {
        return sourceStopId;
    }

    public void setSourceStopId(int sourceStopId) {
        this.sourceStopId = sourceStopId;
    }

    public int getDestinationStopId() {
        return destinationStopId;
    }

    public void setDestinationStopId(int destinationStopId) {
        this.destinationStopId = destinationStopId;
    }

    @Override
    public String toString() {
        // fareType is printed in single quotes. An unset model therefore prints
        // QRScanModel{fareType='null', sourceStopId=0, destinationStopId=0}.
        return "QRScanModel{" +
                "fareType='" + fareType + '\'' +
                ", sourceStopId=" + sourceStopId +
                ", destinationStopId=" + destinationStopId +
                '}';
    }
}
