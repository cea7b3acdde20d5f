/*
 * Represents a city's transport mode, stored by ORMLite in the mode table and passed between
 * components as a Parcelable. Its agencies exist in two forms. One is the lazy ORMLite collection,
 * filled from cached_agency rows that point here. The other is a plain list, which is the only
 * form written to the parcel. The two static checks take such a list and look under the RoutePaths
 * directory for each agency's files, reporting whether every needed file is present.
 */
package com.ralrobex.lanneno.planner.model.l2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.lanneno.planner.model.request.RoutePaths;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "mode")
public class Mode implements Parcelable {

	@DatabaseField(generatedId = true)
	private int id_d;
	@DatabaseField
	private String id;
	@DatabaseField
	private String name;
	@DatabaseField(foreign = true)
	private City city;
	@DatabaseField
	private String hint_text;

	/**
	 * Filled by ORMLite from Agency rows whose mode column points at this row; it is not
	 * parcelled.
	 */
	@ForeignCollectionField
	ForeignCollection<Agency> agency;

	/**
	 * Not a database field; it is set by callers and is the only agency data that survives
	 * parcelling.
	 */
	List<Agency> agencies;

	// Database Construction Column Names
	public static final String CITY_COLUMN_NAME_ID = "city_id";
	public static final String CITY_COLUMN_NAME = "city";

	// Database Query Column Names
	public static final String QUERY_COLUMN_NAME_MODE_NAME = "name";

	/**
	 * ORMLite and the CREATOR create instances through this no-argument constructor.
	 */
	public Mode() {
	}

	public Mode(String id, String name) {
		super();
		this.id = id;
		this.name = name;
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

	public int getId_d() {
		return id_d;
	}

	public void setId_d(int id_d) {
		this.id_d = id_d;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public String getHint_text() {
		return hint_text;
	}

	public void setHint_text(String hint_text) {
		this.hint_text = hint_text;
	}

	public ForeignCollection<Agency> getAgency() {
		return agency;
	}

	public void setAgency(ForeignCollection<Agency> agency) {
		this.agency = agency;
	}

	public List<Agency> getAgencies() {
		return agencies;
	}

	public void setAgencies(List<Agency> agencies) {
		this.agencies = agencies;
	}

	@Override
	public String toString() {
		return "Mode [id_d=" + id_d + ", id=" + id + ", name=" + name + ", city=" + city + ", hint_text=" + hint_text
				+ ", agency=" + agency + ", agencies=" + agencies + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order must match createFromParcel: key, id, name, city, hint text, agency list. The city
	 * goes through writeValue, so it must be a type Parcel can write. Each Agency in the list is
	 * written as a Parcelable.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id_d);
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeValue(this.city);
		dest.writeString(hint_text);
		dest.writeList(agencies);

	}

	public static final Parcelable.Creator<Mode> CREATOR = new Parcelable.Creator<Mode>() {

		@Override
		public Mode createFromParcel(Parcel source) {

			Mode mode = new Mode();
			mode.id_d = source.readInt();
			mode.id = source.readString();
			mode.name = source.readString();
			mode.city = (City) source.readValue(City.class.getClassLoader());
			mode.hint_text = source.readString();
			// readList adds into an existing list, so the list is created first. The ORMLite
			// agency collection stays null on the copy.
			mode.agencies = new ArrayList<Agency>();
			source.readList(mode.agencies, Agency.class.getClassLoader());
			return mode;

		}

		@Override
		public Mode[] newArray(int size) {
			return new Mode[size];
		}

	};

	/**
	 * True only when every agency has its stops file. For example, shortname abc needs
	 * lannenoRoutes/abc/abc_stops.csv.gz when formatVersion is 2. A null list gives false, an empty
	 * list gives true.
	 */
	public static boolean allAgenciesStopsFileExists(Context context, List<Agency> agencies) {
		if(agencies != null){
			for (int i = 0; i < agencies.size(); i++) {
				Agency agency = agencies.get(i);
				// The name depends on the current formatVersion, so the same agency can pass or
				// fail once that static value changes.
				String stopsFileName = agency.getShortname() + "_stops" + RoutePaths.getFileExtension();
				String stopsFilePath = RoutePaths.buildRoutePath(context, agency.getShortname(), stopsFileName);
				File stopsFile = new File(stopsFilePath);
				if (!stopsFile.exists()) {
					// Stops at the first agency whose stops file is missing.
					return false;
				}
			}
		}else{
			return false;
		}
		return true;
	}

	/**
	 * Stricter than the stops-only check: every agency needs its stops, routes and trips files.
	 * For shortname abc with formatVersion 2, that means abc_stops.csv.gz, abc_routes.csv.gz and
	 * abc_trips.csv.gz under lannenoRoutes/abc. A null list gives false and an empty list gives
	 * true.
	 */
	public static boolean allAgenciesFileExists(Context context, List<Agency> agencies) {
		
		if(agencies != null){
			for (int i = 0; i < agencies.size(); i++) {
				Agency agency = agencies.get(i);
				String stopsFileName = agency.getShortname() + "_stops" + RoutePaths.getFileExtension();
				String stopsFilePath = RoutePaths.buildRoutePath(context, agency.getShortname(), stopsFileName);
				File stopsFile = new File(stopsFilePath);

				String routesFileName = agency.getShortname() + "_routes" + RoutePaths.getFileExtension();
				String routesFilePath = RoutePaths.buildRoutePath(context, agency.getShortname(), routesFileName);
				File routesFile = new File(routesFilePath);

				String tripsFileName = agency.getShortname() + "_trips" + RoutePaths.getFileExtension();
				String tripsFilePath = RoutePaths.buildRoutePath(context, agency.getShortname(), tripsFileName);
				File tripsFile = new File(tripsFilePath);

				// If any one of the three files is missing, the whole check fails at once.
				if (!stopsFile.exists() || !routesFile.exists() || !tripsFile.exists()) {
					return false;
				}
			}
		}else{
			return false;
		}
		return true;
	}

}
