/*
 * Carries one service alert as eleven strings: ids for agency, route, trip and stop, a type id and
 * label, details, and start and expiry dates. Android can pass it between components through
 * Parcelable. writeToParcel and CREATOR.createFromParcel form a pair that must agree field by
 * field, because a Parcel stores values by position, not by name. The accessors read and replace
 * fields with no checks.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Alert implements Parcelable{
	
	private String impacttype;

	private String id;
	
	private String agencyid;
	
	private String routeid;
	
	private String tripid;
	
	private String stopid;
	
	private String alerttypeid;
	
	private String alerttype;
	
	private String details;
	
	private String startdate;
	
	private String expirydate;
	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all eleven fields in a fixed order. Inserting, dropping or reordering a line here
	 * without the same change in createFromParcel shifts every later value into the wrong field. A
	 * null string is written as null and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.impacttype);
		dest.writeString(this.id);
		dest.writeString(this.agencyid);
		dest.writeString(this.routeid);
		dest.writeString(this.tripid);
		dest.writeString(this.stopid);
		dest.writeString(this.alerttypeid);
		dest.writeString(this.alerttype);
		dest.writeString(this.details);
		dest.writeString(this.startdate);
		dest.writeString(this.expirydate);
		
	}
	
	public static final Parcelable.Creator<Alert> CREATOR
	        = new Parcelable.Creator<Alert>() {
	    // Rebuilds through the default constructor and assigns the fields directly. It reads them
	    // in exactly the order writeToParcel wrote them, from impacttype first to expirydate last.
	    public Alert createFromParcel(Parcel in) {
	    	Alert o = new Alert();
	    	o.impacttype = in.readString();
	    	o.id = in.readString();
	    	o.agencyid = in.readString();
	    	o.routeid = in.readString();
	    	o.tripid = in.readString();
	    	o.stopid = in.readString();
	    	o.alerttypeid = in.readString();
	    	o.alerttype = in.readString();
	    	o.details = in.readString();
	    	o.startdate = in.readString();
	    	o.expirydate = in.readString();
	        return o;
	    }

	    public Alert[] newArray(int size) {
	        return new Alert[size];
	    }
	};

	public String getImpacttype() {
		return impacttype;
	}

	public void setImpacttype(String impacttype) {
		this.impacttype = impacttype;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAgencyid() {
		return agencyid;
	}

	public void setAgencyid(String agencyid) {
		this.agencyid = agencyid;
	}

	public String getRouteid() {
		return routeid;
	}

	public void setRouteid(String routeid) {
		this.routeid = routeid;
	}

	public String getTripid() {
		return tripid;
	}

	public void setTripid(String tripid) {
		this.tripid = tripid;
	}

	public String getStopid() {
		return stopid;
	}

	public void setStopid(String stopid) {
		this.stopid = stopid;
	}

	public String getAlerttypeid() {
		return alerttypeid;
	}

	public void setAlerttypeid(String alerttypeid) {
		this.alerttypeid = alerttypeid;
	}

	public String getAlerttype() {
		return alerttype;
	}

	public void setAlerttype(String alerttype) {
		this.alerttype = alerttype;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getExpirydate() {
		return expirydate;
	}

	public void setExpirydate(String expirydate) {
		this.expirydate = expirydate;
	}

}
