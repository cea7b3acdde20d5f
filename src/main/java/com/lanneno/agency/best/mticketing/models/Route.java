/*
 * Holds one bus route, with its id, alias name, end stops, direction flag and stop list, for code
 * that works through IRoute and Parcelable. writeToParcel and CREATOR must write and read the
 * fields in the same order for a Route to come back intact from a Parcel. getRouteDetails turns
 * the route into a RouteDetails, appending a direction letter to the alias and parsing the end
 * stop ids into integers.
 */
package com.lanneno.agency.best.mticketing.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.zallevik.IRoute;
import com.zallevik.IStop;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class Route implements Parcelable,IRoute{
    private String          routeId;
    private String          aliasName;
    private IStop fromStop;
    private IStop toStop;

    private boolean         downDirection;
    private List<IStop> stops;


    @Inject
    public Route(){

    }

    /**
     * Copies field by field, but stops ends up as the very same list object as in the source, so
     * editing that list through one Route changes the other; the end stops are shared too.
     */
    public Route(Route route) {
        this.routeId = route.getRouteId();
        this.aliasName = route.getAliasName();
        this.fromStop = route.getFromStop();
        this.toStop = route.getToStop();
        this.downDirection = route.isDownDirection();
        this.stops = route.getStops();
    }

    @Override
    public String getRouteId() {
        return routeId;
    }

    @Override
    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public List<IStop> getStops() {
        return stops;
    }

    public void setStops(List<IStop> stops) {
        this.stops = stops;
    }

    @Override
    public boolean isDownDirection() {
        return downDirection;
    }

    /**
     * Gives "D" when downDirection is true and "U" otherwise, the same letter getRouteDetails
     * appends.
     */
    public String direction() {
        return downDirection ? "D" : "U";
    }

    @Override
    public void setDownDirection(boolean downDirection) {
        this.downDirection = downDirection;
    }

    @Override
    public IStop getFromStop() {
        return fromStop;
    }

    @Override
    public void setFromStop(IStop fromStop) {
        this.fromStop = fromStop;
    }

    @Override
    public IStop getToStop() {
        return toStop;
    }

    @Override
    public void setToStop(IStop toStop) {
        this.toStop = toStop;
    }

    @Override
    public String getAliasName() {
        return aliasName;
    }

    @Override
    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }



    @Override
    public String toString() {
        return "Route{" +
                "toStop=" + toStop +
                ", routeId='" + routeId + '\'' +
                ", aliasName=" + aliasName +
                ", fromStop=" + fromStop +
                ", downDirection=" + downDirection +
                ", stops=" + stops +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is routeId, aliasName, stops, fromStop, toStop, downDirection, and
        // createFromParcel reads in exactly that order; adding or moving a field needs the same
        // change in both places.
        dest.writeString(this.routeId);
        dest.writeString(this.aliasName);
        dest.writeList(this.stops);
        dest.writeParcelable(this.fromStop, flags);
        dest.writeParcelable(this.toStop, flags);
        dest.writeByte(this.downDirection ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel source) {
            Route route = new Route();
            route.routeId = source.readString();
            route.aliasName = source.readString();
            route.stops = new ArrayList<IStop>();
            // The list starts empty and readList fills it, with Stop's class loader given so the
            // stored stops can be rebuilt.
            source.readList(route.stops, Stop.class.getClassLoader());
            route.fromStop = (IStop) source.readParcelable(Stop.class.getClassLoader());
            route.toStop = (IStop) source.readParcelable(Stop.class.getClassLoader());
            // Any nonzero byte reads as true, matching the 1 written for a down route.
            route.downDirection = source.readByte() != 0;
            return route;
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    public RouteDetails getRouteDetails(){
        RouteDetails routeDetails = new RouteDetails();
        routeDetails.setRouteId(this.routeId);
        // For example, alias "45" on a down route gives the name "45D".
        routeDetails.setRouteName(this.aliasName+(this.isDownDirection() ? "D" : "U"));
        // A missing end stop becomes id 0; a stop id that is null or not a whole number makes
        // parseInt throw NumberFormatException.
        routeDetails.setSourceId(Integer.parseInt(this.getFromStop() == null ? "0" : (this.getFromStop()).getBusStopsId()));
        routeDetails.setDestinationId(Integer.parseInt(this.getToStop() == null ? "0" : (this.getToStop()).getBusStopsId()));
        return routeDetails;
    }
}
