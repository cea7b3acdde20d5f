/*
 * Carries one trip result in memory and across Android components as a Parcelable, with no
 * database mapping, unlike Route. It groups route identity, source and destination stops, date and
 * time strings, the up and down lists, itinerary, trip legs and hop sequences. writeToParcel and
 * CREATOR share one field order. report_notification is the only field left out of that order, so
 * it is null on any Trip rebuilt from a Parcel.
 */
package com.ralrobex.lanneno.planner.model.l3;

import android.os.Parcel;
import android.os.Parcelable;

import com.solsania.lanneno.offline.model.HopSequences;
import com.solsania.lanneno.offline.model.TripLeg;
import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.direction.Down;
import com.ralrobex.lanneno.planner.model.direction.Up;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import java.util.ArrayList;
import java.util.List;

public class Trip implements Parcelable {

	/**
	 * Each write must match the read at the same position in createFromParcel; Parcel keeps no
	 * field names, so swapping two string writes would silently load each value into the other's
	 * field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(id);

		dest.writeString(routeid);
		dest.writeString(modeid);
		dest.writeString(modename);
		dest.writeString(longname);

		dest.writeString(shortname);
		dest.writeString(hoponcount);
		dest.writeString(autoSuggestAgencyId);
		dest.writeString(startdatetime);
		dest.writeString(stopdatetime);
		dest.writeString(enddatetime);
		dest.writeString(tripcountondate);
		dest.writeString(nexttripdate);
        dest.writeString(suggestedRoutes);
		// writeParcelable records the Stop class name before its data, or a null marker, so a
		// missing stop comes back as null; Stop must implement Parcelable for this call.
		dest.writeParcelable(sourcestop, flags);
		dest.writeParcelable(destinationstop, flags);
		
		// Up and Down go out as two separate lists in this order; each element is written with
		// writeValue, so its type must be one Parcel can handle.
		dest.writeList(up);
		dest.writeList(down);

		dest.writeString(tripDate);

		// Written as an int so the -1 default survives the round trip exactly.
		dest.writeInt(selectedItemPosition);

		dest.writeList(itinerary);

		dest.writeList(tripLegs);

		dest.writeList(hopSequences);

	}

	public static final Parcelable.Creator<Trip> CREATOR = new Parcelable.Creator<Trip>() {
		public Trip createFromParcel(Parcel in) {
			// Fields are assigned directly on a fresh Trip without setters; report_notification is
			// never read and stays null.
			Trip trip = new Trip();

			trip.id = in.readString();

			trip.routeid = in.readString();
			trip.modeid = in.readString();
			trip.modename = in.readString();
			trip.longname = in.readString();
			trip.shortname = in.readString();
			trip.hoponcount = in.readString();
			trip.autoSuggestAgencyId = in.readString();
			trip.startdatetime = in.readString();
			trip.stopdatetime = in.readString();
			trip.enddatetime = in.readString();
			trip.tripcountondate = in.readString();
			trip.nexttripdate = in.readString();
			trip.suggestedRoutes = in.readString();

			trip.sourcestop = (Stop) in.readParcelable(Stop.class.getClassLoader());
			trip.destinationstop = (Stop) in.readParcelable(Stop.class.getClassLoader());

			// Both lists exist before readList runs, because readList only appends; a null list
			// written out therefore comes back empty, not null.
			trip.up = new ArrayList<Up>();
			trip.down = new ArrayList<Down>();

			in.readList(trip.up, Up.class.getClassLoader());
			in.readList(trip.down, Down.class.getClassLoader());

			trip.tripDate = in.readString();
			trip.selectedItemPosition = in.readInt();

			// Each readList gets its element class's loader so the Itinerary, TripLeg and
			// HopSequences objects can be resolved on unparceling.
			trip.itinerary = new ArrayList<Itinerary>();
			in.readList(trip.itinerary, Itinerary.class.getClassLoader());

			trip.tripLegs = new ArrayList<TripLeg>();
			in.readList(trip.tripLegs, TripLeg.class.getClassLoader());

			trip.hopSequences = new ArrayList<HopSequences>();
			in.readList(trip.hopSequences, HopSequences.class.getClassLoader());

			return trip;
		}

		public Trip[] newArray(int size) {
			return new Trip[size];
		}
	};

	private String id;

	private String routeid;

	private String modeid;

	private String modename;

	private String longname;

	private String shortname;

	private Stop sourcestop;

	private Stop destinationstop;

	private List<Up> up;

	private List<Down> down;

	/**
	 * Held as a String rather than a number, so any parsing falls to callers; both hoponcount
	 * getters below return it unchanged.
	 */
	private String hoponcount;

