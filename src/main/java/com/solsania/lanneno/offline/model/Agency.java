/*
 * Serializable record of a transit agency with a public ID, color and names, plus a set of
 * direction labels that addDirectionLabel grows one at a time.
 */
package com.solsania.lanneno.offline.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Agency implements Serializable{

	private static final long serialVersionUID = 1L;
	public String agencyId;
	public String agencyColor;
	public String agencyShortName;
	public String agencyLongName;
	private Set<String> sSDirections;
	
	/**
	 * @return the agencyId
	 */
	public String getAgencyId() {
		return agencyId;
	}
	/**
	 * @return the agencyColor
	 */
	public String getAgencyColor() {
		return agencyColor;
	}
	/**
	 * @return the agencyShortName
	 */
	public String getAgencyShortName() {
		return agencyShortName;
	}
	/**
	 * @return the agencyLongName
	 */
	public String getAgencyLongName() {
		return agencyLongName;
	}
	/**
	 * @return the agencyDirections
	 */
	public Set<String> getAgencyDirections() {
		// Returns null until the first addDirectionLabel call, and hands back the stored set
		// itself rather than a copy.
		return sSDirections;
	}
	public void addDirectionLabel(String dirID){
		// The set is created lazily on the first label, and the HashSet ignores a repeated dirID.
		if(sSDirections == null) {
			sSDirections = new HashSet<>();
		}
		sSDirections.add(dirID);
	}
	
	@Override
	public String toString() {
		return "Agency [agencyId=" + agencyId + ", agencyColor=" + agencyColor
				+ ", agencyShortName=" + agencyShortName + ", agencyLongName="
				+ agencyLongName + ", sSDirections=" + sSDirections + "]";
	}
}
