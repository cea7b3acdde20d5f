/*
 * Holds one ticket's stage, station, timing and price fields as strings under short keys. They are
 * filled either through the two grouped setters or one field at a time. The amount getters parse
 * the price strings into doubles. The paid amount and the discount are parsed directly and throw
 * on null or non-numeric text. The additional amount sums four charge strings, rounds the total to
 * two decimals and falls back to 0 on any failure.
 */
package com.lanneno.agency.nmmt.model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TicketDetailsInfo
{

	String transactionNo;
	int btp; // Booking type
	String id; // Ticket ID
	String tsn; // To Id
	String fsn; // From Id
	String adl; // Location id
	String ts; // Time stamp
	String tinfo; // Ticket Information
	String ct; // ClosingTime
	String conductorId;
	String rcash;
	/*
	 * Price Details
	 */
	String prt; // Paid amount
	String tc; // Toll charge
	String tt; // Multiple toll charges
	String sc; // Service charges
	String st; // Service taxes
	String ds; // Discount
	String tsnm;
	String fsnm;

	// Route name
	String rt;

	/*
	 * Setter for price details
	 */
	public void setPriceDetails(String prt, String tc, String tt, String sc, String st, String ds)
	{
		// Parameter order is (prt, tc, tt, sc, st, ds). All are strings, so passing them in the
		// wrong order compiles but swaps the amounts.
		this.prt = prt;
		this.tc = tc;
		this.tt = tt;
		this.sc = sc;
		this.st = st;
		this.ds = ds;
	}

	/*
	 * Setter for stage details
	 */
	public void setStageDetails(String id, String adl, String fsn, String tsn, String fsnm, String tsnm, String ts,String rt)
	{

		// Parameter order is (id, adl, fsn, tsn, fsnm, tsnm, ts, rt), which is not the field
		// order. All are strings, so a swapped argument compiles silently.
		this.id = id;
		this.adl = adl;
		this.fsn = fsn;
		this.tsn = tsn;
		this.fsnm = fsnm;
		this.tsnm = tsnm;
		this.ts = ts;
		this.rt = rt;
	}

	public double getActualAmount()
	{
		// Throws NullPointerException if prt was never set, and NumberFormatException for
		// non-numeric text.
		return Double.parseDouble(prt);
	}

	public double getAdditionalAmount()
	{
		// Adds toll, multiple toll, service charge and service tax. Example: "10", "0", "2.5" and
		// "0.456" sum to 12.956, which rounds to 12.96. If any one of the four is null or not a
		// number, the result is 0, not a partial sum.
		try {return getRoundedDouble(Double.parseDouble(tc)+ Double.parseDouble(tt)+ Double.parseDouble(sc)+ Double.parseDouble(st));}
		catch (Exception e) {}
		return 0;
	}
	
	double getRoundedDouble(double d)
	{
		// Locale.US symbols keep '.' as the decimal separator, so Double.valueOf can parse the
		// formatted text in any device locale. "#.##" keeps at most two fraction digits using
		// DecimalFormat's default HALF_EVEN rounding, and whole values format without a point, for
		// example "13".
		DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(df.format(d));
	}

	public double getDiscountAmount()
	{
		// Same parsing rules as getActualAmount, applied to ds.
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
	
	/**
	 * Returns rt, the field written by setRt and setStageDetails.
	 */
	public String getRouteName() {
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

	public String getConductorId() {
		return conductorId;
	}

	public void setConductorId(String conductorId) {
		this.conductorId = conductorId;
	}

	public void setRcash(String rcash) {
		this.rcash = rcash;
	}

	public String getRcash()
	{
		return rcash;
	}

	public String getTransactionNo() {
		return transactionNo;
	}

	public void setTransactionNo(String transactionNo) {
		this.transactionNo = transactionNo;
	}
}
