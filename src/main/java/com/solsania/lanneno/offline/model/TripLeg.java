/*
 * One ride on a route between two stops, linked to later legs through nextEarliestTripLeg to form
 * a journey. addNextLeg appends at the tail only when stop names join up, and it copies the new
 * final destination back along the chain. The totals and editNextEarliestTrip recurse to the tail,
 * and compareTo ranks journeys using those totals.
 */
package com.solsania.lanneno.offline.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TripLeg implements Serializable, Comparable<TripLeg>
{
	private static final long serialVersionUID = 4052635772647491339L;
	/**
	 * Per-leg cost; getTotalTripCost multiplies it by 1000 to get milliseconds, so it is read as
	 * seconds.
	 */
	public long dCost;
	public int sTripSource, sTripDestination;
	public String sTripFinalDestination;
	public Route sRoute;
	public Agency agency;
	public Calendar sStartTime, sRouteStartTime;
	public  String sTripSrcName, sTripDestName;
	public TripLeg nextEarliestTripLeg;
	public int calendarId,patternId,pfSeqId;
	public String srcPfNo;
	/**
	 * Numeric twin of sTripFinalDestination; the constructor and addNextLeg always set both
	 * together.
	 */
	private int sTripFinalDest;
	public String getsTripFinalDestination() {
		return sTripFinalDestination;
	}
	public TripLeg() {

	}

	public TripLeg(Calendar sStartTime, Route sRouteDetails, long dTripCost, int iTripSource, String sTripSrcName,
			int iTripDestination, String sTripDestName, Agency sAgency, Calendar sRouteStartTime,
			int calendarId, int patternId, int pfSeqId, String pfID) {
		this.sStartTime = sStartTime;
		setSrcPfNo(pfID);
		this.sRouteStartTime = sRouteStartTime;
		this.sRoute = sRouteDetails;
		this.dCost = dTripCost;
		this.sTripSource = iTripSource;
		this.sTripDestination = iTripDestination;
		this.sTripSrcName = sTripSrcName;
		this.sTripDestName = sTripDestName;
		this.agency = sAgency;
		// A fresh leg is its own final stop, by name and by ID, until addNextLeg extends it.
		this.sTripFinalDestination = sTripDestName;
		this.setTripFinalDest(iTripDestination);
		this.calendarId=calendarId;
		this.patternId= patternId;
		this.pfSeqId= pfSeqId;
		this.nextEarliestTripLeg = null;
	}
	public int getPatternId() {
		return patternId;
	}

	public void setPatternId(int patternId) {
		this.patternId = patternId;
	}
	public int getPfSeqId() {
		return pfSeqId;
	}

	public void setPfSeqId(int pfSeqId) {
		this.pfSeqId = pfSeqId;
	}
	
	/**
	 * One formatter is shared by every instance, and SimpleDateFormat keeps mutable state, so the
	 * two string time getters must not run on several threads at once.
	 */
	static	private SimpleDateFormat outTimeFormatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	
	@Override
	public String toString() {
		return "TripLeg [dCost=" + dCost + ", sTripSource=" + sTripSource
				+ ", sTripDestination=" + sTripDestination + ", sRouteId="
				+ sRoute + ", agency=" + agency + ", sStartTime=" + sStartTime
				+ ", sTripSrcName=" + sTripSrcName + ", sTripDestName="
				+ sTripDestName + ", sTripFinalDestination="
				+ sTripFinalDestination + ", nextEarliestTripLeg="
				+ nextEarliestTripLeg + "]";
	}

	/**
	 * Returns the total time taken for the trip, in milliseconds
	 */
	public long getTotalTripCost() {
		// Sums the gaps between consecutive start times and adds only the last leg's dCost;
		// earlier dCost values are unused. Example: a start gap of 1,800,000 ms plus a final dCost
		// of 600 gives 2,400,000.
		if (nextEarliestTripLeg != null) {
			return nextEarliestTripLeg.getTotalTripCost()
					+ (nextEarliestTripLeg.sStartTime
							.getTimeInMillis() - sStartTime
							.getTimeInMillis());
		} else {
			return dCost * 1000;
		}
	}

	public long getHopCountTotal() {
		// Counts links, not legs: a single leg gives 0 and three chained legs give 2.
		if (nextEarliestTripLeg != null) {
			return 1 + nextEarliestTripLeg.getHopCountTotal();
		} else {
			return 0;
		}
	}
	
	
	public boolean addNextLeg(TripLeg nextEarliestTripLeg) {
		// Only the tail can accept a new leg, and only when its destination name equals the new
		// leg's source name; otherwise nothing changes and false is returned. A null sTripDestName
		// throws here.
		if( this.nextEarliestTripLeg ==null){
			if(sTripDestName.equals(nextEarliestTripLeg.sTripSrcName))
			{
				this.nextEarliestTripLeg = nextEarliestTripLeg;
				this.sTripFinalDestination = nextEarliestTripLeg.sTripFinalDestination;
				this.sTripFinalDest = nextEarliestTripLeg.sTripFinalDest;

				return true;
			}

		}else{
			// The parameter shadows the field, so the lines below copy the newly appended leg's
			// final destination to each leg on the way back.
			if(this.nextEarliestTripLeg.addNextLeg(nextEarliestTripLeg)){
				this.sTripFinalDestination = nextEarliestTripLeg.sTripFinalDestination;
				this.sTripFinalDest = nextEarliestTripLeg.sTripFinalDest;

				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the last leg of the trip in the sequence
	 */
	public TripLeg editNextEarliestTrip() {
		if(this.nextEarliestTripLeg != null){
			return this.nextEarliestTripLeg.editNextEarliestTrip();
		}else
			return this;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Agency has no hashCode of its own, so agency identity counts. The next leg, the names,
		// sRouteStartTime and the calendar, pattern and pfSeq IDs are left out of hash and equals.
		result = prime * result + ((agency == null) ? 0 : agency.hashCode());
		result = prime * result + (int) (dCost ^ (dCost >>> 32));
		result = prime * result + ((sRoute == null) ? 0 : sRoute.hashCode());
		result = prime * result
				+ ((sStartTime == null) ? 0 : sStartTime.hashCode());
		result = prime * result + sTripDestination;
		result = prime
				* result
				+ ((sTripFinalDestination == null) ? 0 : sTripFinalDestination
						.hashCode());
		result = prime * result + sTripSource;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TripLeg other = (TripLeg) obj;
		if (agency == null) {
			if (other.agency != null)
				return false;
		} else if (!agency.equals(other.agency))
			return false;
		if (dCost != other.dCost)
			return false;
		if (sRoute == null) {
			if (other.sRoute != null)
				return false;
		} else if (!sRoute.equals(other.sRoute))
			return false;
		if (sStartTime == null) {
			if (other.sStartTime != null)
				return false;
		} else if (!sStartTime.equals(other.sStartTime))
			return false;
		if (sTripDestination != other.sTripDestination)
			return false;
		if (sTripFinalDestination == null) {
			if (other.sTripFinalDestination != null)
				return false;
		} else if (!sTripFinalDestination.equals(other.sTripFinalDestination))
			return false;
		if (sTripSource != other.sTripSource)
			return false;
		return true;
	}
	/**
	 * Orders by start time, then hop count, then total trip time, then destination ID, then
	 * agency hash code, then route ID text, then numeric route direction. A
	 * non-numeric direction throws NumberFormatException.
	 */
	@Override
	public int compareTo(TripLeg trip) {
		int cmpVal = sStartTime.compareTo(trip.sStartTime);
		if(cmpVal == 0){
			cmpVal = (int)(getHopCountTotal() -  trip.getHopCountTotal());
			if(cmpVal == 0){
				// The difference is in milliseconds, and the int cast keeps its sign only while
				// the totals differ by under 2^31 ms, about 24.8 days.
				cmpVal = (int)(this.getTotalTripCost() - trip.getTotalTripCost());
				if (cmpVal == 0) {
					cmpVal = sTripDestination - trip.sTripDestination;
					if(cmpVal == 0){
						int h1 = agency.hashCode(), h2 = trip.agency.hashCode();
						// Agency declares no hashCode, so this compares identity hashes, and the
						// three-way test avoids subtraction overflow.
						cmpVal = (h1 < h2) ? -1 : ((h1 == h2) ? 0 : 1);
						// String.valueOf turns a null route ID into the text null, so no exception
						// arises at this step.
						if (cmpVal == 0)
							cmpVal = String.valueOf(sRoute.sRouteID).compareTo(String.valueOf(trip.sRoute.sRouteID));
						if (cmpVal == 0)
							return Integer.parseInt(sRoute.sRouteDirection)
									- Integer
											.parseInt(trip.sRoute.sRouteDirection);
					}else
						return cmpVal;
				}else
					return cmpVal;
			}else
				return cmpVal;
		}else
			return cmpVal;
		// Reached only when the agency or route-ID step produced a nonzero result.
		return  cmpVal;
	}
	
	public long getdCost() {
		return dCost;
	}

	public String getsTripSource() {
		// Returns the ID as decimal text, so 42 becomes "42".
		return "" + sTripSource;
	}

	public String getsTripDestination() {
		return "" + sTripDestination;
	}


	public Route getsRouteId() {
		return sRoute;
	}

	public Agency getAgency() {
		return agency;
	}
	
	public TripLeg getNextEarliestTripLeg() {
		return nextEarliestTripLeg;
	}

	public String getsStartTime() {
		// Throws NullPointerException when sStartTime is unset, as after the no-argument
		// constructor.
		return outTimeFormatter.format(sStartTime.getTime());
	}

	public String getsTripSrcName() {
		return sTripSrcName;
	}

	public String getsTripDestName() {
		return sTripDestName;
	}
	

	public Calendar getsRouteStartTime() {
		return sRouteStartTime;
	}
	public String getsRouteStartTimeStr() {
		return outTimeFormatter.format(sRouteStartTime.getTime());
	}

	public int getCalendarID()
	{
		return calendarId;
		
	}

	protected int getTotalCost()
	{
		// Plain sum of dCost over the chain, truncated to int; unlike getTotalTripCost, it ignores
		// start-time gaps.
		return ((nextEarliestTripLeg!=null)?(int) (dCost+nextEarliestTripLeg.getTotalCost()):(int) dCost);
	}
	 
	public String getSrcPfNo() {
		return srcPfNo;
	}
	public void setSrcPfNo(String sPfID) {
		this.srcPfNo = sPfID;
	}


	public int getTripFinalDest() {
		return sTripFinalDest;
	}
	public void setTripFinalDest(int sTripFinalDest2) {
		this.sTripFinalDest = sTripFinalDest2;
	}
}
