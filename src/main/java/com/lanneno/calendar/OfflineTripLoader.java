/*
 * Loads one route's trip schedule from an encrypted, gzipped route file and turns it into
 * timetables for a stop. loadOfflineTrip finds the route's line, parseOfflineTrip splits its comma
 * columns into stop ids, per-pattern time offsets, trips and platforms, and StopLoader then fills
 * in the stop details. The timetable methods share one calculation: a trip reaches a stop at its
 * start time plus the sum of its pattern's offsets up to that stop. A trip runs on a day only when
 * its service calendar's flag for that weekday (0 for Sunday to 6 for Saturday) is true. The
 * service calendars come from a static cache on LannenoApplication, which parseOfflineTrip loads
 * while it is empty.
 */
package com.lanneno.calendar;

import android.content.Context;
import android.util.Log;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l0.TripCalendar;
import com.ralrobex.lanneno.planner.model.direction.Up;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.OfflineTrip;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.AppConstants;
import com.lanneno.fetch.GzipCipherReader;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.utils.RouteFiles;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

public class OfflineTripLoader {

	/**
	 * Returns null when no line matches routeId or when formatVer is not 2, since only the version
	 * 2 layout is read; otherwise the trip comes back with a stop map keyed by stop id.
	 */
	public static OfflineTrip loadOfflineTrip(Context mContext, String cityName, String routeFilePath,
			String routeId, int formatVer) throws IOException, FileNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		
		String line;
		OfflineTrip trip = null;
		GzipCipherReader fileReader = new GzipCipherReader(routeFilePath);
		fileReader.open();
		if (formatVer == 2) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(fileReader.getGzipStream()));
			// Lines are scanned in file order and the first line whose route id matches is used;
			// later lines with the same id are never read.
			while ((line = reader.readLine()) != null) {
				// The route id is the text before the separator preceding the "stopid" marker
				String rowRouteId = line.substring(0, line.indexOf("stopid") - 1);
				if(!rowRouteId.equals(routeId)) continue;
				trip = parseOfflineTrip(mContext, line);
				break;
			}
			reader.close();
		}
		fileReader.close();
		// Each stop id gets a placeholder Stop holding only its id, so fillStops can tell which
		// rows of the city's stop file to copy in; that file's path is the city name plus "_stops"
		// plus the data file extension.
		if(trip != null){
			trip.setStops(new HashMap<String, Stop>());
			for(int index = 0; index < trip.getStopIds().size(); index++){
				Stop stop = new Stop();
				stop.setId(trip.getStopIds().get(index));
				trip.getStops().put(stop.getId(), stop);
			}
			trip.setStops(StopLoader.fillStops(mContext, RouteFiles.getCityRoutesPath(mContext,cityName
					, cityName + "_stops" + RouteFiles.getDataFileExtension()), formatVer, trip.getStops()));
		}

		return trip;
	}


	public static Route fillRouteForDate(Calendar calendar, OfflineTrip trip, int seeMore, Route route) throws ParseException {
		// Only this copy is moved forward day by day in fillRouteTrips, so the caller's calendar
		// keeps its value.
		Calendar dayCal = Calendar.getInstance();
		dayCal.setTime(calendar.getTime());
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the 0 to 6
		// index into a service calendar's weekday flags; seeMore is passed on as the stop
		// position.
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
		return fillRouteTrips(trip, weekDay-1, dayCal, seeMore, route);
	}

	/**
	 * Returns -1 when id is absent, as List.indexOf does.
	 */
	public static int indexOfString(List<String> list, String id){
		return list.indexOf(id);
	}

	// Looks ahead up to seven days for the first day with a trip still to come
	private static Route fillRouteTrips(OfflineTrip trip, int weekDay, Calendar calendar, int seeMore, Route route) throws ParseException {
		Trip jtrip = null;
		int traverseDays = 1;
		List<Trip> trips = new ArrayList<>();

		do{
			jtrip = buildTripForDay(trip, calendar, seeMore, weekDay);
			// Only the first day, the one the caller asked for, sets the route's remaining trip
			// count: itinerary size minus selected position, so 10 trips with position 7 give 3.
			if(traverseDays == 1){
				if(jtrip.getSelectedItemPosition() >= 0){
					route.setSelectedDayTripCount(jtrip.getItinerary().size() - jtrip.getSelectedItemPosition());
				}
			}
			// Later days start at midnight, so the first trip running that day arrives at or after
			// the reference time and becomes selected.
			calendar.add(Calendar.DAY_OF_WEEK, 1);
			weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			traverseDays++;
		} while(jtrip.getSelectedItemPosition() < 0 && traverseDays <= 7);
		trips.add(jtrip);
		route.setTrips(trips);

		return route;
	}

	/**
	 * Lists, in start time order as stored, the trips running on weekDay with start and arrival at
	 * stop position seeMore in 12-hour form; the first listed trip arriving at or after calendar's
	 * time becomes the selected position.
	 */
	private static Trip buildTripForDay(OfflineTrip trip, Calendar calendar
			, int seeMore, int weekDay) {
		Trip outTrip = new Trip();
		String tripDate = AppConstants.DATE_FORMAT_DAY.format(calendar.getTime());
		outTrip.setTripDate(tripDate);
		outTrip.setItinerary(new ArrayList<Itinerary>());
		boolean selectedPostionFound = false;
		for(int tripCount = 0; tripCount< trip.getStartTime().size() ; tripCount++){
			String startTime = trip.getStartTime().get(tripCount);
			List<Integer> timeDiff = trip.getTimeDifference().get(trip.getPatternId().get(tripCount));
			int totalDuration = sumTimeDifference(timeDiff, seeMore);
			// The parse expects tripDate in yyyyMMdd form and start times in HH:mm:ss; a start
			// that fails to parse is printed and that trip is left out.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			try {	
				Date date = sdf.parse(tripDate + " " + startTime);
				Calendar startTripCal = Calendar.getInstance();
				startTripCal.setTime(date);

				Calendar stopTripCal = Calendar.getInstance();
				stopTripCal.setTime(date);
				// Arrival is start plus the summed offsets in seconds, e.g. start 08:00:00 with
				// offsets summing to 210 gives 08:03:30; it may fall on the next day.
				stopTripCal.add(Calendar.SECOND, totalDuration);
				// A service id missing from the cache was stored with all seven flags false in
				// parseOfflineTrip, so its trips are never listed.
				if(trip.getCalendar().get(trip.getCalServiceId().get(tripCount)).getWeekDays().get(weekDay)){
					Itinerary jItin = new Itinerary();
					jItin.setStarttime(AppConstants.TIME_FORMAT_12H.format(startTripCal.getTime()));
					jItin.setStoptime(AppConstants.TIME_FORMAT_12H.format(stopTripCal.getTime()));
					if((stopTripCal.equals(calendar) || stopTripCal.after(calendar)) && !selectedPostionFound){
						// The selected position is the index this item is about to take, which is
						// the current itinerary size.
						outTrip.setSelectedItemPosition(outTrip.getItinerary().size());
						selectedPostionFound = true;
					}
					outTrip.getItinerary().add(jItin);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return outTrip;
	}

	// Sums the time differences up to and including the given stop position
	public static int sumTimeDifference(List<Integer> timeDiff, int stopPosition){
		int totalDuration = 0;
		for(int index = 0; index <= stopPosition; index++){
			totalDuration += timeDiff.get(index);
		}
		return totalDuration;
	}

	/**
	 * Column 0 is the route id; every later column either is a marker or is stored by the section
	 * flags below.
	 */
	public static OfflineTrip parseOfflineTrip(Context mContext, String line) throws FileNotFoundException, IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException{
		String patternId = "";
		String platId = "";
		// Flags are tested in the order stops, offsets, trips, platforms, so when several are set
		// the earlier section takes the column; "stopid" sets stops until "patterns", "patterns"
		// sets offsets until "trips", and "platformno" ends trips.
		boolean loadTrips = false;
		boolean loadStops = false;
		boolean loadTimeDiff = false;
		boolean loadPlatforms = false;
		String row[] = line.split(",");
		OfflineTrip trip = new OfflineTrip();
		trip.setRouteId(row[0]);
		trip.setTimeDifference(new HashMap<String, List<Integer>>());
		trip.setPlatforms(new HashMap<String, List<String>>());
		// tripCalendarCache is static and shared; it is loaded only while empty, so later calls
		// reuse the calendars from that first load.
		if(LannenoApplication.tripCalendarCache.size() == 0){
			LannenoApplication.tripCalendarCache = CalendarLoader.loadCalendars(mContext, DownloadTask.formatVersion);
		}
		// Marker columns switch the section that the following columns belong to
		for(int rows = 1; rows < row.length ; rows++){
			Log.v("log_tag", "rows::" + rows + "::" + row[rows]);
			if(row[rows].equals("trips")){
				// A "trips" marker replaces the trip lists, so entries from an earlier trips
				// section are dropped.
				trip.setStartTime(new ArrayList<String>());
				trip.setCalendar(new HashMap<String, TripCalendar>());
				trip.setCalServiceId(new ArrayList<String>());
				trip.setPatternId(new ArrayList<String>());
				trip.setPlatformId(new ArrayList<String>());
				loadTimeDiff = false;
				loadTrips = true;
				continue;
			}else if(row[rows].equals("stopid")){
				trip.setStopIds(new ArrayList<String>());
				loadStops = true;
				continue;
			}else if(row[rows].equals("patterns")){
				loadStops = false;
				loadTimeDiff = true;
				continue;
			}else if(row[rows].equals("platformno")){
				loadPlatforms = true;
				loadTrips = false;
				continue;
			}
			if(loadStops){
				trip.getStopIds().add(row[rows]);
			}else if(loadTimeDiff){
				// Empty columns are skipped. A column like "P1:0" starts pattern P1 with first
				// offset 0 and makes it current; a plain number such as "120" is appended to the
				// current pattern.
				if(row[rows].length() > 0){
					if(row[rows].contains(":")){
						String pattern[] = row[rows].split(":");
						patternId = pattern[0];
						trip.getTimeDifference().put(patternId, new ArrayList<Integer>());
						trip.getTimeDifference().get(patternId).add(Integer.parseInt(pattern[1]));
					}else{
						trip.getTimeDifference().get(patternId).add(Integer.parseInt(row[rows]));
					}
				}
				continue;
			}else if(loadTrips){
				// A trip column is start|pattern|service with an optional fourth platform part,
				// split on a literal pipe; "08:00:00|P1|S1" adds start 08:00:00, pattern P1 and
				// service S1.
				String tripDetails[] = row[rows].split("[|]");
				trip.getStartTime().add(tripDetails[0]);
				trip.getPatternId().add(tripDetails[1]);
				if(LannenoApplication.tripCalendarCache.containsKey(tripDetails[2])){
					trip.getCalendar().put(tripDetails[2], LannenoApplication.tripCalendarCache.get(tripDetails[2]));
					trip.getCalServiceId().add(tripDetails[2]);
				}else{
					// Unknown service ids still get an entry so later lookups by id find a
					// calendar; the seven false flags mean the trip runs on no weekday.
					TripCalendar calendar = new TripCalendar();
					calendar.setServiceId(tripDetails[2]);
					calendar.setServiceLabel("");
					calendar.setServiceDesc("");
					calendar.setWeekDays(new ArrayList<Boolean>());
					calendar.getWeekDays().add(false);
					calendar.getWeekDays().add(false);
					calendar.getWeekDays().add(false);
					calendar.getWeekDays().add(false);
					calendar.getWeekDays().add(false);
					calendar.getWeekDays().add(false);
					calendar.getWeekDays().add(false);
					trip.getCalendar().put(tripDetails[2], calendar);
					trip.getCalServiceId().add(tripDetails[2]);
				}
				// Trips without a fourth part add nothing here, so this list can be shorter than
				// the start time list.
				if(tripDetails.length > 3){
					trip.getPlatformId().add(tripDetails[3]);
				}
			}else if(loadPlatforms){
				if(row[rows].length() > 0){
					// "A:1#2" starts platform list A with "1/2", each '#' becoming '/'; "A:" alone
					// splits into one part and is skipped, leaving the current id unchanged, and
					// plain columns are appended only when the current id already has a list.
					if(row[rows].contains(":")){
						String platforms[] = row[rows].split(":");
						if(platforms.length>1){
							platId = platforms[0];
							trip.getPlatforms().put(platId, new ArrayList<String>());
							trip.getPlatforms().get(platId).add(platforms[1].replaceAll("#", "/"));
						}
					}else{
						if(trip.getPlatforms().containsKey(platId)){
							trip.getPlatforms().get(platId).add(row[rows].replaceAll("#", "/"));
						}
					}
				}
				continue;
			}else{
				Log.v("log_tag", "row[]" + rows + "::" + row[rows]);
				loadPlatforms = false;
			}
		}
		return trip;
	}

	/**
	 * Returns the stops in route order and writes each one's index into its position number, so
	 * the third stop gets "2". It needs the stop map filled by loadOfflineTrip, and the numbers
	 * are set on the map's own Stop objects.
	 */
	public static List<Stop> getTripStops(OfflineTrip trip) {
		List<Stop> stops = new ArrayList<Stop>();
		for(int index = 0; index < trip.getStopIds().size(); index++ ){
			Stop stop = trip.getStops().get(trip.getStopIds().get(index));
			stop.setPositionNumber(index + "");
			stops.add(stop);
		}
		return stops;
	}

	/**
	 * Builds a timetable for the stop at stopPosition on date (yyyyMMdd): an empty fromTime lists
	 * every trip running that weekday, otherwise computeUpTrips lists trips from fromTime on. Only
	 * start, stop, next-trip date, trip count and the list are copied to the result.
	 */
	public static Trip buildTripForDate(String date, String fromTime
			, OfflineTrip offlineTrip, int stopPosition) throws ParseException {
		long timeBefore = System.currentTimeMillis();
		Trip trip = new Trip();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date today = sdf.parse(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(today);
		int weekDay = cal.get(Calendar.DAY_OF_WEEK);
		if(fromTime.equals("")){
			Trip itrip = computeTripsForWeekday(offlineTrip, weekDay-1, date, stopPosition);
			trip.setStartdatetime(itrip.getStartdatetime());
			trip.setStopdatetime(itrip.getStopdatetime());
			trip.setNexttripdate(itrip.getNexttripdate());
			trip.setTripcountondate(itrip.getTripcountondate());
			trip.setUp(itrip.getUp());
		}else{
			Trip itrip = computeUpTrips(offlineTrip, stopPosition, weekDay-1, date, fromTime);
			trip.setStartdatetime(itrip.getStartdatetime());
			trip.setStopdatetime(itrip.getStopdatetime());
			trip.setNexttripdate(itrip.getNexttripdate());
			trip.setTripcountondate(itrip.getTripcountondate());
			trip.setUp(itrip.getUp());
		}
		return trip;
	}

	// Collects trips from the given time on, moving to later days while fewer than four were found
	private static Trip computeUpTrips(OfflineTrip offlineTrip, int stopPosition
			, int weekDay, String date, String fromTime) throws ParseException{
		Trip trip = new Trip();
		trip.setUp(new ArrayList<Up>());
		// fromTime is read as HHmmss without separators, e.g. "083000", while start times from the
		// file use HH:mm:ss.
		Date fromDateTime = new SimpleDateFormat("yyyyMMdd HHmmss").parse(date + " " + fromTime);
		Calendar fromCal = Calendar.getInstance();
		fromCal.setTime(fromDateTime);
		fromCal.set(Calendar.SECOND, 0);

		// dayEndCal is the last millisecond of the requested day; an arrival after it crosses
		// midnight.
		Calendar dayEndCal = Calendar.getInstance();
		dayEndCal.setTime(fromDateTime);
		dayEndCal.set(Calendar.HOUR_OF_DAY, 23);
		dayEndCal.set(Calendar.MINUTE, 59);
		dayEndCal.set(Calendar.SECOND, 59);
		dayEndCal.set(Calendar.MILLISECOND, 999);
		// Equals weekDay on the first pass, because fromCal holds the requested date; it advances
		// with fromCal after each day.
		int tripWeekDay = fromCal.get(Calendar.DAY_OF_WEEK) - 1;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat dateTimeSdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

		String nextDate = "";
		boolean isTripOnNextDate = false;
		boolean flagFirstDay = false;

		SimpleDateFormat dayMonthSdf = new SimpleDateFormat("dd/MM");
		SimpleDateFormat displaySdf = new SimpleDateFormat("hhmmss a");
		SimpleDateFormat compareSdf = new SimpleDateFormat("HH:mm");

		do {
			for(int tripCount = 0; tripCount< offlineTrip.getStartTime().size() ; tripCount++){
				String startTime = offlineTrip.getStartTime().get(tripCount);
				List<Integer> timeDiff = offlineTrip.getTimeDifference().get(offlineTrip.getPatternId().get(tripCount));
				int totalDuration = sumTimeDifference(timeDiff, stopPosition);
				String tripDate = sdf.format(fromCal.getTime());
				Date dtripDate = dateTimeSdf.parse(tripDate+ " " + startTime);
				Calendar tripCal = Calendar.getInstance();
				tripCal.setTime(dtripDate);

				Calendar stopTripCal = Calendar.getInstance();
				stopTripCal.setTime(dtripDate);
				stopTripCal.add(Calendar.SECOND, totalDuration);

				// A trip counts when its arrival is not before fromCal and its service runs on
				// tripWeekDay; on later days fromCal is midnight, so only the weekday check
				// filters.
				if((stopTripCal.after(fromCal) || stopTripCal.equals(fromCal))
						&& offlineTrip.getCalendar().get(offlineTrip.getCalServiceId().get(tripCount)).getWeekDays().get(tripWeekDay)){
					Up jup = new Up();
					// The first counted trip sets the result's start time as stored and its
					// arrival in yyyyMMdd HH:mm:ss form.
					if(trip.getUp().size() == 0) { 
						trip.setStartdatetime(startTime);
						trip.setStopdatetime(dateTimeSdf.format(stopTripCal.getTime()));
					}
					jup.setStarttime(displaySdf.format(tripCal.getTime()));
					jup.setStoptime(displaySdf.format(stopTripCal.getTime()));
					jup.setStartdatetime(compareSdf.format(tripCal.getTime()));
					jup.setStoptdateime(compareSdf.format(stopTripCal.getTime()));
					// On the requested day an arrival past midnight marks the next date: nextDate
					// becomes tomorrow and the arrival text gets tomorrow's dd/MM prefix.
					if(stopTripCal.after(dayEndCal) && tripWeekDay == weekDay){
						isTripOnNextDate = true;
						Calendar tomorrow = Calendar.getInstance();
						tomorrow.setTime(fromCal.getTime());
						tomorrow.add(Calendar.DAY_OF_WEEK, 1);
						nextDate = sdf.format(tomorrow.getTime());
						jup.setStoptdateime(dayMonthSdf.format(tomorrow.getTime()) + " " + jup.getStoptdateime());
					}

					// The first counted trip on a later day sets flagFirstDay and, unless a
					// midnight crossing already set nextDate, makes that day nextDate and prefixes
					// its arrival with the day.
					if(tripWeekDay != weekDay && !flagFirstDay){
						flagFirstDay = true;
						if(!isTripOnNextDate){
							nextDate = sdf.format(fromCal.getTime());
							jup.setStoptdateime(dayMonthSdf.format(fromCal.getTime()) + " " + jup.getStoptdateime());
						}
					}
					// Once a later day or a midnight crossing is involved the list stops at four;
					// on a later day, an arrival past that day's end is not added.
					if(((flagFirstDay || isTripOnNextDate) && trip.getUp().size() == 4)){
						break;
					}else if(tripWeekDay == weekDay || !flagFirstDay || !stopTripCal.after(dayEndCal)){
						trip.getUp().add(jup);
					}
					if(flagFirstDay && trip.getUp().size() == 4){
						break;
					}
					if(trip.getUp().size() > 4){
						break;
					}
				}
			}
			// Runs after each day; any nextDate turns the count into "0", so the count equals the
			// list size only while no listed trip reaches another date.
			trip.setTripcountondate(trip.getUp().size()+ "");
			trip.setNexttripdate(nextDate);
			if(nextDate!=null && nextDate.length() > 0) {
				trip.setTripcountondate("0");
			}

			// Later days start at midnight. The loop continues only while fewer than four trips
			// were found, no later day has yet given a trip, and the weekday has not come round
			// again, so at most seven days are scanned.
			fromCal.add(Calendar.DAY_OF_WEEK, 1);
			dayEndCal.add(Calendar.DAY_OF_WEEK, 1);
			tripWeekDay = fromCal.get(Calendar.DAY_OF_WEEK) - 1;

			fromCal.set(Calendar.HOUR_OF_DAY, 0);
			fromCal.set(Calendar.MINUTE, 0);
			fromCal.set(Calendar.SECOND, 0);
			fromCal.set(Calendar.MILLISECOND, 0);
		}while(trip.getUp().size() < 4 && weekDay != tripWeekDay && !flagFirstDay);
		return trip;
	}

	/**
	 * Lists every trip whose service runs on weekDay, in stored order with no time filter,
	 * formatted in "hhmmss a" and "HH:mm"; the first listed trip sets the start and arrival
	 * fields, and the count ends equal to the list size whenever there is at least one start time.
	 */
	private static Trip computeTripsForWeekday(OfflineTrip offlineTrip, int weekDay, String date
			, int stopPosition) throws ParseException{
		Trip trip = new Trip();
		trip.setUp(new ArrayList<Up>());
		for(int tripCount = 0; tripCount< offlineTrip.getStartTime().size() ; tripCount++){
			String startTime = offlineTrip.getStartTime().get(tripCount);
			List<Integer> timeDiff = offlineTrip.getTimeDifference().get(offlineTrip.getPatternId().get(tripCount));
			int totalDuration = sumTimeDifference(timeDiff, stopPosition);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			Date startDateTime = sdf.parse(date + " " + startTime);
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(startDateTime);

			Calendar stopCal = Calendar.getInstance();
			stopCal.setTime(startDateTime);
			stopCal.add(Calendar.SECOND, totalDuration);

			if(offlineTrip.getCalendar().get(offlineTrip.getCalServiceId().get(tripCount)).getWeekDays().get(weekDay)){
				Up jup = new Up();
				if(trip.getUp().size() == 0) {
					trip.setStartdatetime(startTime);
					trip.setStopdatetime(sdf.format(stopCal.getTime()));
				}
				SimpleDateFormat layoutSdf = new SimpleDateFormat("hhmmss a");
				jup.setStarttime(layoutSdf.format(startCal.getTime()));
				jup.setStoptime(layoutSdf.format(stopCal.getTime()));

				SimpleDateFormat compareSdf = new SimpleDateFormat("HH:mm");
				jup.setStartdatetime(compareSdf.format(startCal.getTime()));
				jup.setStoptdateime(compareSdf.format(stopCal.getTime()));
				trip.getUp().add(jup);
			}
			trip.setTripcountondate(trip.getUp().size()+ "");
		}
		return trip;
	}
}
