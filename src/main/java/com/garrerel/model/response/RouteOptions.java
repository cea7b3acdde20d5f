/*
 * Describes one route alternative: distance, an encoded route string, a summary, tte, per-segment
 * RouteLegend entries and a RoadAreaAlert. RouteSearchResponse.createDataModel maps summary to the
 * via road, tte to travel time and route to waypoints. It also reads both the segment list and the
 * alert, so neither may be null there.
 */
package com.garrerel.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RouteOptions implements Parcelable {

	private String distance ;
	private String route ;
	private String summary ;
	private String tte ;
	private List<RouteLegend> roadProperties; 
	private RoadAreaAlert routeAlert;
	
	/**
	 * PARCELABLE IMPLEMENTATION 
	 */
	@Override
    public int describeContents(){
        return 0;
    }

	/**
	 * The write order (summary, segments, distance, tte, route, alert) differs from the field
	 * order and is mirrored exactly in createFromParcel; keep both in step when adding fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(summary);
		dest.writeList(roadProperties);
		dest.writeString(distance);
		dest.writeString(tte);
		dest.writeString(route);
		// writeValue records a type tag with the alert, so readValue can rebuild it with the given
		// class loader. A null alert is written as null and read back as null.
		dest.writeValue(routeAlert);
	}
	
	public static final Parcelable.Creator<RouteOptions> CREATOR = new Parcelable
            .Creator<RouteOptions>() {
		
		@Override
		public RouteOptions createFromParcel(Parcel source) {
			
			RouteOptions object = new RouteOptions();
			object.summary = source.readString();
			object.roadProperties = new ArrayList<RouteLegend>();
			source.readList(object.roadProperties, RouteLegend.class.getClassLoader());
			object.distance = source.readString();
			object.tte = source.readString();
			object.route = source.readString();
			object.routeAlert = (RoadAreaAlert) source.readValue(RoadAreaAlert.class.getClassLoader());
			return object;
		}
		
		@Override
		public RouteOptions[] newArray(int size) {
			return new RouteOptions[size];
		}
	};
	

	/**
	 * GETTERS AND SETTERS FOR DATA FIELDS 
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public String getTte() {
		return tte;
	}

	public void setTte(String tte) {
		this.tte = tte;
	}

	public List<RouteLegend> getRoadProperties() {
		return roadProperties;
	}

	public void setRoadProperties(List<RouteLegend> roadProperties) {
		this.roadProperties = roadProperties;
	}

	public RoadAreaAlert getRouteAlert() {
		return routeAlert;
	}

	public void setRouteAlert(RoadAreaAlert routeAlert) {
		this.routeAlert = routeAlert;
	}
	
	
}
