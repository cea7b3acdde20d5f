/*
 * Describes one segment of a route (road area name, time, speed, color and legend, all as strings)
 * and parcels the five in the same order both ways. RouteSearchResponse.createDataModel turns each
 * instance into one timeline update. It uses the name as the landmark and in the text, the legend
 * as the traffic state, and the speed in the "Average speed" text.
 */
package com.garrerel.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteLegend implements Parcelable {

	private String roadAreaName;
	private String time;
	private String speedKPH;
	private String color;
	private String legend;
	
	/**
	 * PARCELABLE IMPLEMENTATION 
	 */
	@Override
    public int describeContents(){
        return 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(roadAreaName);
		dest.writeString(time);
		dest.writeString(speedKPH);
		dest.writeString(color);
		dest.writeString(legend);
	}
	
	public static final Parcelable.Creator<RouteLegend> CREATOR = new Parcelable
            .Creator<RouteLegend>() {
		
		@Override
		public RouteLegend createFromParcel(Parcel source) {
			
			// Fields are read in the exact order writeToParcel writes them. Because all five are
			// strings, a swapped order would not fail but would silently mix up values.
			RouteLegend object = new RouteLegend();
			object.roadAreaName = source.readString();
			object.time = source.readString();
			object.speedKPH = source.readString();
			object.color = source.readString();
			object.legend = source.readString();
			return object;
		}
		
		@Override
		public RouteLegend[] newArray(int size) {
			return new RouteLegend[size];
		}
	};

	
	/**
	 * GETTERS AND SETTERS FOR DATA FIELD 
	 */
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getLegend() {
		return legend;
	}

	public void setLegend(String legend) {
		this.legend = legend;
	}

	public String getRoadAreaName() {
		return roadAreaName;
	}

	public void setRoadAreaName(String roadAreaName) {
		this.roadAreaName = roadAreaName;
	}

	public String getSpeedKPH() {
		return speedKPH;
	}

	public void setSpeedKPH(String speedKPH) {
		this.speedKPH = speedKPH;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	
	
	
	
	
	
}
