/*
 * Holds a hop-on report: the user's position as latitude and longitude strings, the route, stop,
 * user, device and agency ids, and a hop-on status, all as strings. It is Parcelable so Android
 * components can pass it along; the Parcel constructor, used by CREATOR, reads the eight strings
 * in the same order writeToParcel writes them. Accessor names do not follow the field names, for
 * example getUserlat reads lat and getCustomrouteid reads route_id.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InputHopOnDetailsRequest implements Parcelable {
	private String lat;
	private String lon;
	private String route_id;
	private String stop_id;
	private String user_id;
	private String device_id;
	private String agency_id;
	private String hopon_status;

	/**
	 * Field order here must mirror writeToParcel exactly; a new field has to go at the same
	 * position on both sides, or every later value shifts by one.
	 */
	public InputHopOnDetailsRequest(Parcel source) {
		lat = source.readString();
		lon = source.readString();
		route_id = source.readString();
		stop_id = source.readString();
		user_id = source.readString();
		device_id = source.readString();
		agency_id = source.readString();
		hopon_status = source.readString();
	}

	/**
	 * Leaves every field null until the setters fill them.
	 */
	public InputHopOnDetailsRequest() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(lat);
		dest.writeString(lon);
		dest.writeString(route_id);
		dest.writeString(stop_id);
		dest.writeString(user_id);
		dest.writeString(device_id);
		dest.writeString(agency_id);
		dest.writeString(hopon_status);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances; newArray only
	 * allocates, with every slot null.
	 */
	public static final Creator<InputHopOnDetailsRequest> CREATOR = new Creator<InputHopOnDetailsRequest>() {
		public InputHopOnDetailsRequest createFromParcel(Parcel source) {
			return new InputHopOnDetailsRequest(source);
		}

		public InputHopOnDetailsRequest[] newArray(int size) {
			return new InputHopOnDetailsRequest[size];
		}
	};

	/**
	 * @return the lat
	 */
	public String getUserlat() {
		return lat;
	}

	/**
	 * @param lat
	 *            the lat to set
	 */
	public void setUserlat(String lat) {
		this.lat = lat;
	}

	/**
	 * @return the lon
	 */
	public String getUserlon() {
		return lon;
	}

	/**
	 * @param lon
	 *            the lon to set
	 */
	public void setUserlon(String lon) {
		this.lon = lon;
	}

	/**
	 * @return the routeid
	 */
	public String getCustomrouteid() {
		return route_id;
	}

	/**
	 * @param routeid
	 *            the routeid to set
	 */
	public void setCustomrouteid(String routeid) {
		this.route_id = routeid;
	}

	/**
	 * @return the stopid
	 */
	public String getCustomstopid() {
		return stop_id;
	}

	/**
	 * @param stopid
	 *            the stopid to set
	 */
	public void setCustomstopid(String stopid) {
		this.stop_id = stopid;
	}

	public String getUserid() {
		return user_id;
	}

	public void setUserid(String userid) {
		this.user_id = userid;
	}

	public String getDeviceid() {
		return device_id;
	}

	public void setDeviceid(String deviceid) {
		this.device_id = deviceid;
	}

	public String getAgencyid() {
		return agency_id;
	}

	public void setAgencyid(String agencyid) {
		this.agency_id = agencyid;
	}

	public String getHoponstatus() {
		return hopon_status;
	}

	public void setHoponstatus(String hopon_status) {
		this.hopon_status = hopon_status;
	}

}
