/*
 * Holds a stop's name, coordinates, routes, custom id, distance and travel time, and carries it
 * between Android components as a Parcelable. writeToParcel and CREATOR must agree field by field,
 * because a Parcel keeps no field names, only the order of values. The public no-argument
 * constructor lets CREATOR build an empty instance and fill its private fields directly.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Stops implements Parcelable, Comparable<Stops>{	
	private int id;
	private String name;
	private double lat,lon;
	private List<Routes> routes;
	private String customid;
	/**
	 * Stored as given; no unit or range is enforced here.
	 */
	private float distance;
	private String travelTime;
	
	private int agencyV2Id;
	
	/**
	 * Returning 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getCustomid() {
		return customid;
	}

	public void setCustomid(String customid) {
		this.customid = customid;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getTravelTime() {
		return travelTime;
	}

	public void setTravelTime(String travelTime) {
		this.travelTime = travelTime;
	}

	/**
	 * Reads values in exactly the sequence writeToParcel writes them, including the name string
	 * twice. Removing a read or write on only one side would shift every later value, so lat would
	 * take the bytes meant for another field.
	 */
	public static final Parcelable.Creator<Stops> CREATOR = new Parcelable.Creator<Stops>() {
		@Override
		public Stops createFromParcel(Parcel parcel) {
			Stops stops = new Stops();
			stops.id = parcel.readInt();
			stops.setAgencyV2Id(parcel.readInt());
			stops.name = parcel.readString();
			stops.lat = parcel.readDouble();
			stops.lon = parcel.readDouble();
			stops.name = parcel.readString();
			stops.customid = parcel.readString();
			// A fresh list is required because readList appends into the list it is given and
			// would fail on null.
			stops.routes = new ArrayList<Routes>();
			// The Routes class loader lets readList rebuild each element as its original type.
			parcel.readList(stops.routes, Routes.class.getClassLoader());
			stops.distance = parcel.readFloat();
			stops.setTravelTime(parcel.readString());
			return stops;
		}
 
		@Override
		public Stops[] newArray(int size) {
			return new Stops[size];
		}
	};
	
	public Stops() {
		
	}

	/**
	 * The write order here is the parcel format. Any new field must be written and read at the
	 * same position in both methods, and agencyV2Id is written second, right after id.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(id);
		dest.writeInt(getAgencyV2Id());
		dest.writeString(name);
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeString(name);
		dest.writeString(customid);
		dest.writeList(routes);
		dest.writeFloat(distance);
		dest.writeString(getTravelTime());
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public List<Routes> getRoutes() {
		return routes;
	}

	public void setRoutes(List<Routes> routes) {
		this.routes = routes;
	}

	@Override
	public int compareTo(Stops another) {
		return 0;
	}

	public int getAgencyV2Id() {
		return agencyV2Id;
	}

	public void setAgencyV2Id(int agencyV2Id) {
		this.agencyV2Id = agencyV2Id;
	}
}
