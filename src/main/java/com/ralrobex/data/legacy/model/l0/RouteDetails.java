/*
 * Makes the domain route model parcelable and converts lists between the domain and parcelable
 * types. Ten values cross the Parcel: route name and id, then destination stage id, source name,
 * source stage id, destination id, destination name, source id, source stage name and destination
 * stage name. The four ids are written as ints and the rest as strings.
 */
package com.ralrobex.data.legacy.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RouteDetails extends com.ralrobex.domain.payment.l0.RouteDetails implements Parcelable{

    public static final Creator<RouteDetails> CREATOR = new Creator<RouteDetails>() {
        @Override
        public RouteDetails createFromParcel(Parcel in) {
            return new RouteDetails(in);
        }

        @Override
        public RouteDetails[] newArray(int size) {
            return new RouteDetails[size];
        }
    };

    /**
     * The returned list holds the same instances as the input, only retyped; null gives null and
     * empty gives empty.
     */
    public static List<com.ralrobex.domain.payment.l0.RouteDetails> cast(List<RouteDetails> list){

        List<com.ralrobex.domain.payment.l0.RouteDetails> retList = null;
        if(list==null){
            //NOP
        }else{
            retList = new ArrayList<>();
            for(RouteDetails item: list){
                retList.add(item);
            }
        }

        return retList;
    }

    /**
     * Builds a fresh RouteDetails for each element through the copy constructor, which does not
     * accept null elements.
     */
    public static List<RouteDetails> castReverse(List<com.ralrobex.domain.payment.l0.RouteDetails> list){
        List<RouteDetails> retList = null;
        if(list==null){
            //NOP
        }else{
            retList = new ArrayList<>();
            for(com.ralrobex.domain.payment.l0.RouteDetails item: list){
                retList.add(new RouteDetails(item));
            }
        }

        return retList;
    }

    /**
     * Public so callers can build an empty instance and fill it through setters.
     */
    public RouteDetails() {
    }

    /**
     * Route name is not part of this string, although it is the first value parcelled.
     */
    @Override
    public String toString() {
        return "RouteDetails{" +
                ", routeId=" + getRouteId() +
                ", destinationStageId=" + getDestinationStageId() +
                ", sourceName='" + getSourceName() + '\'' +
                ", sourceStageId=" + getSourceStageId() +
                ", destinationId=" + getDestinationId() +
                ", destinationName='" + getDestinationName() + '\'' +
                ", sourceId=" + getSourceId() +
                ", sourceStageName='" + getSourceStageName() + '\'' +
                ", destinationStageName='" + getDestinationStageName() + '\'' +
                '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getRouteName());
        dest.writeString(this.getRouteId());
        dest.writeInt(this.getDestinationStageId());
        dest.writeString(this.getSourceName());
        dest.writeInt(this.getSourceStageId());
        dest.writeInt(this.getDestinationId());
        dest.writeString(this.getDestinationName());
        dest.writeInt(this.getSourceId());
        dest.writeString(this.getSourceStageName());
        dest.writeString(this.getDestinationStageName());
    }

    protected RouteDetails(Parcel in) {

        this.setRouteName(in.readString());
        this.setRouteId(in.readString());
        this.setDestinationStageId(in.readInt());
        this.setSourceName(in.readString());
        this.setSourceStageId(in.readInt());
        this.setDestinationId(in.readInt());
        this.setDestinationName(in.readString());
        this.setSourceId(in.readInt());
        this.setSourceStageName(in.readString());
        this.setDestinationStageName(in.readString());
    }

    /**
     * Copies all ten values with no null check, so a null argument throws NullPointerException at
     * the first getter.
     */
    public RouteDetails(com.ralrobex.domain.payment.l0.RouteDetails routeDetails){
        this.setRouteName(routeDetails.getRouteName());
        this.setRouteId(routeDetails.getRouteId());
        this.setDestinationStageId(routeDetails.getDestinationStageId());
        this.setSourceName(routeDetails.getSourceName());
        this.setSourceStageId(routeDetails.getSourceStageId());
        this.setDestinationId(routeDetails.getDestinationId());
        this.setDestinationName(routeDetails.getDestinationName());
        this.setSourceId(routeDetails.getSourceId());
        this.setSourceStageName(routeDetails.getSourceStageName());
        this.setDestinationStageName(routeDetails.getDestinationStageName());
    }
}
