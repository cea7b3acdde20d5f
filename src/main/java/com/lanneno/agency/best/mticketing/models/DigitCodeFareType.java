/*
 * Holds one mapping from a digit code to a fare type id, both kept as strings, with plain
 * accessors and a toString that quotes both values.
 */
package com.lanneno.agency.best.mticketing.models;

public class DigitCodeFareType {

    private String digitCode;
    private String fareTypeId;

    public String getDigitCode() {
        return digitCode;
    }

    public void setDigitCode(String digitCode) {
        this.digitCode = digitCode;
    }

    public String getFareTypeId() {
        return fareTypeId;
    }

    public void setFareTypeId(String fareTypeId) {
        this.fareTypeId = fareTypeId;
    }

    @Override
    public String toString() {
        return "DigitCodeFareType{" +
                "digitCode='" + digitCode + '\'' +
                ", fareTypeId='" + fareTypeId + '\'' +
                '}';
    }
}
