/*
 * Stores recent searches and favourites for timetables as ORMLite rows in the table named below,
 * and passes them between components as a Parcelable. The column-name constants are for building
 * queries against that table. Each persisted field is also parcelled, and writeToParcel and
 * createFromParcel must keep one shared order. No field is validated, and the int type codes are
 * only declared here.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "recent_search_favorite_timetable")
public class RecentSearchFavoritesTimetable implements Parcelable {

	/**
	 * Codes for the int fields; this class never checks that a stored value is one of them.
	 */
	public static final int TYPE_RECENT_SEARCH = 1;

	public static final int TYPE_FAVORITE = 2;

	public static final int TYPE_BUS_SEARCH_BY_NUMBER_NAME = 3;

	public static final int TYPE_BUS_SEARCH_BY_SRC_DEST = 4;

	/**
	 * Each of these strings equals a field name, which ORMLite uses as the column name by default,
	 * so they can be passed to query builders; agencyId and agencyName have no constant.
	 */
	public static final String QUERY_COLUMN_NAME_ID = "id";
	
	public static final String CITY_COLUMN_NAME = "cityName";
	
	public static final String IS_RECENT_SEARCH_FAVORITE = "recentSearchFavorite";
	
	public static final String MODE_COLUMN_NAME = "modeName";
	
	/**
	 * Holds the column name of agencyShortName, not of agencyId.
	 */
	public static final String AGENCY_ID_COLUMN_NAME = "agencyShortName";
	
	public static final String TYPE_COLUMN_NAME = "type";

    public static final String SOURCE_STOP_COLUMN_NAME = "sourceStopName";
	
	public static final String DEST_STOP_COLUMN_NAME = "destStopName";
	
	public static final String ROUTE_COLUMN_NAME = "routeId";
	
	public static final String ROUTE_SHORTNAME_COLUMN_NAME = "routeShortName";
	
	public static final String ROUTE_BOARDING_POINT_COLUMN_NAME = "routeBoardingStopId";
	
	public static final String ROUTE_BOARDING_STOP_NAME = "boardingStopName";

	/**
	 * Assigned by the database on insert, so it stays 0 on an object that has not yet been
	 * created.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String cityName;

	@DatabaseField
	private String modeName;

	@DatabaseField
	private String agencyShortName;

    @DatabaseField
    private String sourceStopName;

	@DatabaseField
	private String destStopName;

	@DatabaseField
	private String routeId;

	@DatabaseField
	private String routeShortName;

	@DatabaseField
	private int type;

	/**
	 * An int flag even though its getter is named isRecentSearchFavorite.
	 */
	@DatabaseField
	private int recentSearchFavorite;

	@DatabaseField
	private String routeBoardingStopId;

	@DatabaseField
	private String agencyId;

	@DatabaseField
	private String agencyName;

	@DatabaseField
	private String boardingStopName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}
	
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getModeName() {
		return modeName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public String getAgencyShortName() {
		return agencyShortName;
	}

	public void setAgencyShortName(String agencyShortName) {
		this.agencyShortName = agencyShortName;
	}

    public String getSourceStopName() {
        return sourceStopName;
    }

    public void setSourceStopName(String sourceStopName) {
        this.sourceStopName = sourceStopName;
    }

    public String getDestStopName() {
		return destStopName;
	}

	public void setDestStopName(String destStopName) {
		this.destStopName = destStopName;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getRouteShortName() {
		return routeShortName;
	}

	public void setRouteShortName(String routeShortName) {
		this.routeShortName = routeShortName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int isRecentSearchFavorite() {
		return recentSearchFavorite;
	}

	public void setRecentSearchFavorite(int recentSearchFavorite) {
		this.recentSearchFavorite = recentSearchFavorite;
	}

	public String getRouteBoardingStopId() {
		return routeBoardingStopId;
	}

	public void setRouteBoardingStopId(String routeBoardingStopId) {
		this.routeBoardingStopId = routeBoardingStopId;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public String getBoardingStopName() {
		return boardingStopName;
	}

	public void setBoardingStopName(String boardingStopName) {
		this.boardingStopName = boardingStopName;
	}

	/**
	 * Leaves out agencyId, agencyName and boardingStopName, so two rows that differ only in those
	 * fields print the same.
	 */
	@Override
	public String toString() {
		return "RecentSearchFavoritesTimetable [id=" + id + ", cityName="
				+ cityName + ", modeName=" + modeName + ", agencyShortName="
				+ agencyShortName + ", sourceStopName=" + sourceStopName + ", destStopName="
				+ destStopName + ", routeId=" + routeId + ", routeShortName="
				+ routeShortName + ", type=" + type
				+ ", recentSearchFavorite=" + recentSearchFavorite
				+ ", routeBoardingStopId=" + routeBoardingStopId + "]";
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeString(cityName);
        dest.writeString(modeName);
        dest.writeString(agencyShortName);
        dest.writeString(sourceStopName);
        dest.writeString(destStopName);
        dest.writeString(routeId);
        dest.writeString(routeShortName);
        dest.writeInt(type);
        dest.writeInt(recentSearchFavorite);
        dest.writeString(routeBoardingStopId);
        dest.writeString(agencyId);
        dest.writeString(agencyName);
        dest.writeString(boardingStopName);

   }

    public static final Parcelable.Creator<RecentSearchFavoritesTimetable> CREATOR = new Parcelable.Creator<RecentSearchFavoritesTimetable>() {

        // Reads the values in writeToParcel's order; the ints come back at positions one, nine and
        // ten.
        @Override
        public RecentSearchFavoritesTimetable createFromParcel(Parcel source) {
            RecentSearchFavoritesTimetable item = new RecentSearchFavoritesTimetable();
            item.setId(source.readInt());
            item.setCityName(source.readString());
            item.setModeName(source.readString());
            item.setAgencyShortName(source.readString());
            item.setSourceStopName(source.readString());
            item.setDestStopName(source.readString());
            item.setRouteId(source.readString());
            item.setRouteShortName(source.readString());
            item.setType(source.readInt());
            item.setRecentSearchFavorite(source.readInt());
            item.setRouteBoardingStopId(source.readString());
            item.setAgencyId(source.readString());
            item.setAgencyName(source.readString());
            item.setBoardingStopName(source.readString());

            return item;
        }

        @Override
        public RecentSearchFavoritesTimetable[] newArray(int size) {
            return new RecentSearchFavoritesTimetable[size];
        }

    };
	

}
