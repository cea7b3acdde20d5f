/*
 * A journey plan kept in the favourite_plan table through ORMLite and also passed between
 * components as a Parcelable. Only id_d, city, from_point, to_point and numtransfers are database
 * columns, along with a foreign collection of route mappers. So a row read back from the database
 * has no duration, fare, timestamps, legs or plan request. The parcel carries every field except
 * that collection, in an order that writeToParcel and createFromParcel must share.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "favourite_plan")
public class Solution implements Parcelable {

	@DatabaseField(generatedId = true)
	private int id_d;

	/**
	 * A plain foreign field, so a query fills only the city's id, and the other City fields stay
	 * empty until it is refreshed.
	 */
	@DatabaseField(foreign = true)
	private City city;

	public static final String QUERY_COLUMN_NAME_ID_D = "id_d";

	/**
	 * Matches ORMLite's default foreign column name for the city field, for use in queries.
	 */
	public static final String CITY_COLUMN_NAME_ID = "city_id";

	public static final String CITY_COLUMN_NAME = "city";

	@DatabaseField
	private String from_point;

	@DatabaseField
	private String to_point;

	/**
	 * duration : Journey duration.
	 */
	private String duration;

	private String fare;

	@DatabaseField
	private String numtransfers;

	private String starttimestamp;

	private String endtimestamp;

	private List<Leg> legs;

	/**
	 * ORMLite fills this when a Solution is read from the database; it is not parcelled, so an
	 * unparcelled copy has it null.
	 */
	@ForeignCollectionField
	private ForeignCollection<SolutionRouteMapper> solution_route_mapper;
	
	private PlanRequest planRequest;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getFare() {
		return fare;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public String getNumtransfers() {
		return numtransfers;
	}

	public void setNumtransfers(String numtransfers) {
		this.numtransfers = numtransfers;
	}

	public String getStarttimestamp() {
		return starttimestamp;
	}

	public void setStarttimestamp(String starttimestamp) {
		this.starttimestamp = starttimestamp;
	}

	public String getEndtimestamp() {
		return endtimestamp;
	}

	public void setEndtimestamp(String endtimestamp) {
		this.endtimestamp = endtimestamp;
	}

	public ForeignCollection<SolutionRouteMapper> getSolution_route_mapper() {
		return solution_route_mapper;
	}

	public void setSolution_route_mapper(
			ForeignCollection<SolutionRouteMapper> solution_route_mapper) {
		this.solution_route_mapper = solution_route_mapper;
	}

	public List<Leg> getLegs() {
		return legs;
	}

	public void setLegs(List<Leg> legs) {
		this.legs = legs;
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

	public String getFrom_point() {
		return from_point;
	}

	public void setFrom_point(String from_point) {
		this.from_point = from_point;
	}

	public String getTo_point() {
		return to_point;
	}

	public void setTo_point(String to_point) {
		this.to_point = to_point;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.duration);
		dest.writeString(this.fare);
		dest.writeString(this.numtransfers);
		dest.writeString(this.starttimestamp);
		dest.writeString(this.endtimestamp);
		// writeList writes each Leg as a typed value, so each Leg must be a type a Parcel can
		// write.
		dest.writeList(this.legs);
		// writeParcelable records a null as a null class name, so a missing plan request or city
		// comes back null.
		dest.writeParcelable(this.planRequest, flags);
		dest.writeInt(this.id_d);
		dest.writeParcelable(this.city, flags);
		dest.writeString(this.from_point);
		dest.writeString(this.to_point);
	}

	public static final Parcelable.Creator<Solution> CREATOR = new Parcelable.Creator<Solution>() {

		@Override
		public Solution[] newArray(int size) {
			return new Solution[size];
		}

		@Override
		public Solution createFromParcel(Parcel source) {
			Solution s = new Solution();
			s.setDuration(source.readString());
			s.setFare(source.readString());
			s.setNumtransfers(source.readString());
			s.setStarttimestamp(source.readString());
			s.setEndtimestamp(source.readString());
			// readList appends into this fresh list, so legs is never null after unparcelling; a
			// null list written as count -1 comes back empty.
			List<Leg> legs = new ArrayList<Leg>();
			source.readList(legs, Leg.class.getClassLoader());
			s.setLegs(legs);
			s.setPlanRequest((PlanRequest) source.readParcelable(PlanRequest.class.getClassLoader()));
			s.setId_d(source.readInt());
			s.setCity((City) source.readParcelable(City.class.getClassLoader()));
			s.setFrom_point(source.readString());
			s.setTo_point(source.readString());
			return s;
		}
	};

	public PlanRequest getPlanRequest() {
		return planRequest;
	}

	public void setPlanRequest(PlanRequest planRequest) {
		this.planRequest = planRequest;
	}
}
