/*
 * Holds one city both as an ORMLite row of table "city" and as a Parcelable passed between Android
 * components. Ten columns are stored and parcelled, in the same order in both. The two mode lists
 * are plain fields, kept neither in the table nor in the parcel. Bounds and default position are
 * kept as text, so whoever reads them must parse them.
 */
package com.ralrobex.lanneno.planner.model.l2;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A city the app serves, as the cities file describes it: numeric id, name, bounding box, default
 * map position and whether it is a popular city. Its transit modes (each with its agencies) are
 * filled in memory by the schedule loader.
 */
@DatabaseTable(tableName = "city")
public class City implements Parcelable {

    /**
     * Primary key supplied by the caller rather than generated, so it must be set before the city
     * is saved.
     */
    @DatabaseField(id = true)
    private int id_d;

    /**
     * Stored alongside the numeric key id_d; the two are set independently.
     */
    @DatabaseField
    private String id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String minlat;

    @DatabaseField
    private String maxlat;

    @DatabaseField
    private String minlon;

    @DatabaseField
    private String maxlon;

    @DatabaseField
    private String defaultLat;

    @DatabaseField
    private String defaultLng;

    @DatabaseField
    private int popular_city;

    /** Modes as read from the modes file; modesList is the list the screens show. */
    private List<Mode> mode = new ArrayList<Mode>();
    /**
     * Starts empty, so a city read from the database or from a parcel has empty mode lists until
     * they are filled.
     */
    private List<Mode> modesList = new ArrayList<Mode>();

    public City() {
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

    public String getMinlat() {
        return minlat;
    }

    public void setMinlat(String minlat) {
        this.minlat = minlat;
    }

    public String getMaxlat() {
        return maxlat;
    }

    public void setMaxlat(String maxlat) {
        this.maxlat = maxlat;
    }

    public String getMinlon() {
        return minlon;
    }

    public void setMinlon(String minlon) {
        this.minlon = minlon;
    }

    public String getMaxlon() {
        return maxlon;
    }

    public void setMaxlon(String maxlon) {
        this.maxlon = maxlon;
    }

    public String getDefaultLat() {
        return defaultLat;
    }

    public void setDefaultLat(String defaultLat) {
        this.defaultLat = defaultLat;
    }

    public String getDefaultLng() {
        return defaultLng;
    }

    public void setDefaultLng(String defaultLng) {
        this.defaultLng = defaultLng;
    }

    public int getPopular_city() {
        return popular_city;
    }

    public void setPopular_city(int popular_city) {
        this.popular_city = popular_city;
    }

    public List<Mode> getMode() {
        return mode;
    }

    /**
     * Keeps the given list itself, so later changes to it show through getMode.
     */
    public void setMode(List<Mode> mode) {
        this.mode = mode;
    }

    public List<Mode> getModesList() {
        return modesList;
    }

    public void setModesList(List<Mode> modesList) {
        this.modesList = modesList;
    }

    @Override
    public String toString() {
        return "City [id=" + id + ", name=" + name + "]";
    }

    @Override
    public int describeContents() {
        // 0 means none of the parcelled fields is a file descriptor.
        return 0;
    }

    /** The city's own fields; its modes stay behind, since each mode carries its city. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match createFromParcel field by field. Adding a field on one side only
        // shifts every later value.
        dest.writeInt(id_d);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(minlat);
        dest.writeString(maxlat);
        dest.writeString(minlon);
        dest.writeString(maxlon);
        dest.writeString(defaultLat);
        dest.writeString(defaultLng);
        dest.writeInt(popular_city);
    }

    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            // Built with the no-argument constructor, so mode and modesList come back as new empty
            // lists.
            City c = new City();
            c.id_d = in.readInt();
            c.id = in.readString();
            c.name = in.readString();
            c.minlat = in.readString();
            c.maxlat = in.readString();
            c.minlon = in.readString();
            c.maxlon = in.readString();
            c.defaultLat = in.readString();
            c.defaultLng = in.readString();
            c.popular_city = in.readInt();
            return c;
        }

        @Override
        public City[] newArray(int size) {
            // Returns an array of the given size with every slot null, as Parcel needs for typed
            // arrays.
            return new City[size];
        }
    };
}
