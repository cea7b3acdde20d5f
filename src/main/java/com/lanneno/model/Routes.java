package com.lanneno.model;

import java.io.Serializable;

/**
 * A route serving a nearby stop. Serializable so Stops can write it into a Parcel.
 */
public class Routes implements Serializable {

	private static final long serialVersionUID = 1L;

	private int customid;

	private String longname;

	private String shortname;

	public int getCustomid() {
		return customid;
	}

	public String getLongname() {
		return longname;
	}

	public String getShortname() {
		return shortname;
	}
}
