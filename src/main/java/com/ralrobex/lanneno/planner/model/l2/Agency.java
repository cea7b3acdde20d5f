/*
 * Describes a transit agency that is both an ORMLite row in cached_agency and an Android
 * Parcelable. The stored columns hold the generated key, the string id, the logo, mode fields,
 * names, type and a foreign Mode. stopId and agencyColor live only in memory and in the parcel.
 * Equality and hashing use shortname alone, so two agencies with the same shortname collapse into
 * one in sets and maps.
 */
package com.ralrobex.lanneno.planner.model.l2;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cached_agency")
public class Agency implements Parcelable {

	// Database Query Column Names
	public static final String QUERY_COLUMN_NAME_AGENCY_TYPE = "agency_type";
	/**
	 * Column names for building queries; mode_id is the column ORMLite derives from the foreign
	 * mode field below.
	 */
	public static final String QUERY_FOREIGN_COLUMN_NAME_MODE_ID = "mode_id";
	public static final String AGENCY_TYPE_NON_CACHED = "noncached";

	/**
	 * Key assigned by ORMLite on insert; it is separate from the string id.
	 */
	@DatabaseField(generatedId = true)
	private int id_d;

	@DatabaseField
	private String id;
	
	@DatabaseField
	private String logo;

	@DatabaseField
	private String modeid;

	@DatabaseField
	private String modename;

	@DatabaseField
	private String shortname;

	@DatabaseField
	private String name;

	/**
	 * Foreign link to the owning Mode; this is what places the row in that Mode's agency
	 * collection.
	 */
	@DatabaseField(foreign = true)
	private Mode mode;

	@DatabaseField
	private String agency_type;
	
	/**
	 * Not annotated, so it is not stored in the table and exists only in memory and in the parcel,
	 * as does agencyColor below.
	 */
	private String stopId;
	
	private String agencyColor;

	public String getAgencyColor() {
		return agencyColor;
	}

	public void setAgencyColor(String agencyColor) {
		this.agencyColor = agencyColor;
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

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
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

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public String getAgency_type() {
		return agency_type;
	}

	public void setAgency_type(String agency_type) {
		this.agency_type = agency_type;
	}
	
	public String getStopId() {
		return stopId;
	}

	public void setStopId(String stopId) {
		this.stopId = stopId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "Agency [id_d=" + id_d + ", logo=" + logo + ", modeid=" + modeid + ", modename=" + modename + ", id=" + id + ", shortname="
				+ shortname + ", name=" + name + ", mode=" + mode + ", agency_type=" + agency_type + "]";
	}

	/**
	 * Only these eight strings cross the parcel, in this order, which createFromParcel must
	 * mirror. id_d, mode and agency_type are left out, so a parcelled copy has id_d 0 and a null
	 * mode and agency_type.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.logo);
		dest.writeString(this.modeid);
		dest.writeString(this.modename);
		dest.writeString(this.name);
		dest.writeString(this.shortname);
		dest.writeString(this.stopId);
		dest.writeString(this.agencyColor);
	}

	@Override
	public int hashCode() {
		// Depends on shortname only, matching equals. shortname must be non-null or this throws
		// NullPointerException. The added 31 does not change which agencies share a hash.
		return shortname.hashCode() + 31;
	}

	@Override
	public boolean equals(Object obj) {
		// Same rule as hashCode: two Agency objects with equal shortname are equal even if their
		// ids differ. The receiver's shortname must be non-null.
		return ((obj instanceof Agency) && (shortname.equals(((Agency) obj).shortname)));
	}

	public static final Parcelable.Creator<Agency> CREATOR = new Parcelable.Creator<Agency>() {

		@Override
		public Agency createFromParcel(Parcel source) {
			// Fields are read in the order they were written; the fields that were not written
			// keep their defaults.
			Agency agency = new Agency();
			// Read the data
			agency.id = source.readString();
			agency.logo = source.readString();
			agency.modeid = source.readString();
			agency.modename = source.readString();
			agency.name = source.readString();
			agency.shortname = source.readString();
			agency.stopId	= source.readString();
			agency.agencyColor = source.readString();
			return agency;
		}

		@Override
		public Agency[] newArray(int size) {
			return new Agency[size];
		}

	};

}
