/*
 * Composite key of a Long number and a String name, used as a map and sort key. Ordering, equality
 * and hashing all use both fields, and toString renders the key as number, underscore, name.
 */
package com.dalrador.cache;

import java.io.Serializable;

public class AgencyAndId implements Serializable, Comparable {
	
	private static final long serialVersionUID = 1L;
	private Long number;
	private String name;

	public int compareTo(Object o) {
		return this.compareKeys((AgencyAndId)o);
	}


	public AgencyAndId() {
	}

	public AgencyAndId(Long number, String name) {
		this.number = number;
		this.name = name;
	}

	public Long getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int compareKeys(AgencyAndId other) {
		// Orders by number first and then by name, so (1,"b") sorts after (1,"a") but before
		// (2,"a"). A null field on either key throws NullPointerException once it is reached.
		int c_num = this.number.compareTo(other.getNumber());
		return c_num == 0 ? this.name.compareTo(other.getName()) : c_num;
	}

	@Override
	public int hashCode() {
		// XORs the two hash codes, so keys that are equal by both fields hash alike.
		return number.hashCode() ^ name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof AgencyAndId))
			return false;
		AgencyAndId other = (AgencyAndId) obj;
		if (!number.equals(other.number))
			return false;
		if (!name.equals(other.name))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return AgencyAndId.toKeyString(this);
	}

	public static String toKeyString(AgencyAndId key) {
		// A null key yields null rather than a string, and (5,"x") gives "5_x".
		return key == null ? null : key.getNumber() + "_" + key.getName();
	}

}
