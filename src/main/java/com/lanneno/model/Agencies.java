/*
 * Holds one agency record as plain mutable values: a numeric id and short name, a full name, a
 * modification time kept as text, and two integer version counters. Nothing is checked on set, so
 * an unset int reads as 0 and an unset string as null.
 */
package com.lanneno.model;

public class Agencies {

    private int agencyid;

    private String agencyshortname;

    public int getAgencyid() {
        return agencyid;
    }

    public void setAgencyid(int agencyid) {
        this.agencyid = agencyid;
    }

    public String getAgencyshortname() {
        return agencyshortname;
    }

    public void setAgencyshortname(String agencyshortname) {
        this.agencyshortname = agencyshortname;
    }

    private int agency_data_version;
    private String agency_name;
    /**
     * agency_modified_time is stored verbatim as a String, so any parsing or comparing of times is
     * left to the caller.
     */
    private String agency_modified_time;
    private int agency_file_version;


    public int getAgency_data_version() {
        return agency_data_version;
    }

    public void setAgency_data_version(int agency_data_version) {
        this.agency_data_version = agency_data_version;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public String getAgency_modified_time() {
        return agency_modified_time;
    }

    public void setAgency_modified_time(String agency_modified_time) {
        this.agency_modified_time = agency_modified_time;
    }

    public int getAgency_file_version() {
        return agency_file_version;
    }

    public void setAgency_file_version(int agency_file_version) {
        this.agency_file_version = agency_file_version;
    }


}
