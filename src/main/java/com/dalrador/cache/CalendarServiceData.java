package com.dalrador.cache;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Serializable holder of calendar lookup maps: time zones by id, dates by key, dates by object and
 * keys by date. The getters read these maps directly, and the time-zone map is the only one
 * written through a method here.
 */
public class CalendarServiceData implements Serializable {

	private static final long serialVersionUID = 1L;
	private Map<Long, TimeZone> timeZones = new HashMap<Long, TimeZone>();
	private Map<AgencyAndId, List<Date>> datesByKey = new HashMap<AgencyAndId, List<Date>>();
	private Map<Object, List<Date>> datesByObject = new HashMap<Object, List<Date>>();
	private Map<Date, Set<AgencyAndId>> keysByDate = new HashMap<Date, Set<AgencyAndId>>();

	public TimeZone getTimeZone(Long agencyServiceSetId) {
		return timeZones.get(agencyServiceSetId);
	}

	public void putTimeZone(Long agencyServiceSetId, TimeZone timeZone) {
		timeZones.put(agencyServiceSetId, timeZone);
	}

	
	public Set<AgencyAndId> getAllKeys() {
		// The view follows later changes to datesByKey but rejects writes from callers.
		return Collections.unmodifiableSet(datesByKey.keySet());
	}

	public Set<AgencyAndId> getKeysForDate(Date date) {
		Set<AgencyAndId> keys = keysByDate.get(date);
		if (keys != null) {
			// The stored set itself is returned, so changes a caller makes to it alter the lookup.
			return keys;
		}
		// unknown dates yield an empty set

		return new HashSet<AgencyAndId>();
	}

}
