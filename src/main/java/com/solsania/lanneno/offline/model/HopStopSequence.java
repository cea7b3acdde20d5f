/*
 * Node of a singly linked chain of stops carrying a name, agencies, a selection flag, a cost and a
 * connection count. setNextHopStop appends at the tail and bumps the count of each node it passes,
 * so the head counts the whole chain. compareTo ranks nodes by that count, then by cost.
 */
package com.solsania.lanneno.offline.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class HopStopSequence implements Serializable,Cloneable, Comparable<HopStopSequence>{
	private String stopName;
	private Set<Agency> agencies;
	private boolean isSelected;
	private HopStopSequence nextHopStop;
	private Integer iCost = new Integer(0);
	/**
	 * Starts at 1 for this node alone, and each setNextHopStop call that passes through this node
	 * adds one.
	 */
	private Integer iNumberOfConnections = new Integer(1);

	@Override
	public int compareTo(HopStopSequence paramT) {
		int cmpVal = 0;
		if(iNumberOfConnections.equals((paramT).getiNumberOfConnections())){
			cmpVal = iCost.compareTo(paramT.getiCost());
		}else{
			 cmpVal = iNumberOfConnections.compareTo(paramT.getiNumberOfConnections());
		}
		return cmpVal;
	}

	@Override
	public String toString() {
		return "HopStopSequence [stopName=" + stopName + ", agencies="
				+ agencies + ", isSelected=" + isSelected + ", NEXT="
				+ nextHopStop + "]";
	}

	
	public Integer getiCost() {
		return iCost;
	}
	public void setiCost(Integer iCost) {
		this.iCost = iCost;
	}

	
	public Integer getiNumberOfConnections() {
		return iNumberOfConnections;
	}
	public void setiNumberOfConnections(Integer iNumberOfConnections) {
		this.iNumberOfConnections = iNumberOfConnections;
	}
	public String getStopName() {
		return stopName;
	}

	public void setStopName(String stopName) {
		this.stopName = stopName;
	}

	public Set<Agency> getAgencies() {
		return agencies;
	}

	public void setAgencies(Set<Agency> list) {
		this.agencies = list;
	}
	public void setAgencies(Agency... list) {
		// Agency does not override equals, so only repeated references to the same instance
		// collapse in this set.
		Set<Agency> set = new HashSet<Agency>();
		for (Agency agency : list) {
			set.add(agency);
		}
		this.agencies = set;
	}

	
	public HopStopSequence getNextHopStop() {
		return nextHopStop;
	}

	

	@Override
	public HopStopSequence clone() throws CloneNotSupportedException {
		// Object.clone is shallow, so the copy shares the agencies set and the nextHopStop chain
		// with this node.
		return (HopStopSequence) super.clone();
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equals recurse down nextHopStop, so their cost grows with chain length;
		// agencies, cost, count and selection are ignored.
		result = prime
				* result
				+ ((nextHopStop == null) ? 0 : nextHopStop.hashCode());
		result = prime * result
				+ ((stopName == null) ? 0 : stopName.hashCode());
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
		HopStopSequence other = (HopStopSequence) obj;
		if (nextHopStop == null) {
			if (other.nextHopStop != null)
				return false;
		} else if (!nextHopStop.equals(other.nextHopStop))
			return false;
		if (stopName == null) {
			if (other.stopName != null)
				return false;
		} else if (!stopName.equals(other.stopName))
			return false;
		return true;
	}
	public void setNextHopStop(HopStopSequence nextHopStop) {
		// Example: A alone has count 1, and linking B makes A 2. Linking C then makes A 3 and,
		// through recursion, makes B 2 before C becomes B's next.
		iNumberOfConnections ++;
		if(this.nextHopStop != null){ 
			// Append at the end of the chain
			this.nextHopStop.setNextHopStop(nextHopStop);
		}else{
			this.nextHopStop = nextHopStop;
		}
	}


}
