/*
 * Mutable record for one stop, holding names, location strings, coordinates, flags, its place on a
 * route and a distance. Besides getters and setters it offers a copy constructor. It also has two
 * comparators that order stops by sequence alone, one rising and one falling, for sorting a
 * route's stop list either way.
 */
package com.ralrobex.data.lanneno.entity;

import java.util.Comparator;

public class Stop2
{
	/**
	 * The name of the stop in human readable form
	 */
	private String name;

	/**
	 * The display label of the stop
	 */
	private String label;

	/*
		Short identifier for the stop
	 */
	private String code;

	/**
	 * Link to contextual location and zones.
	 */
	private String locality;
	private String landmark;
	private String zone;
	private String region;

	/**
	 * coordinates
	 */
	private double latitude;
	private double longitude;

	private boolean active;
	private boolean accessible;

	/**
	 * The order of the stop on a route
	 */
	private int sequence;
	private int stageIndex;
	private double distanceKm;

	/**
	 * Leaves every field at its Java default: null strings, zero numbers and false flags.
	 */
	public Stop2() {}

	/**
	 * Copies every field except the label.
	 */
	public Stop2(Stop2 aStop)
	{
		// The copy's label stays null, so callers that need it must call setLabel afterwards. A
		// null aStop throws NullPointerException here.
		this.name = aStop.getName();
		this.code = aStop.getCode();
		this.locality = aStop.getLocality();
		this.landmark = aStop.getLandmark();
		this.zone = aStop.getZone();
		this.region = aStop.getRegion();
		this.latitude = aStop.getLatitude();
		this.longitude = aStop.getLongitude();
		this.active = aStop.isActive();
		this.accessible = aStop.isAccessible();
		this.sequence = aStop.getSequence();
		this.stageIndex = aStop.getStageIndex();
		this.distanceKm = aStop.getDistanceKm();
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getLocality()
	{
		return locality;
	}

	public void setLocality(String locality)
	{
		this.locality = locality;
	}

	public String getLandmark()
	{
		return landmark;
	}

	public void setLandmark(String aLandmark)
	{
		this.landmark = aLandmark;
	}

	public String getZone()
	{
		return zone;
	}

	public void setZone(String zone)
	{
		this.zone = zone;
	}

	public String getRegion()
	{
		return region;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isAccessible()
	{
		return accessible;
	}

	public void setAccessible(boolean accessible)
	{
		this.accessible = accessible;
	}

	public int getSequence()
	{
		return sequence;
	}

	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}

	public int getStageIndex()
	{
		return stageIndex;
	}

	public void setStageIndex(int aStageIndex)
	{
		this.stageIndex = aStageIndex;
	}

	public double getDistanceKm()
	{
		return distanceKm;
	}

	public void setDistanceKm(double distance)
	{
		this.distanceKm = distance;
	}

	/**
	 * A raw Comparator, so compare casts both arguments and throws ClassCastException when either
	 * is not a Stop2.
	 */
	public static class DescendingStopComparator implements Comparator
	{
		@Override
		public int compare(Object lhs, Object rhs)
		{
			return compareDescending((Stop2)lhs, (Stop2)rhs);
		}
		/**
		 * Orders by sequence, highest first: for sequences 7 and 3 it returns -1, so 7 sorts
		 * ahead. Equal sequences return 0, so a stable sort such as List.sort keeps their input
		 * order. Comparing with < and > rather than subtracting avoids int overflow.
		 */
		public int compareDescending(Stop2 lhs, Stop2 rhs)
		{
			//This mirrors the AscendingStopComparator
			if( lhs.getSequence() > rhs.getSequence() ) return -1;
			else
			if ( lhs.getSequence() < rhs.getSequence() ) return 1;
			return 0;
		}
	}

	/**
	 * compare only casts and delegates, so arguments that are not Stop2 throw ClassCastException.
	 */
	public static class AscendingStopComparator implements Comparator
	{
		@Override
		public int compare(Object lhs, Object rhs)
		{
			return compareAscending((Stop2)lhs, (Stop2)rhs);
		}
		/**
		 * Orders by sequence, lowest first: sequences 3 and 7 give -1, so 3 comes first. A null
		 * stop fails with NullPointerException at getSequence.
		 */
		public int compareAscending(Stop2 lhs, Stop2 rhs)
		{
			//This mirrors the DescendingStopComparator
			if( lhs.getSequence() < rhs.getSequence() ) return -1;
			else
			if ( lhs.getSequence() > rhs.getSequence() ) return 1;
			return 0;
		}
	}

}
