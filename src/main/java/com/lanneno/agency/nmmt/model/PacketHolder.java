/*
 * Mutable holder for an IP string, a protocol type, a company reference id, a data string, an int
 * version code and a custom message. Each field has a plain getter and setter with no checks.
 * Unset strings and the enum stay null, and versionCode stays 0.
 */
package com.lanneno.agency.nmmt.model;

import com.lanneno.utils.Enums;

public class PacketHolder {
    /**
     * Fields are package-private, so classes in this package can read and write them without going
     * through the accessors.
     */
    String myIp;
    Enums.ProtocolType protocolType;
    String companyReferenceId;
    String data;
    int versionCode;
    String customMessage;

    public String getCompanyReferenceId() {
        return companyReferenceId;
    }
    public void setCompanyReferenceId(String companyReferenceId) {
        this.companyReferenceId = companyReferenceId;
    }
    public Enums.ProtocolType getProtocolType() {
        return protocolType;
    }
    public void setProtocolType(Enums.ProtocolType protocolType) {
        this.protocolType = protocolType;
    }
    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }
    public String getMyIp() {
        return myIp;
    }
    public void setMyIp(String myIp) {
        this.myIp = myIp;
    }
    public int getVersionCode() {
        return versionCode;
    }
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    public String getCustomMessage() {
        return customMessage;
    }
    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }
}
