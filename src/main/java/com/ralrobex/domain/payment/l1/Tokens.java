/*
 * Represents one issued QR token: its type, code, status, ids, expiry, fare, route list, reference
 * ids, issue and display times, and BLE scan data. Identity rests on qrCodeId alone, so in
 * hash-based sets or maps tokens are matched and deduplicated by that id, whatever their other
 * fields hold.
 */
package com.ralrobex.domain.payment.l1;

import com.ralrobex.domain.payment.l0.BleScanData;
import com.ralrobex.domain.payment.l0.RouteDetails;

import java.util.List;

public class Tokens {

    private String type;
    private String qrCode;
    private String status;
    private String qrCodeId;
    /**
     * expiry, issueTime and displayDate are longs that start at 0 when never set; no unit or
     * conversion is applied here.
     */
    private long expiry;
    private List<RouteDetails> route;
    private double fare;
    private String masterQrCodeId;
    private String refTxnId;

    private long issueTime;
    private long displayDate;
    private BleScanData bleScanData;

    /**
     * Compares only qrCodeId, and the getClass check means a subclass instance is never equal to a
     * Tokens. If this object's qrCodeId is null a NullPointerException is thrown, while a null id
     * on the other object just gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Tokens tokens = (Tokens) o;
        return qrCodeId.equals(tokens.qrCodeId);
    }

    /**
     * Matches equals by hashing only qrCodeId and throws NullPointerException when it is null.
     * Changing qrCodeId through setQrCodeId while the token is in a HashSet or is a HashMap key
     * leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return qrCodeId.hashCode();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public List<RouteDetails> getRoute() {
        return route;
    }

    public void setRoute(List<RouteDetails> route) {
        this.route = route;
    }

    public double getFare() {
        return fare;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }

    public String getRefTxnId() {
        return refTxnId;
    }

    public void setRefTxnId(String refTxnId) {
        this.refTxnId = refTxnId;
    }

    public String getMasterQrCodeId() {
        return masterQrCodeId;
    }

    public void setMasterQrCodeId(String masterQrCodeId) {
        this.masterQrCodeId = masterQrCodeId;
    }

    public BleScanData getBleScanData() {
        return bleScanData;
    }

    public void setBleScanData(BleScanData bleScanData) {
        this.bleScanData = bleScanData;
    }

    @Override
    public String toString() {
        return "Tokens{" +
                "type='" + type + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", status='" + status + '\'' +
                ", qrCodeId='" + qrCodeId + '\'' +
                ", expiry=" + expiry +
                ", route=" + route +
                ", fare=" + fare +
                ", masterQrCodeId=" + masterQrCodeId +
                ", refTxnId=" + refTxnId +
                ", issueTime=" + issueTime +
                ", displayDate=" + displayDate +
                ", bleScanData=" + bleScanData +
                '}';
    }

    public long getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(long issueTime) {
        this.issueTime = issueTime;
    }

    public long getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(long displayDate) {
        this.displayDate = displayDate;
    }
}
