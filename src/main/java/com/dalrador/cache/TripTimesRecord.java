package com.dalrador.cache;

import java.io.Serializable;
import java.util.List;

/**
 * Plain serializable holder of a name and two lists of integer times, with public mutable fields
 * and no behaviour.
 */
public class TripTimesRecord implements Serializable {

	private static final long serialVersionUID = -963117621752475912L;
	public String name;
	public List<Integer> departureTimes;
	public List<Integer> arrivalTimes;

}
