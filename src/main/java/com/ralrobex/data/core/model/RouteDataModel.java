/*
 * Parcelable route holding an integer route id, an alias name, a list of stop ids, from and to
 * stops and a direction flag. writeToParcel writes these six fields in a fixed order and CREATOR
 * reads them back in that same order and with the same types, so the two must always be changed
 * together or fields will be read into the wrong places.
 */
package com.ralrobex.data.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RouteDataModel   implements Parcelable {
    private Integer routeId;
    private String aliasName;
    private List<Integer> stops;
    private Integer fromStop;
    private Integer toStop;
    private boolean downDirection;
    
    /**
     * Parses the text as a decimal int, for example "42" gives 42; text that is not a number, or
     * is null, throws NumberFormatException.
     */
    public void setRouteId(String routeId) {
        this.routeId = Integer.parseInt(routeId);
    }
    
    @Override public String toString() {
        return "RouteDataModel{" +
                 "toStop=" + toStop +
                 ", routeId=\'" + routeId + '\'' +
                 ", aliasName=" + aliasName +
                 ", fromStop=" + fromStop +
                 ", downDirection=" + downDirection +
                 ", stops=" + stops +
                 '}';
    }
    
    public static final Creator<RouteDataModel> CREATOR = new Creator() {
        @Override public Object createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }
        
        @Override public Object[] newArray(int i) {
            return createArray(i);
        }
        
        // Reads the fields in the order and types written by writeToParcel
        public RouteDataModel readFromParcel(Parcel parcel) {
            RouteDataModel result = new RouteDataModel();
            result.routeId = parcel.readInt();
            result.aliasName = parcel.readString();
            result.stops = new ArrayList<Integer>();
            // Fills the fresh ArrayList from the parcel, resolving element classes with
            // AgencyDataModel's class loader.
            parcel.readList(result.stops, AgencyDataModel.class.getClassLoader());
            result.fromStop = parcel.readInt();
            result.toStop = parcel.readInt();
            // Any non-zero byte counts as true, matching the 1 or 0 written by writeToParcel.
            result.downDirection = (byte) parcel.readByte() != 0;
            return result;
        }
        
        public RouteDataModel[] createArray(int size) {
            return new RouteDataModel[size];
        }
    };
    
    @Override public int describeContents() {
        return 0;
    }
    
    /**
     * routeId, fromStop and toStop are unboxed by writeInt, so a null in any of them throws
     * NullPointerException here.
     */
    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(routeId);
        parcel.writeString(aliasName);
        parcel.writeList(stops);
        parcel.writeInt(fromStop);
        parcel.writeInt(toStop);
        parcel.writeByte((byte) (downDirection ? 1 : 0));
    }
}
