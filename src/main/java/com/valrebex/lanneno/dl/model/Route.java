/*
 * Describes a transit route (id, alias, direction flag, end stops and the stop list), implementing
 * the IRoute contract and Parcelable. The end stops are typed as IStop, but the getters and the
 * unparceler treat them as this package's Stop: getFromStop casts through getFromStopDetail, and
 * CREATOR reads stops, fromStop and toStop with Stop's class loader. CREATOR fills a new Route
 * field by field in the same order that writeToParcel uses.
 */
package com.valrebex.lanneno.dl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallevik.IRoute;
import com.zallevik.IStop;

import java.util.ArrayList;
import java.util.List;

public class Route implements Parcelable, IRoute {
    private String routeId;
    private IStop fromStop;
    private IStop toStop;
    private String aliasName;
    private boolean downDirection;
    private List<IStop> stops;

    /**
     * Delegates to getFromStopDetail, so the from-stop must be a Stop or null; any other IStop
     * implementation fails the cast there.
     */
    @Override
    public IStop getFromStop() {
        return getFromStopDetail();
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

    @Override
    public void setDownDirection(boolean downDirection) {
        this.downDirection = downDirection;
    }

    public Stop getFromStopDetail() {
        return (Stop) fromStop;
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
        dest.writeString(this.routeId);
        dest.writeString(this.aliasName);
        // writeList writes each stop as a tagged value, which is why the reader can rebuild the
        // elements with Stop's class loader.
        dest.writeList(this.stops);
        dest.writeParcelable(this.fromStop, flags);
        dest.writeParcelable(this.toStop, flags);
        // The flag travels as one byte, 1 for down and 0 otherwise; the reader maps any non-zero
        // byte back to true.
        dest.writeByte(this.downDirection ? (byte) 1 : (byte) 0);
    }

    public Route() {
    }

    public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel source) {
            Route route = new Route();
            route.routeId = source.readString();
            route.aliasName = source.readString();
            // A fresh list is created before readList, which only appends to it, so an unparceled
            // Route always has a non-null stops list.
            route.stops = new ArrayList<>();
            source.readList(route.stops, Stop.class.getClassLoader());
            route.fromStop = source.readParcelable(Stop.class.getClassLoader());
            route.toStop = source.readParcelable(Stop.class.getClassLoader());
            route.downDirection = source.readByte() != 0;
            return route;
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
