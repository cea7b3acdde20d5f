/*
 * Serializable pair of a stop-sequence list and an ordered agency chain, compared by the stop list
 * alone.
 */
package com.solsania.lanneno.offline.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class HopSequences implements Serializable {
	/**
	 * List.equals compares element by element in order, so the same stops in another order make
	 * two instances unequal.
	 */
	private List<HopStopSequence> hopStopSequences;
	private LinkedList<Agency> agencySequence;
	
	public List<HopStopSequence> getHopStopSequences() {
		return hopStopSequences;
	}

	public void setHopStopSequences(List<HopStopSequence> hopStopSequences) {
		this.hopStopSequences = hopStopSequences;
	}

	public LinkedList<Agency> getAgencySequence() {
		return agencySequence;
	}

	public void setAgencySequence(LinkedList<Agency> agencySequence) {
		this.agencySequence = agencySequence;
	}

	/**
	 * Hash and equals both read only hopStopSequences and ignore agencySequence, so instances that
	 * differ only in their agency chain are equal and hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((hopStopSequences == null) ? 0 : hopStopSequences.hashCode());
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
		HopSequences other = (HopSequences) obj;
		if (hopStopSequences == null) {
			if (other.hopStopSequences != null)
				return false;
		} else if (!hopStopSequences.equals(other.hopStopSequences))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "HopSequences [hopStopSequences=" + hopStopSequences + ", agencySequence=" + agencySequence + "]";
	}
}
