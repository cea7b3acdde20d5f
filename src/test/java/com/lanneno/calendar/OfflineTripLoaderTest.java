/*
 * Checks OfflineTripLoader.fillRouteForDate, which fills a Route with one day's trips from an
 * OfflineTrip for a given moment, taking times at a chosen stop index. trip() builds a timetable
 * of two departures sharing one stop pattern and one service calendar, with the week-day flags
 * passed in. at() gives a moment on a requested weekday and hour. The tests check the time format
 * at the stop, which trip is selected, and the move to the next running day once the asked day's
 * trips are over.
 */
package com.lanneno.calendar;

import static org.junit.Assert.assertEquals;

import com.ralrobex.lanneno.planner.model.l0.TripCalendar;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.OfflineTrip;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * A route's offline timetable for a day: times at the chosen stop, the first trip still to come
 * selected, and the next day with trips when none is left.
 */
public class OfflineTripLoaderTest {

    /** Two trips, 08:00 and 18:00, 2 and 5 minutes to the second and third stop. */
    private OfflineTrip trip(Boolean... weekDays) {
        // The seven flags run from Sunday, so the second test's false in seventh place is the
        // Saturday without service.
        TripCalendar service = new TripCalendar();
        service.setWeekDays(Arrays.asList(weekDays));
        HashMap<String, TripCalendar> calendars = new HashMap<>();
        calendars.put("wk", service);
        HashMap<String, List<Integer>> patterns = new HashMap<>();
        // The offsets are seconds between consecutive stops and are summed up to the chosen stop.
        // For stop index 2, 0 + 120 + 180 = 300 seconds, so the 08:00 departure reaches it at
        // 08:05 AM.
        patterns.put("p", Arrays.asList(0, 120, 180));
        OfflineTrip trip = new OfflineTrip();
        // startTime, patternId and calServiceId are parallel lists indexed by trip, so each list
        // must have one entry per departure.
        trip.setStartTime(Arrays.asList("08:00:00", "18:00:00"));
        trip.setPatternId(Arrays.asList("p", "p"));
        trip.setCalServiceId(Arrays.asList("wk", "wk"));
        trip.setTimeDifference(patterns);
        trip.setCalendar(calendars);
        trip.setStopIds(Arrays.asList("s1", "s2", "s3"));
        return trip;
    }

    /**
     * The search starts from a fixed day and moves forward a day at a time until the weekday
     * matches, with the time set to the given hour exactly. Two calls for the same weekday
     * therefore give the same date.
     */
    private Calendar at(int dayOfWeek, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 14, hour, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (c.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c;
    }

    @Test
    public void theFirstTripStillToComeAtTheStopIsSelected() throws Exception {
        // The moment is Monday at 12:00, the stop index is 2, and service runs every day.
        Route route = OfflineTripLoader.fillRouteForDate(at(Calendar.MONDAY, 12),
                trip(true, true, true, true, true, true, true), 2, new Route());

        Trip day = route.getTrips().get(0);
        assertEquals(2, day.getItinerary().size());
        assertEquals("08:05 AM", day.getItinerary().get(0).getStoptime());
        assertEquals("06:05 PM", day.getItinerary().get(1).getStoptime());
        // At 12:00 the 08:05 AM time has passed, so the selection is index 1, the 06:05 PM time.
        assertEquals(1, day.getSelectedItemPosition());
        assertEquals(1, route.getSelectedDayTripCount());
    }

    @Test
    public void afterTheLastTripTheNextServiceDayIsListed() throws Exception {
        Route route = new Route();
        // The count is preset to -1, and the last assertion checks that the loader leaves it
        // unchanged on this path.
        route.setSelectedDayTripCount(-1);
        // Service runs Sunday to Friday only; asked on Friday night, Saturday is skipped.
        route = OfflineTripLoader.fillRouteForDate(at(Calendar.FRIDAY, 23),
                trip(true, true, true, true, true, true, false), 0, route);

        Trip day = route.getTrips().get(0);
        // at(FRIDAY, 0) lands on the same Friday as the query. Adding two days gives the Sunday,
        // formatted as yyyyMMdd with the month shifted by one because Calendar months start at 0.
        Calendar sunday = at(Calendar.FRIDAY, 0);
        sunday.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(String.format("%04d%02d%02d", sunday.get(Calendar.YEAR), sunday.get(Calendar.MONTH) + 1,
                sunday.get(Calendar.DAY_OF_MONTH)), day.getTripDate());
        // On the new day no trip has left yet, so the first one is selected, and both trips are
        // listed.
        assertEquals(0, day.getSelectedItemPosition());
        assertEquals(-1, route.getSelectedDayTripCount());
        assertEquals(2, day.getItinerary().size());
    }
}
