package com.dalrador.cache;

import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

/**
 * Read-only queries for every known key, the keys active on a date, and a time zone per agency id.
 */
public interface CalendarService {
	
	Set<AgencyAndId> getAllKeys();
	
	Set<AgencyAndId> getKeysForDate(Date date);
	
	TimeZone getTimeZone(Long agencyId);

}