	/**
	 * The only field not parceled, so it is lost whenever a Trip crosses a Parcel, though toString
	 * still prints it.
	 */
	private String report_notification;
	
	private String startdatetime;

	private String stopdatetime;

	private String enddatetime;

	private String tripcountondate;

	public String getTripDate() {
		return tripDate;
	}

	public void setTripDate(String tripDate) {
		this.tripDate = tripDate;
	}


	private String nexttripdate;

	private String autoSuggestAgencyId;

	private String tripDate;

	private List<Itinerary> itinerary;

    private List<TripLeg> tripLegs;

	public List<Itinerary> getItinerary() {
		return itinerary;
	}

    public List<TripLeg> getTripLegs() {
        return tripLegs;
    }

    public void setTripLegs(List<TripLeg> tripLegs) {
        this.tripLegs = tripLegs;
    }

    public void setItinerary(List<Itinerary> itinerary) {
		this.itinerary = itinerary;
	}

	/**
	 * -1 until a caller sets it.
	 */
	private int selectedItemPosition = -1;

	private List<HopSequences> hopSequences;

    private String suggestedRoutes;


	public int getSelectedItemPosition() {
		return selectedItemPosition;
	}

	public void setSelectedItemPosition(int selectedItemPosition) {
		this.selectedItemPosition = selectedItemPosition;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRouteid() {
		return routeid;
	}

	public void setRouteid(String routeid) {
		this.routeid = routeid;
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

	public String getLongname() {
		return longname;
	}

	public void setLongname(String longname) {
		this.longname = longname;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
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

	public List<Up> getUp() {
		return up;
	}

	public void setUp(List<Up> up) {
		this.up = up;
	}

	public List<Down> getDown() {
		return down;
	}

	public void setDown(List<Down> down) {
		this.down = down;
	}

	/**
	 * Returns the stored hoponcount with no other work, exactly as
	 * getHoponcountWithoutUpdatingCache does.
	 */
	@Deprecated
	public String getHoponcount2() {
        return hoponcount;
	}



	public String getHoponcountWithoutUpdatingCache() {
		return hoponcount;
	}

	public void setHoponcount(String hoponcount) {
		this.hoponcount = hoponcount;
	}
	
	public String getReport_notification() {
		return report_notification;
	}

	public void setReport_notification(String report_notification) {
		this.report_notification = report_notification;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAutoSuggestAgencyId() {
		return autoSuggestAgencyId;
	}

	public void setAutoSuggestAgencyId(String autoSuggestAgencyId) {
		this.autoSuggestAgencyId = autoSuggestAgencyId;
	}

	public String getStartdatetime() {
		return startdatetime;
	}

	public void setStartdatetime(String startdatetime) {
		this.startdatetime = startdatetime;
	}

	public String getStopdatetime() {
		return stopdatetime;
	}

	public void setStopdatetime(String stopdatetime) {
		this.stopdatetime = stopdatetime;
	}

	public String getEnddatetime() {
		return enddatetime;
	}

	public void setEnddatetime(String enddatetime) {
		this.enddatetime = enddatetime;
	}

	public String getTripcountondate() {
		return tripcountondate;
	}

	public void setTripcountondate(String tripcountondate) {
		this.tripcountondate = tripcountondate;
	}

	public String getNexttripdate() {
		return nexttripdate;
	}

	public void setNexttripdate(String nexttripdate) {
		this.nexttripdate = nexttripdate;
	}

	/**
	 * Leaves out all list fields, tripDate, selectedItemPosition and suggestedRoutes.
	 */
	@Override
	public String toString() {
		return "Trip [id=" + id + ", routeid=" + routeid + ", modeid=" + modeid
				+ ", modename=" + modename + ", longname=" + longname
				+ ", shortname=" + shortname + ", sourcestop=" + sourcestop
				+ ", destinationstop=" + destinationstop + ", hoponcount="
				+ hoponcount + ", report_notification=" + report_notification
				+ ", startdatetime=" + startdatetime + ", stopdatetime="
				+ stopdatetime + ", enddatetime=" + enddatetime
				+ ", tripcountondate=" + tripcountondate + ", nexttripdate="
				+ nexttripdate + ", autoSuggestAgencyId=" + autoSuggestAgencyId
				+ "]";
	}

	public List<HopSequences> getHopSequences() {
		return hopSequences;
	}

	public void setHopSequences(List<HopSequences> hopSequences) {
		this.hopSequences = hopSequences;
	}

    /**
     * Held as one String and parceled right after nexttripdate.
     */
    public String getSuggestedRoutes() {
        return suggestedRoutes;
    }

    public void setSuggestedRoutes(String suggestedRoutes) {
        this.suggestedRoutes = suggestedRoutes;
    }
}
