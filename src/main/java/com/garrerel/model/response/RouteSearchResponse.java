/*
 * Holds the reply to a route search (a type string, request id, source and destination names,
 * status message and a list of RouteOptions) and converts it into TRFRoute objects. Parcelling
 * writes six values in a fixed order that createFromParcel mirrors. createDataModel walks
 * skinnyRoutes once and builds one TRFRoute per option. Each route gets the option's alert data,
 * the shared endpoint names and a timeline made from the option's RouteLegend segments.
 */
package com.garrerel.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrerel.model.TRFRoute;
import com.garrerel.model.TRFTimeLine;
import com.garrerel.model.TRFTimeLineUpdate;
import com.garrerel.model.TrfPoi;

import java.util.ArrayList;
import java.util.List;

public class RouteSearchResponse implements Parcelable {

	private String __type ; 
	private String requestId ;
	private String source ;
	private String destination ;
	private List<RouteOptions> skinnyRoutes;
	private String statusMessage;
	
	/**
	 * PARCELABLE IMPLEMENTATION 
	 */
	@Override
    public int describeContents(){
        return 0;
    }

	/**
	 * The order is __type, source, requestId, statusMessage, routes, destination, and
	 * createFromParcel reads in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(__type);
		dest.writeString(source);
		dest.writeString(requestId);
		dest.writeString(statusMessage);
		dest.writeList(skinnyRoutes);
		dest.writeString(destination);
	}
	
	public static final Parcelable.Creator<RouteSearchResponse> CREATOR = new Parcelable
            .Creator<RouteSearchResponse>() {
		
		@Override
		public RouteSearchResponse createFromParcel(Parcel source) {
			
			RouteSearchResponse object = new RouteSearchResponse();
			object.__type = source.readString();
			object.source = source.readString();
			object.requestId = source.readString();
			object.statusMessage = source.readString();
			object.skinnyRoutes = new ArrayList<RouteOptions>();
			source.readList(object.skinnyRoutes, RouteOptions.class.getClassLoader());
			object.destination = source.readString();
			return object;
		}
		
		@Override
		public RouteSearchResponse[] newArray(int size) {
			return new RouteSearchResponse[size];
		}
	};

	/**
	 * GETTERS AND SETTERS FROM DATA FIELDS
	 */
	 
	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public List<RouteOptions> getSkinnyRoutes() {
		return skinnyRoutes;
	}

	public void setSkinnyRoutes(List<RouteOptions> skinnyRoutes) {
		this.skinnyRoutes = skinnyRoutes;
	}
	

	/**
	 * Returns one TRFRoute per entry in skinnyRoutes, in list order; an empty list gives an empty
	 * result. skinnyRoutes must be non-null, and so must getRouteAlert and getRoadProperties for
	 * each option, or a NullPointerException is thrown partway through.
	 */
	public ArrayList<TRFRoute> createDataModel () {

		ArrayList<TRFRoute> totalRoutes = new ArrayList<TRFRoute>();

		for (RouteOptions routeOption : skinnyRoutes) {

			TRFRoute trfRoute = new TRFRoute();
			trfRoute.setRoute_distance(routeOption.getDistance());
			trfRoute.setVia_road(routeOption.getSummary());
			trfRoute.setTime_to_travel(routeOption.getTte());
			trfRoute.setAlertCount(routeOption.getRouteAlert().getAlertCount());
			trfRoute.setBlackListed(routeOption.getRouteAlert().isBlackListed());
			trfRoute.setRoadAreaID(routeOption.getRouteAlert().getRoadAreas());
			
			// Each route gets its own pair of TrfPoi objects named from the response-level source
			// and destination, so every route in the result shows the same endpoint names.
			trfRoute.starting_point = new TrfPoi();
			trfRoute.destination_point = new TrfPoi();
			
			trfRoute.starting_point.setName(source);
			trfRoute.destination_point.setName(destination);

			trfRoute.setStrWayPoints(routeOption.getRoute());
			ArrayList<TRFTimeLine> timeLineArray;

			if (0 == 0) {
				timeLineArray = new ArrayList<TRFTimeLine>();
			} else {
				timeLineArray = null;
			}

			// Builds one TRFTimeLine, holding one TRFTimeLineUpdate, per RouteLegend, in segment
			// order.
			for (int loop = 0; loop < routeOption.getRoadProperties().size(); loop++) {
				TRFTimeLine timeLine = new TRFTimeLine();
				TRFTimeLineUpdate timelineUpdate = new TRFTimeLineUpdate();
				timelineUpdate.setLandmark(routeOption.getRoadProperties().get(loop).getRoadAreaName());
				timelineUpdate.setTime(routeOption.getRoadProperties().get(loop).getTime());
				timelineUpdate.setTrafficState(routeOption.getRoadProperties().get(loop).getLegend());

				timelineUpdate.setMinutesAgo(routeOption.getRoadProperties().get(loop).getTime());
				timelineUpdate.setSpeed(routeOption.getRoadProperties().get(loop).getColor());

				// The text joins speed and name with fixed words. A speedKPH of "42" and a road
				// area name of "Ring Road" give "Average speed 42 Km/h Ring Road", and a null
				// speed shows as "null".
				String via = routeOption.getRoadProperties().get(loop).getRoadAreaName();
				timelineUpdate.setTextUpdate("Average speed " + routeOption.getRoadProperties().get(loop).getSpeedKPH() + " Km/h " + via);
				
				timeLine.setSingleUpdate(timelineUpdate);
				timeLineArray.add(timeLine);
			}
			// The timeline is attached even when it is empty.
			trfRoute.setText_update(timeLineArray);

			totalRoutes.add(trfRoute);
		}

		return totalRoutes;
	}
	
	
	public String get__type() {
		return __type;
	}

	public void set__type(String __type) {
		this.__type = __type;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	
	
	
}
