/*
 * Describes a journey planning request: solution count, departure and arrival times, user and
 * device ids, travel modes, preference, maximum walk, a local mode, source and destination place
 * names and a list of coordinate points. It is Parcelable, but writeToParcel and CREATOR carry
 * every field except points, so the coordinates come back null after the object crosses a parcel.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PlanRequest implements Parcelable {

	/**
	 * Walking value a caller can put in localmode; nothing in this class checks localmode against
	 * it.
	 */
	public final static String LOCAL_MODE_WALK = "WALK";

	private String solutioncount;
	private String departuretime;
	private String arrivaltime;
	private String userid;
	private String deviceid;
	private List<String> mode;
	private String preference;
	private String maxwalk;
	/**
	 * Each inner list is one point; setPointsFromLatLng builds two of them, each a pair of
	 * doubles.
	 */
	private List<List<Double>> points;
	private String localmode;
	private String sourceplace;
	private String destinationplace;

	public String getSolutioncount() {
		return solutioncount;
	}

	public void setSolutioncount(String solutioncount) {
		this.solutioncount = solutioncount;
	}

	public String getDeparturetime() {
		return departuretime;
	}

	public void setDeparturetime(String departuretime) {
		this.departuretime = departuretime;
	}

	public String getArrivaltime() {
		return arrivaltime;
	}

	public void setArrivaltime(String arrivaltime) {
		this.arrivaltime = arrivaltime;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getPreference() {
		return preference;
	}

	public void setPreference(String preference) {
		this.preference = preference;
	}

	public List<List<Double>> getPoints() {
		return points;
	}

	public void setPoints(List<List<Double>> points) {
		this.points = points;
	}

	public List<String> getMode() {
		return mode;
	}

	public void setMode(List<String> mode) {
		this.mode = mode;
	}

	public String getMaxwalk() {
		return maxwalk;
	}

	public void setMaxwalk(String maxwalk) {
		this.maxwalk = maxwalk;
	}

	/**
	 * Parses four decimal strings into two two-value points, start then end: a="12.9", b="77.5",
	 * c="13.0", d="77.6" gives [[12.9, 77.5], [13.0, 77.6]]. A malformed string throws
	 * NumberFormatException and null throws NullPointerException, and then the existing points
	 * stay unchanged because setPoints runs only after all four parse.
	 */
	public void setPointsFromLatLng(String a, String b, String c, String d) {
		List<List<Double>> points = new ArrayList<List<Double>>();

		List<Double> p1 = new ArrayList<Double>();
		p1.add(Double.parseDouble(a));
		p1.add(Double.parseDouble(b));
		List<Double> p2 = new ArrayList<Double>();
		p2.add(Double.parseDouble(c));
		p2.add(Double.parseDouble(d));

		points.add(p1);
		points.add(p2);
		this.setPoints(points);
	}

	public String getLocalmode() {
		return localmode;
	}

	public void setLocalmode(String localmode) {
		this.localmode = localmode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// CREATOR mirrors this order field by field; mode goes as a string list between deviceid
		// and preference, and points is never written.
		dest.writeString(solutioncount);
		dest.writeString(departuretime);
		dest.writeString(arrivaltime);
		dest.writeString(userid);
		dest.writeString(deviceid);
		dest.writeStringList(mode);
		dest.writeString(preference);
		dest.writeString(maxwalk);
		dest.writeString(localmode);
		dest.writeString(getSourceplace());
		dest.writeString(getDestinationplace());
	}

	public static final Creator<PlanRequest> CREATOR = new Creator<PlanRequest>() {

		@Override
		public PlanRequest[] newArray(int size) {
			return new PlanRequest[size];
		}

		@Override
		public PlanRequest createFromParcel(Parcel source) {
			PlanRequest planRequest = new PlanRequest();
			planRequest.solutioncount = source.readString();
			planRequest.departuretime = source.readString();
			planRequest.arrivaltime = source.readString();
			planRequest.userid = source.readString();
			planRequest.deviceid = source.readString();

			// readStringList fills a list passed in, so an empty one is made first; the rebuilt
			// request therefore has a non-null mode list even if mode was null when written.
			List<String> modes = new ArrayList<String>();
			source.readStringList(modes);
			planRequest.mode = modes;
			planRequest.preference = source.readString();
			planRequest.maxwalk = source.readString();
			planRequest.localmode = source.readString();
			planRequest.setSourceplace(source.readString());
			planRequest.setDestinationplace(source.readString());

			return planRequest;
		}
	};

	public String getSourceplace() {
		return sourceplace;
	}

	public void setSourceplace(String sourceplace) {
		this.sourceplace = sourceplace;
	}

	public String getDestinationplace() {
		return destinationplace;
	}

	public void setDestinationplace(String destinationplace) {
		this.destinationplace = destinationplace;
	}
}
