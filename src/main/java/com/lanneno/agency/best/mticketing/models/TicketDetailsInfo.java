/*
 * Holds one ticket's details as strings under short names, including price parts, stage values and
 * a timestamp. setPriceDetails and setStageDetails fill several fields in one call.
 * getActualAmount, getAdditionalAmount and getDiscountAmount parse the price strings into doubles
 * each time they are read.
 */
package com.lanneno.agency.best.mticketing.models;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TicketDetailsInfo {
    String transactionNo;
    String id;
    String adl;
    String fsn;
    String tsn;
    String fsnm;
    String tsnm;
    String prt;
    String tc;
    String tt;
    String sc;
    String st;
    String ds;
    String ts;
    String rt;
    String ct;
    String tinfo;
    int btp;

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    /**
     * Stores actualAmount in prt, ticketCharge in tc, ticketTax in tt, surcharge in sc, serviceTax
     * in st and discount in ds.
     */
    public void setPriceDetails(String actualAmount, String ticketCharge, String ticketTax, String surcharge, String serviceTax, String discount){
        this.prt =  actualAmount;
        this.tc = ticketCharge;
        this.tt = ticketTax;
        this.sc = surcharge;
        this.st = serviceTax;
        this.ds = discount;
    }

    /**
     * Stores adultCount in adl, the stage numbers in fsn and tsn, the stage names in fsnm and
     * tsnm, timeStamp in ts and routeType in rt; ct, tinfo, btp and transactionNo are set only
     * through their own setters.
     */
    public void setStageDetails(String id, String adultCount, String fromStageNumber, String toStageNumber, String fromStageName, String toStageName, String timeStamp, String routeType){
        this.id = id;
        this.adl = adultCount;
        this.fsn = fromStageNumber;
        this.tsn = toStageNumber;
        this.fsnm = fromStageName;
        this.tsnm = toStageName;
        this.ts = timeStamp;
        this.rt = routeType;
    }

    /**
     * Parses prt on every call, with no fallback: a null prt throws NullPointerException and a
     * non-numeric one throws NumberFormatException.
     */
    public double getActualAmount() {
        return Double.parseDouble(prt);
    }

    /**
     * Sums tc, tt, sc and st and rounds to two places, e.g. 10, 1.8, 0 and 0.333 give 12.133,
     * returned as 12.13. If any of the four is null or not a number, the exception is caught and 0
     * is returned even when the others parse.
     */
    public double getAdditionalAmount() {
        double totalAdditionalAmount = 0;
        try{
            double parsedTicketCharge = Double.parseDouble(tc) ;
            double parsedTicketTax = Double.parseDouble(tt) ;
            double parsedSurcharge = Double.parseDouble(sc);
            double parsedServiceTax = Double.parseDouble(st);
            totalAdditionalAmount = parsedTicketCharge +
                    parsedTicketTax +
                    parsedSurcharge +
                    parsedServiceTax;
            totalAdditionalAmount = getRoundedDouble(totalAdditionalAmount);
        }catch (Exception e){
        }

        return totalAdditionalAmount;
    }
    /**
     * The pattern #.## keeps at most two decimals and drops trailing zeros, rounding half-even by
     * default; US symbols make the separator a dot that Double.valueOf can parse whatever the
     * device locale.
     */
    double getRoundedDouble(double d) {
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(d));
    }

    /**
     * Unlike getAdditionalAmount, a null or non-numeric ds is not caught, so the exception reaches
     * the caller.
     */
    public double getDiscountAmount() {
        return Double.parseDouble(ds);
    }


    public String getAdl() {
        return adl;
    }

    public void setAdl(String adl) {
        this.adl = adl;
    }

    public String getFsn() {
        return fsn;
    }

    public void setFsn(String fsn) {
        this.fsn = fsn;
    }

    public String getTsn() {
        return tsn;
    }

    public void setTsn(String tsn) {
        this.tsn = tsn;
    }

    public String getFsnm() {
        return fsnm;
    }

    public void setFsnm(String fsnm) {
        this.fsnm = fsnm;
    }

    public String getTsnm() {
        return tsnm;
    }

    public void setTsnm(String tsnm) {
        this.tsnm = tsnm;
    }

    public String getPrt() {
        return prt;
    }

    public void setPrt(String prt) {
        this.prt = prt;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getTt() {
        return tt;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public int getBtp() {
        return btp;
    }

    public void setBtp(int btp) {
        this.btp = btp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getTinfo() {
        return tinfo;
    }

    public void setTinfo(String tinfo) {
        this.tinfo = tinfo;
    }
}
