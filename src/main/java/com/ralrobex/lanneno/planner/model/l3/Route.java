/*
 * Holds one transit route both as an ORMLite row in the favourite_route table and as an Android
 * Parcelable for passing between components. The annotated fields are persisted. The three stops
 * and the agency are stored as foreign rows that are created and reloaded along with the route.
 * offlineTrip, trips, agencies and selectedDayTripCount live only in memory. writeToParcel and
 * CREATOR move a fixed subset of fields in one shared order, leaving out the store id, city,
 * favourite type and download size. A static comparator orders routes by short name.
 */
package com.ralrobex.lanneno.planner.model.l3;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l4.OfflineTrip;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@DatabaseTable(tableName = "favourite_route")
public class Route implements Parcelable {

    /**
     * Values for favourite_type; every category shares this one table, so a row's kind is told
     * only by that column.
     */
    public static final String FAVOURITE_TYPE_PLAN = "PLAN";
    public static final String FAVOURITE_TYPE_RECENT_ROUTES = "RECENT_ROUTES";
    public static final String FAVOURITE_TYPE_TRIP = "TRIP";
    public static final String FAVOURITE_TYPE_DOWNLOADED = "DOWNLOADED";

    /**
     * Column names for queries; each equals a field name below because ORMLite names columns after
     * fields by default, and foreign columns take the field name plus _id, as in agency_id, so
     * renaming a field means changing its constant too.
     */
    public static final String QUERY_COLUMN_NAME_ID_D = "id_d";
    public static final String QUERY_COLUMN_NAME_FAVOURITE_TYPE = "favourite_type";
    public static final String QUERY_FOREIGN_COLUMN_NAME_AGENCY_ID = "agency_id";
    public static final String QUERY_COLUMN_NAME_ROUTEID = "routeid";
    public static final String QUERY_COLUMN_NAME_MODENAME = "modename";
    public static final String QUERY_COLUMN_NAME_ROUTE_LONG_NAME = "longname";
    public static final String QUERY_FOREIGN_COLUMN_NAME_CITY_ID = "city_id";
    public static final String QUERY_FOREIGN_COLUMN_NAME_CITY = "city";
    public static final String RECENT_TYPE_SCHEDULE_SOURCE_AND_DESTINATION_STOP = "RECENT_TYPE__S_S_A_D_S";
    /**
     * Filled by the database on insert; it stays 0 until the route is stored, and it is not
     * parceled, so a route rebuilt by CREATOR reads 0 again.
     */
    @DatabaseField(generatedId = true)
    private int id_d;

    @DatabaseField
    private String routeid;

    @DatabaseField
    private String shortname;

    @DatabaseField
    private String longname;

    @DatabaseField
    private String modeid;

    @DatabaseField
    private String modename;

    /**
     * Saving a route inserts this stop first if it has no id yet, and loading a route fills in the
     * whole stop rather than just its id; the same holds for the two stops below.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Stop sourcestop;

    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Stop destinationstop;

    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Stop boardingstop;


    /**
     * Without foreignAutoRefresh, a loaded route gets a City with only its id set, and saving the
     * route writes that id without inserting the city.
     */
    @DatabaseField(foreign = true)
    private City city;

