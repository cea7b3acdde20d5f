/*
 * Holds the body of the metro start-trip POST. MetroStartTripRequestConfig turns it into JSON with
 * Gson, so each field name is the JSON key the server reads. Most fields have only a setter,
 * because the object is built, sent and then not read again.
 */
package com.lanneno.agency.metro.model;

/**
 * The body of a metro start-trip request: which pass of which agency starts a trip, and when.
 */
public class MetroTripStartRequest {

    /**
     * Company is one of only two fields that can be read back; itemSubType is the other.
     */
    private String company;
    private String companyReferenceId;
    private String bookingNo;
    private String itemType;
    private String itemSubType;
    private String companyItemId;
    /**
     * The issue time is sent as text in whatever form the caller formats it.
     */
    private String issueTime;
    /**
     * Being an int, this field goes out as 0 when it is never set. String fields left null are
     * omitted by Gson's default settings.
     */
    private int itemExtendedTypeId;
    private String itemExtendedType;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyReferenceId(String companyReferenceId) {
        this.companyReferenceId = companyReferenceId;
    }

    public void setBookingNo(String bookingNo) {
        this.bookingNo = bookingNo;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemSubType() {
        return itemSubType;
    }

    public void setItemSubType(String itemSubType) {
        this.itemSubType = itemSubType;
    }

    public void setCompanyItemId(String companyItemId) {
        this.companyItemId = companyItemId;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public void setItemExtendedTypeId(int itemExtendedTypeId) {
        this.itemExtendedTypeId = itemExtendedTypeId;
    }

    public void setItemExtendedType(String itemExtendedType) {
        this.itemExtendedType = itemExtendedType;
    }
}
