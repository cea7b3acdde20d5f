package com.dalrador.cache;

import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

/**
 * Passes each CalendarService query to a CalendarServiceData object held in a volatile field,
 * which setData can swap while queries run. Each query reads the field once through getData, so a
 * single call uses one data object throughout.
 */
public class CalendarServiceImpl implements CalendarService {

	private volatile CalendarServiceData data = new CalendarServiceData();
	
	public void setData(CalendarServiceData data) {
		this.data = data;
	}
	
	/****
	 * {@link CalendarService} Interface
	 ****/

	@Override
	public Set<AgencyAndId> getAllKeys() {
		CalendarServiceData data = getData();
		return data.getAllKeys();
	}

	@Override
	public Set<AgencyAndId> getKeysForDate(Date date) {
		CalendarServiceData data = getData();
		return data.getKeysForDate(date);
	}

	@Override
	public TimeZone getTimeZone(Long agencyId) {
		CalendarServiceData data = getData();
		return data.getTimeZone(agencyId);
	}
	

        protected CalendarServiceData getData() {

          // After setData(null), an empty data object takes its place, so queries return empty
          // sets or null time zones instead of failing.
          if (data == null) {
            synchronized (this) {
              data = new CalendarServiceData();
            }
          }
          return data;
        }


}
