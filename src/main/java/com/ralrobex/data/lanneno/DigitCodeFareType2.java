/*
 * Pairs a digit code with a fare type id, one object per row of the digit code to fare type CSV
 * that FareDataLoader parses (first column code, second column fare type id); plain getters and
 * setters with no checks.
 */
package com.ralrobex.data.lanneno;

public class DigitCodeFareType2 {

    private String digitCode;
    private String fareTypeId;

    public String getDigitCode() {
        return this.digitCode;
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
        return "DigitCodeFareTypeDataModel{" +
                "digitCode='" + digitCode + '\'' +
                ", fareTypeId='" + fareTypeId + '\'' +
                '}';
    }
}
