/*
 * Serializable key holding a time, an id, a label and an optional mode. It sorts by time alone,
 * while equality and hashing use time and id, so two keys with the same time compare as 0 yet can
 * be unequal. The label and the mode take part in neither.
 */
package com.dalrador.cache;

import java.io.Serializable;

import org.opentripplanner.routing.core.TraverseMode;

/**
 * A key that sorts by time.
 */

public class StopTimeKey implements Serializable, Comparable {

	private long time;
	private String id;
	private String label;
	/**
	 * The constructors leave this null, and setMode is the only way to fill it.
	 */
	private TraverseMode mode;
	
	public int compareTo(Object o) {
		return this.compareTime((StopTimeKey)o);
	}

	public StopTimeKey(long time, String id, String label) {
		this.time = time;
		this.id = id;
		this.label = label;
	}

	public StopTimeKey() {
	}

	public long getTime() {
		return time;
	}

	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (time ^ (time >>> 32));
		result = prime * result + ((id == null) ? 0 : id.hashCode());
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
		StopTimeKey other = (StopTimeKey) obj;
		if (time != other.time)
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public int compareTime(StopTimeKey other) {
		// Returns the time difference cast to int: 100 against 40 gives 60, so the later key sorts
		// after the earlier one.
		return (int) (this.time - other.time);
	}

	public String getLabel() {
		return label;
	}

	public TraverseMode getMode() {
		return mode;
	}

	public void setMode(TraverseMode mode) {
		this.mode = mode;
	}

}