    //this is agencyId
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true,
            maxForeignAutoRefreshLevel = 10)
    private Agency agency;

    @DatabaseField
    private String favourite_type;

    @DatabaseField
    private long download_size;

    @DatabaseField
    private String directionid;

    @DatabaseField
    private String directionlabel;

    // connects between Route and OfflineTrip
    private OfflineTrip offlineTrip;

    /**
     * In memory only; after a Parcel round trip this is never null, because createFromParcel
     * builds an empty list before reading, so a null list written out comes back empty.
     */
    private List<Trip> trips;


    /**
     * In memory only; parceled after trips and rebuilt the same way, as an empty list rather than
     * null.
     */
    private List<Agency> agencies;

    /**
     * Stays -1 until a caller sets it, and is carried through a Parcel unchanged.
     */
    private int selectedDayTripCount = -1;

    public long getDownload_size() {
        return download_size;
    }

    public void setDownload_size(long download_size) {
        this.download_size = download_size;
    }

    public String getRouteid() {
        return routeid;
    }

    public void setRouteid(String routeid) {
        this.routeid = routeid;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getLongname() {
        return longname;
    }

    public void setLongname(String longname) {
        this.longname = longname;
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

    public Stop getSourcestop() {
        return sourcestop;
    }

    public void setSourcestop(Stop sourcestop) {
        this.sourcestop = sourcestop;
    }

    public Stop getDestinationstop() {
        return destinationstop;
    }

    public void setDestinationstop(Stop destinationstop) {
        this.destinationstop = destinationstop;
    }

    public int getId_d() {
        return id_d;
    }

    public void setId_d(int id_d) {
        this.id_d = id_d;
    }

    public Stop getBoardingstop() {
        return boardingstop;
    }

    public void setBoardingstop(Stop boardingstop) {
        this.boardingstop = boardingstop;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Agency getAgency() {
        return agency;
    }

    public void setAgency(Agency agency) {
        this.agency = agency;
    }


    public String getFavourite_type() {
        return favourite_type;
    }

    public void setFavourite_type(String favourite_type) {
        this.favourite_type = favourite_type;
    }

    public String getDirectionid() {
        return directionid;
    }

    public void setDirectionid(String directionid) {
        this.directionid = directionid;
    }

    public String getDirectionlabel() {
        return directionlabel;
    }

    public void setDirectionlabel(String directionlabel) {
        this.directionlabel = directionlabel;
    }

    public void setModename(String modename) {
        this.modename = modename;
    }

    public OfflineTrip getOfflineTrip() {
        return offlineTrip;
    }

    public void setOfflineTrip(OfflineTrip offlineTrip) {
        this.offlineTrip = offlineTrip;
    }

    public List<Trip> getTrips() {
        return trips;
    }

    public void setTrips(List<Trip> trips) {
        this.trips = trips;
    }

    public List<Agency> getAgencies() {
        return agencies;
    }

    public void setAgencies(List<Agency> agencies) {
        this.agencies = agencies;
    }

    public int getSelectedDayTripCount() {
        return selectedDayTripCount;
    }

    public void setSelectedDayTripCount(int selectedDayTripCount) {
        this.selectedDayTripCount = selectedDayTripCount;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no file descriptors among the parceled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order is the whole wire format, since Parcel stores no field names;
        // createFromParcel reads the same fields in the same sequence, so adding or moving one
        // field means changing both methods together.
        dest.writeString(routeid);
        dest.writeString(longname);
        dest.writeString(modeid);
        dest.writeString(modename);
        dest.writeString(shortname);

        dest.writeString(directionid);
        dest.writeString(directionlabel);

        // writeValue tags each object with its type before its data, so a null agency or stop is
        // written and read back as null; the matching readValue calls pass the class loader to
        // resolve that type.
        dest.writeValue(agency);
        dest.writeValue(sourcestop);
        dest.writeValue(destinationstop);
        dest.writeValue(boardingstop);
        dest.writeValue(offlineTrip);
        dest.writeList(trips);
        dest.writeList(agencies);
        dest.writeInt(selectedDayTripCount);

    }

    public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
        public Route createFromParcel(Parcel in) {
            // Built through the no-argument constructor with fields assigned directly, so id_d and
            // download_size stay 0 and city and favourite_type stay null.
            Route route = new Route();

            route.routeid = in.readString();
            route.longname = in.readString();
            route.modeid = in.readString();
            route.modename = in.readString();
            route.shortname = in.readString();

            route.directionid = in.readString();
            route.directionlabel = in.readString();

            route.agency = (Agency) in.readValue(Agency.class.getClassLoader());
            route.sourcestop = (Stop) in.readValue(Stop.class.getClassLoader());
            route.destinationstop = (Stop) in.readValue(Stop.class.getClassLoader());
            route.boardingstop = (Stop) in.readValue(Stop.class.getClassLoader());
            route.offlineTrip = (OfflineTrip) in.readValue(OfflineTrip.class.getClassLoader());
            // The list must exist before readList, which appends into it rather than creating one.
            route.trips = new ArrayList<Trip>();
            in.readList(route.trips, Trip.class.getClassLoader());
            route.agencies = new ArrayList<Agency>();
            in.readList(route.agencies, Agency.class.getClassLoader());
            route.selectedDayTripCount = in.readInt();
            return route;
        }

        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out agencies and selectedDayTripCount, and prints the stops, city and agency
        // through their own toString.
        return "Route [id_d=" + id_d + ", routeid=" + routeid + ", shortname="
                + shortname + ", longname=" + longname + ", modeid=" + modeid
                + ", modename=" + modename + ", sourcestop=" + sourcestop
                + ", destinationstop=" + destinationstop + ", boardingstop="
                + boardingstop + ", city=" + city + ", agency=" + agency
                + ", favourite_type=" + favourite_type + ", download_size="
                + download_size + ", directionid=" + directionid
                + ", directionlabel=" + directionlabel + ", offlineTrip="
                + offlineTrip + ", trips=" + trips + "]";
    }

    /**
     * Sorts by shortname text, not by time: String.compareTo is lexicographic, so "10" sorts
     * before "9" because '1' is below '9', and a null shortname on either side throws
     * NullPointerException.
     */
    public static Comparator<Route> chronologicalOrder = new Comparator<Route>() {

        @Override
        public int compare(Route lhs, Route rhs) {

            return lhs.getShortname().compareTo(rhs.getShortname());
        }
    };
}
