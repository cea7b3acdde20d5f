/*
 * Describes one route from a start point to a destination point. It holds distance, travel time,
 * via road, timeline updates, alert count, blacklist flag and turn directions. It can cross
 * Android components as a Parcelable, so writeToParcel and the Parcel constructor must handle the
 * same fields in the same order. Nullable lists carry a one-byte marker ahead of them. way_points
 * is not parcelled, so a rebuilt route has null way_points and only strWayPoints.
 */
package com.garrerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRFRoute implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public TrfLatLng city_latlng;
	/**
	 * The two-point constructor sets this to an empty array; only setRouteMapData or the setter
	 * fill it.
	 */
	public TrfLatLng way_points[];
	public TrfPoi starting_point;
	public TrfPoi destination_point;
	private String strWayPoints;
	/**
	 * A null or empty tag makes the display getters fall back to the point's name.
	 */
	public String startTag=null;
	public String destinationTag=null;

	public TRFMapRoute trf_map_route;
	public String route_distance;
	public String time_to_travel;
	public String via_road;
	public List<TRFTimeLine> text_update;
	public String routeName;
	public String roadAreaID;
	public int alertCount;
	public boolean isBlackListed;
	public List<String> directions;
	
	/**
	 * Leaves both points null, so the name getters throw until the points are set.
	 */
	public TRFRoute() {
	}
	public TRFRoute(TrfPoi starting_point, TrfPoi destination_point) {
		super();
		this.starting_point = starting_point;
		this.destination_point = destination_point;
		// Always sets way_points to an empty array, whatever the points are.
		get_waypoints(this.starting_point, this.destination_point);

	}
	
	public String getRoute_distance() {
		return route_distance;
	}

	public void setRoute_distance(String route_distance) {
		this.route_distance = route_distance;
	}

	public String getTime_to_travel() {
		return time_to_travel;
	}

	public void setTime_to_travel(String time_to_travel) {
		this.time_to_travel = time_to_travel;
	}

	public String getVia_road() {
		return via_road;
	}

	public void setVia_road(String via_road) {
		this.via_road = via_road;
	}

	public List<TRFTimeLine> getText_update() {
		return text_update;
	}

	public void setText_update(List<TRFTimeLine> text_update) {
		this.text_update = text_update;
	}


	private final String MAP_ROUTE_DATA_TAG = "Route";
	private final String MAP_TEXT_DATA_TAG = "MsgText";
	private final String TRAVEL_TIME_TAG = "TTE";
	private final String DISTANCE_TAG = "RouteLength";
	private final String VIA_Tag = "Summary";
	private final String ROAD_AREA_TAG = "RoadAreaIds";
	private final String ALERT_COUNT_TAG="AlertsCount";
	private final String BLACKLIST_TAG = "BlackListed";
	
	// Parses "x$y|x$y|..." pairs into way points (y is latitude, x is longitude)
	@SuppressWarnings("unused")
	private void setRouteMapData(String _data) {
		// split takes a regex, so the pipe is escaped to match it literally. Every segment must
		// contain "$", or the index 1 lookup throws.
		String e[] = _data.split("\\|");
		TrfLatLng[] dataPoints = new TrfLatLng[e.length];
		for (int i = 0; i < e.length; i++) {
			String temp_array[] = e[i].split("\\$");
			// Example: "77.5$12.9" passes 12.9 as the first argument and 77.5 as the second.
			dataPoints[i] = new TrfLatLng(Double.valueOf(temp_array[1]),
					Double.valueOf(temp_array[0]));
		}

		// Replaces any earlier way points outright.
		setWay_points(dataPoints);

	}

	public void get_waypoints(TrfPoi start, TrfPoi end) {

		way_points = new TrfLatLng[0];

	}

	public TRFMapRoute getTrf_map_route() {
		return trf_map_route;
	}

	public void setTrf_map_route(TRFMapRoute trf_map_route) {
		this.trf_map_route = trf_map_route;
	}

	public String getFromAddressOnly() {
		return starting_point.getName();
	}
	
	public String getToAddressOnly() {
		return destination_point.getName();
	}

	public String getFromTagNameOrAddress() {
		
		// Example: startTag "Home" returns "Home"; startTag "" returns the start point's name.
		return (this.startTag!=null && !this.startTag.equals("")) ? this.startTag : starting_point.getName();
	}
	public String getToTagNameOrAddress() {
		return (this.destinationTag!=null && !this.destinationTag.equals("")) ? this.destinationTag : destination_point.getName();
	}
	
	public void setDirections(List<String> directions) {
		this.directions = directions;
	}

	public List<String> getDirections() {
		return directions;
	}
	
	
	public String getRoadAreaID() {
		return roadAreaID;
	}
	public void setRoadAreaID(String roadAreaID) {
		this.roadAreaID = roadAreaID;
	}
	
	public int getAlertCount() {
		return alertCount;
	}
	public void setAlertCount(int alertCount) {
		this.alertCount = alertCount;
	}

	public boolean isBlackListed() {
		return isBlackListed;
	}
	public void setBlackListed(boolean isBlackListed) {
		this.isBlackListed = isBlackListed;
	}
	public TrfLatLng[] getWay_points() {
		return way_points;
	}
	public void setWay_points(TrfLatLng way_points[]) {
		this.way_points = way_points;
	}
	public String getStrWayPoints() {
		return strWayPoints;
	}
	public void setStrWayPoints(String strWayPoints) {
		this.strWayPoints = strWayPoints;
	}
	/**
	 * Android uses this to rebuild routes from a Parcel and to size typed arrays.
	 */
	public static final Parcelable.Creator<TRFRoute> CREATOR = new Parcelable.Creator<TRFRoute>() {
        @Override
        public TRFRoute createFromParcel(Parcel in) {
            return new TRFRoute(in);
        }

        @Override
        public TRFRoute[] newArray(int size) {
            return new TRFRoute[size];
        }
    };

    /**
     * Reads must follow writeToParcel exactly; a field added to one must go in the same position
     * in the other.
     */
    protected TRFRoute(Parcel in) {
        // Passing each type's class loader lets readValue rebuild the app's own classes.
        city_latlng = (TrfLatLng) in.readValue(TrfLatLng.class.getClassLoader());
        starting_point = (TrfPoi) in.readValue(TrfPoi.class.getClassLoader());
        destination_point = (TrfPoi) in.readValue(TrfPoi.class.getClassLoader());
        strWayPoints = in.readString();
        startTag = in.readString();
        destinationTag = in.readString();
        trf_map_route = (TRFMapRoute) in.readValue(TRFMapRoute.class.getClassLoader());
        route_distance = in.readString();
        time_to_travel = in.readString();
        via_road = in.readString();
        // A marker of 1 means a list follows; 0 restores null rather than an empty list.
        if (in.readByte() == 0x01) {
            text_update = new ArrayList<TRFTimeLine>();
            in.readList(text_update, TRFTimeLine.class.getClassLoader());
        } else {
            text_update = null;
        }
        routeName = in.readString();
        roadAreaID = in.readString();
        alertCount = in.readInt();
        // Any non-zero byte reads as true.
        isBlackListed = in.readByte() != 0x00;
        if (in.readByte() == 0x01) {
            directions = new ArrayList<String>();
            in.readList(directions, String.class.getClassLoader());
        } else {
            directions = null;
        }
    }

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue also records null, so these fields may be null.
		dest.writeValue(city_latlng);
        dest.writeValue(starting_point);
        dest.writeValue(destination_point);
        dest.writeString(strWayPoints);
        dest.writeString(startTag);
        dest.writeString(destinationTag);
        dest.writeValue(trf_map_route);
        dest.writeString(route_distance);
        dest.writeString(time_to_travel);
        dest.writeString(via_road);
        // The marker byte keeps null apart from an empty list when read back.
        if (text_update == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(text_update);
        }
		dest.writeString(routeName);
		dest.writeString(roadAreaID);
		dest.writeInt(alertCount);
		dest.writeByte((byte) (isBlackListed ? 0x01 : 0x00));
		if (directions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(directions);
        }
	}
	
}
