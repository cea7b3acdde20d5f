/*
 * Holds one stop or place both as an ORMLite row of table "stop" and as a Parcelable. Fifteen
 * columns are stored. The agency list, the agency id list and the routes are plain fields outside
 * the table. The parcel carries the fifteen columns plus the two agency lists, in one fixed order,
 * and leaves the routes out. chronologicalOrder is a shared comparator for sorting lists of stops.
 */
package com.ralrobex.lanneno.planner.model.l4;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A transit stop or a chosen place: its id, name and position ("lat"/"lon" as text), area, mode
 * and agencies, and, on a trip, its platform, position in the trip and times. Saved in the
 * database as the stops of favourite trips and recent searches.
 */
@DatabaseTable(tableName = "stop")
public class Stop implements Parcelable {

    /** Orders stops by name, case-insensitively; a stop without a name comes first. */
    public static Comparator<Stop> chronologicalOrder = new Comparator<Stop>() {
        @Override
        public int compare(Stop lhs, Stop rhs) {
            // Example: names null, "bank" and "Abbey" compare as "", "bank" and "Abbey" and sort
            // as null, "Abbey", "bank", since case is ignored.
            String l = lhs.getName() == null ? "" : lhs.getName();
            String r = rhs.getName() == null ? "" : rhs.getName();
            return l.compareToIgnoreCase(r);
        }
    };

    /**
     * Assigned by the database when the row is created. A stop not yet saved has 0 here, and
     * parcelling carries whatever value it holds.
     */
    @DatabaseField(generatedId = true)
    private int id_d;
    @DatabaseField
    private String id;
    @DatabaseField
    private String name;
    /**
     * Latitude and longitude are kept as text, so they must be parsed before any distance or map
     * use.
     */
    @DatabaseField
    private String lat;
    @DatabaseField
    private String lon;
    @DatabaseField
    private String areaName;
    @DatabaseField
    private String agencyid;
    @DatabaseField
    private String modeid;
    @DatabaseField
    private String modename;
    @DatabaseField
    private String placeId;
    @DatabaseField
    private String platformno;
    @DatabaseField
    private String positionNumber;
    @DatabaseField
    private String stopTime;
    @DatabaseField
    private String arrivaltime;
    @DatabaseField
    private String distance;
    /**
     * The two agency lists start empty, and createFromParcel fills them in place. routes has no
     * initial value and stays null until set, also after a parcel round trip.
     */
    private ArrayList<Agency> agencies = new ArrayList<Agency>();
    private List<String> agencyIdList = new ArrayList<String>();
    private List<Route> routes;

    public Stop() {
    }

    public int getId_d() {
        return id_d;
    }

    public void setId_d(int id_d) {
        this.id_d = id_d;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAgencyid() {
        return agencyid;
    }

    public void setAgencyid(String agencyid) {
        this.agencyid = agencyid;
    }

    public String getModeid() {
        return modeid;
    }

    public void setModeid(String modeid) {
        this.modeid = modeid;
    }

    public String getModename() {
        return modename;
    }

    public void setModename(String modename) {
        this.modename = modename;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlatformno() {
        return platformno;
    }

    public void setPlatformno(String platformno) {
        this.platformno = platformno;
    }

    public String getPositionNumber() {
        return positionNumber;
    }

    public void setPositionNumber(String positionNumber) {
        this.positionNumber = positionNumber;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getArrivaltime() {
        return arrivaltime;
    }

    public void setArrivaltime(String arrivaltime) {
        this.arrivaltime = arrivaltime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public ArrayList<Agency> getAgencies() {
        return agencies;
    }

    public void setAgencies(ArrayList<Agency> agencies) {
        this.agencies = agencies;
    }

    public List<String> getAgencyIdList() {
        return agencyIdList;
    }

    public void setAgencyIdList(List<String> agencyIdList) {
        this.agencyIdList = agencyIdList;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    /**
     * Routes are held only in memory: they are neither stored in the table nor parcelled.
     */
    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    @Override
    public String toString() {
        return "Stop [id=" + id + ", name=" + name + ", lat=" + lat + ", lon=" + lon + "]";
    }

    @Override
    public int describeContents() {
        // 0 means none of the parcelled fields is a file descriptor.
        return 0;
    }

    /** The stop's own fields and agencies; the routes through it stay behind, as they carry their stops. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match createFromParcel field by field. Inserting a field on one side
        // only misreads every later one.
        dest.writeInt(id_d);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(areaName);
        dest.writeString(agencyid);
        dest.writeString(modeid);
        dest.writeString(modename);
        dest.writeString(placeId);
        dest.writeString(platformno);
        dest.writeString(positionNumber);
        dest.writeString(stopTime);
        dest.writeString(arrivaltime);
        dest.writeString(distance);
        // writeList stores each element with Parcel.writeValue, so each Agency must be a type
        // Parcel can write, such as a Parcelable.
        dest.writeList(agencies);
        dest.writeStringList(agencyIdList);
    }

    public static final Parcelable.Creator<Stop> CREATOR = new Parcelable.Creator<Stop>() {
        @Override
        public Stop createFromParcel(Parcel in) {
            Stop stop = new Stop();
            stop.id_d = in.readInt();
            stop.id = in.readString();
            stop.name = in.readString();
            stop.lat = in.readString();
            stop.lon = in.readString();
            stop.areaName = in.readString();
            stop.agencyid = in.readString();
            stop.modeid = in.readString();
            stop.modename = in.readString();
            stop.placeId = in.readString();
            stop.platformno = in.readString();
            stop.positionNumber = in.readString();
            stop.stopTime = in.readString();
            stop.arrivaltime = in.readString();
            stop.distance = in.readString();
            // readList appends to the list already in the field, which the field initializer made
            // empty. Agency's class loader is used to find the element class when it is read.
            in.readList(stop.agencies, Agency.class.getClassLoader());
            in.readStringList(stop.agencyIdList);
            return stop;
        }

        @Override
        public Stop[] newArray(int size) {
            return new Stop[size];
        }
    };
}
