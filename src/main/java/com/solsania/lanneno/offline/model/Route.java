/*
 * Serializable route record with public fields for agency, names, endpoints, direction, stops and
 * schedule data. Identity rests only on the agency short name and the route ID, and toString
 * prints just the route ID.
 */
package com.solsania.lanneno.offline.model;

import java.io.Serializable;
import java.util.List;

public class Route implements Serializable{
	
	private static final long serialVersionUID = -3714553763660856778L;
public	String sAgencyShortName;
public String	sRouteShortName;
public String	sRouteID;
public String	sRouteLongName;
public String	sRouteSourceName;
/**
 * Source and destination IDs are primitives, so an unset value reads as 0 rather than null.
 */
public int	iRouteSourceID;
public String	sRouteDestinationName;
public int	iRouteDestinationID;
public String	sRouteDirection;
public List<Integer> iStopIDList;
public List<String> iStopNameList;
public List<PfSeq> pfSeqList;
public List<TripTime> TripTimeList;
public List<Pattern> PatternList;

/**
 * @return the sRouteID
 */
public String getRouteId() {
	return sRouteID;
}



/**
 * @return the AgencyShortName
 */
public String getAgency() {
	return sAgencyShortName;
}



/**
 * @return the RouteShortName
 */
public String getRouteShortName() {
	return sRouteShortName;
}



/**
 * @return the RouteLongName
 */
public String getRouteLongName() {
	return sRouteLongName;
}


/**
 * @return the RouteSource
 */
public int getRouteSource() {
	return iRouteSourceID;
}



/**
 * @return the RouteDestination
 */
public int getRouteDestination() {
	return iRouteDestinationID;
}



/**
 * @return the RouteSourceName
 */
public String getRouteSourceName() {
	return sRouteSourceName;
}



/**
 * @return the RouteDestinationName
 */
public String getRouteDestinationName() {
	return sRouteDestinationName;
}

/**
 * @return the sRouteDirection
 */
public String getRouteDirection() {
	return sRouteDirection;
}
@Override
public String toString() {
	// Yields null when sRouteID is unset.
	return sRouteID;
}
@Override
public int hashCode() {
	// Hash and equals agree on sAgencyShortName and sRouteID only. Two routes that share both but
	// differ in direction, endpoints or stops are equal, so a HashSet keeps just one of them.
	final int prime = 31;
	int result = 1;
	result = prime
			* result
			+ ((sAgencyShortName == null) ? 0 : sAgencyShortName.hashCode());
	result = prime * result + ((sRouteID == null) ? 0 : sRouteID.hashCode());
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
	Route other = (Route) obj;
	if (sAgencyShortName == null) {
		if (other.sAgencyShortName != null)
			return false;
	} else if (!sAgencyShortName.equals(other.sAgencyShortName))
		return false;
	if (sRouteID == null) {
		if (other.sRouteID != null)
			return false;
	} else if (!sRouteID.equals(other.sRouteID))
		return false;
	return true;
}
}
