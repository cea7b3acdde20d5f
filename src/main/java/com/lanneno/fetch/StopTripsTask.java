/*
 * Plans trips between two stations for one city and mode, retrying day by day for up to a week,
 * and records a single Trip with a SUCCESS or ERROR status. execute checks its inputs and resolves
 * the city and mode ids through ScheduleLoader. On each day it loads the planner graph, calls
 * TripPlanner2.plan and turns the returned legs into a Trip via buildTrip. this.trips is assigned
 * only on the SUCCESS path. buildMergedTrip is a static helper that picks the best leg per map key
 * and then applies the same start-time selection.
 */
package com.lanneno.fetch;

import android.content.Context;

import com.solsania.lanneno.offline.config.AppConfig;
import com.solsania.lanneno.offline.model.HopStopSequence;
import com.solsania.lanneno.offline.model.ResponseData;
import com.solsania.lanneno.offline.model.TripLeg;
import com.solsania.lanneno.offline.planner.TripPlanner2;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.AppConstants;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.utils.RouteFiles;
import com.garrerel.common.logging.TRFLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StopTripsTask extends DownloadTask {

  public static final String TAG = StopTripsTask.class.getCanonicalName();
  private List<Trip> trips;
  private Context context;
  private Calendar calendar;
  private String source;
  private String target;
  private String cityCode;
  private String modeName;
  private boolean hopAllowed;
  private String modeId;
  private HopStopSequence hopSequence;

  /**
   * Stores the request without validating it; execute does the checks. A non-null hop sequence is
   * later wrapped in a one-element list for the planner.
   */
  public StopTripsTask(Context context, String sourceStationId, String destinationStationId, String cityCode, Calendar calendar, boolean hopAllowed, String modeName, String modeId, HopStopSequence traxStopSequence) {
    this.context = context;
    this.calendar = calendar;
    source = sourceStationId;
    target = destinationStationId;
    this.cityCode = cityCode;
    this.modeName = modeName;
    this.hopAllowed = hopAllowed;
    this.modeId = modeId;
    hopSequence = traxStopSequence;
  }

  @Override
  public void execute() {

    long currentTs = System.currentTimeMillis();
    if ((cityCode == null) || (cityCode.length() == 0) || (modeId == null) || (modeId.length() == 0) || (modeName == null) || (modeName.length() == 0) || (source == null) || (target == null) || (source.length() == 0) || (target.length() == 0)) {
      status = ResultCode.ERROR;
      return;
    }

    List<City> mCities = ScheduleLoader.loadCities(this.context, cityCode, formatVersion);
    // Only the first city returned is used, and its id must parse as an int.
    int iCityId = Integer.parseInt(mCities.get(0).getId());
    List<Trip> trips = null;

    int iModeId = -1;
    // A mode id of "-1" means the id is resolved by matching modeName against the first city's
    // modes. If several match, the last one wins; if none match, iModeId stays -1.
    if (modeId.equals("-1")) {
      for (int j = 0; j < mCities.get(0).getModesList().size(); j++) {
        if ((mCities.get(0).getModesList().get(j).getName()).equals(modeName)) {
          iModeId = Integer.parseInt(mCities.get(0).getModesList().get(j).getId());
        }
      }
    } else {
      iModeId = Integer.parseInt(modeId);
    }

    // Holds free memory before planning. After the loop it becomes the drop in free memory, which
    // is only logged.
    long usedMemory = Runtime.getRuntime().freeMemory();
    long startTime = System.currentTimeMillis();

    String dataDirPath = RouteFiles.getRoutesDirPath(this.context);
    // Works on a copy so that advancing days never changes the requested calendar, which day 1
    // still passes to buildTrip.
    Calendar cal = Calendar.getInstance();
    cal.setTime(calendar.getTime());
    // Plan for up to seven days, moving to the start of the next day after each attempt
    for (int days = 1; days <= 7; days++) {
      // On every attempt the static data directory is assigned and the graph is loaded for the
      // city and mode before plan is called.
      AppConfig.dataDirectory = dataDirPath;
      TripPlanner2 tripPlanner = new TripPlanner2();
      TripPlanner2.loadGraph(iCityId, iModeId);
      TRFLog.d(TAG, " calDateTime :" + cal);
      TRFLog.d(TAG, " sSource :" + source);
      TRFLog.d(TAG, " sTarget :" + target);
      TRFLog.d(TAG, " isHopAllowed :" + hopAllowed);
      TRFLog.d(TAG, " cityId :" + iCityId);
      TRFLog.d(TAG, " modeId :" + iModeId);

      ArrayList<HopStopSequence> traxStopSequences = null;
      if (hopSequence != null) {
        traxStopSequences = new ArrayList<>();
        traxStopSequences.add(hopSequence);
      }
      try {
        ResponseData resp = tripPlanner.plan(cal, source, target, hopAllowed, traxStopSequences, iCityId, iModeId);
        List<TripLeg> tripLegs = new ArrayList<>();
        tripLegs.addAll(resp.tripLegs);
        TRFLog.v(TAG, "Results Size : " + resp.tripLegs.size());
        trips = new ArrayList<>();
        // Day 1 keeps the requested time and selects the first leg at or after it, while later
        // days use that day's midnight and make no selection. For example, if a request for 18:30
        // only finds legs leaving earlier, no leg is selected and the loop retries from 00:00 the
        // next day.
        if (days == 1) {
          trips = buildTrip(tripLegs, modeName, calendar, true);
        } else {
          trips = buildTrip(tripLegs, modeName, cal, false);
        }
        // buildTrip always returns exactly one Trip, so get(0) here succeeds even when no legs
        // were found.
        TRFLog.v(TAG, "Arr Trip legs : " + trips.get(0).getTripLegs());
        TRFLog.v(TAG, "Arr Results Size : " + trips.get(0).getTripLegs().size() + "::" + resp.stopSequences);
        if ((trips != null) && (trips.size() > 0)) {
          trips.get(0).setHopSequences(resp.stopSequences);
          if (days == 1) {
            // On day 1 a result is accepted only when some leg starts at or after the requested
            // time.
            if (trips.get(0).getSelectedItemPosition() >= 0) {
              break;
            }
          } else {
            // On later days the loop ends as soon as a trip with at least one leg is built.
            if ((trips.get(0).getTripLegs() != null) && (trips.get(0).getTripLegs().size() > 0)) {
              break;
            }
          }
        }
      } catch (Exception e) {
        // Any failure in planning, building or logging is printed and the loop moves on to the
        // next day. trips keeps whatever was last assigned to it.
        e.printStackTrace();
      }
      // Adding to DAY_OF_WEEK advances the date by one calendar day.
      cal.add(Calendar.DAY_OF_WEEK, 1);
      // reset the time values to zeros
      cal.set(Calendar.HOUR_OF_DAY, 0);
      cal.set(Calendar.MINUTE, 0);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
    }
    long calcTime = (System.currentTimeMillis() - startTime);
    usedMemory = usedMemory - Runtime.getRuntime().freeMemory();

    TRFLog.v(TAG, "Memory: " + usedMemory);
    TRFLog.v(TAG, "Stops Total Time: " + calcTime + " msec");
    // Success requires the first trip to hold at least one leg. If seven days pass without a
    // break, this checks whatever the last attempt left behind.
    if (trips != null) {
      if (trips.size() > 0) {
        if (trips.get(0).getTripLegs().size() > 0) {
          this.trips = trips;
          status = ResultCode.SUCCESS;
        } else {
          status = ResultCode.ERROR;
        }
      } else {
        status = ResultCode.ERROR;
      }
      TRFLog.d(TAG, "Get Trips For Stops :: " + (System.currentTimeMillis() - currentTs) + " milliseconds  Stops::" + (trips.size() > 0 ? trips.get(0).getTripLegs().size() : 0));
    } else {
      status = ResultCode.ERROR;
      TRFLog.d(TAG, " No data found for the source " + source + " dest " + target);
    }
  }

  public List<Trip> getTrips() {
    return trips;
  }

  /**
   * Copies all legs into one Trip dated from calendar. With showFirst set, it selects the first
   * leg in list order whose start is not before calendar's time. Example: for legs at 08:00, 09:15
   * and 10:00 and a time of 09:00, the position is 1; for 11:00 it stays -1.
   */
  public List<Trip> buildTrip(List<TripLeg> tripLegs, String modeName, Calendar calendar, boolean showFirst) {

    List<Trip> trips = new ArrayList<>();
    Trip sTrip = new Trip();

    Calendar cal = Calendar.getInstance();
    cal.setTime(calendar.getTime());

    sTrip.setTripDate(AppConstants.DATE_FORMAT_DAY.format(cal.getTime()));
    sTrip.setSelectedItemPosition(-1);

    sTrip.setTripLegs(new ArrayList<TripLeg>());

    for (TripLeg tripLeg : tripLegs) {
      sTrip.getTripLegs().add(tripLeg);
    }

    if (showFirst && (sTrip.getTripLegs().size() > 0) && (sTrip.getSelectedItemPosition() == -1)) {

      for (int j = 0; j < sTrip.getTripLegs().size(); j++) {
        if (sTrip.getTripLegs().get(j).sStartTime.getTime().after(cal.getTime()) || sTrip.getTripLegs().get(j).sStartTime.getTime().equals(cal.getTime())) {
          sTrip.setSelectedItemPosition(j);
          break;
        }
      }
    }
    trips.add(sTrip);
    return trips;
  }

  /**
   * Takes the best leg from each map entry, in the map's key iteration order, then applies the
   * same start-time selection as buildTrip. Each list is sorted in place, so the caller's lists
   * are reordered.
   */
  public static List<Trip> buildMergedTrip(Map<String, List<TripLeg>> tripLegsMap, String modeName, Calendar calendar, boolean showFirst) {

    List<Trip> trips = new ArrayList<>();
    Trip sTrip = new Trip();

    Calendar cal = Calendar.getInstance();
    cal.setTime(calendar.getTime());

    sTrip.setTripDate(AppConstants.DATE_FORMAT_DAY.format(cal.getTime()));
    sTrip.setSelectedItemPosition(-1);

    sTrip.setTripLegs(new ArrayList<TripLeg>());

    Iterator<String> it = tripLegsMap.keySet().iterator();
    String key;
    // Get hashmap tripLegs iterate
    while (it.hasNext()) {
      key = it.next();

      List<TripLeg> values = tripLegsMap.get(key);

      // For "RAIL", legs are ordered by fewest total hops, with ties broken by lower total cost.
      // For any other mode they are ordered by lower total cost only.
      if (modeName.equals("RAIL")) {

        Collections.sort(values, new Comparator<TripLeg>() {

          @Override
          public int compare(TripLeg o1, TripLeg o2) {
            return compareLegs(o1, o2);
          }

          public int compareLegs(TripLeg tLeg1, TripLeg tLeg2) {
            return (tLeg1.getHopCountTotal() < tLeg2.getHopCountTotal()) ? -1
                    : ((tLeg1.getHopCountTotal() > tLeg2.getHopCountTotal())) ? 1
                    : (tLeg1.getHopCountTotal() == tLeg2.getHopCountTotal()) ? (tLeg1.getTotalTripCost() < tLeg2.getTotalTripCost()) ? -1
                    : (tLeg1.getHopCountTotal() == tLeg2.getHopCountTotal()) ? (tLeg1.getTotalTripCost() > tLeg2.getTotalTripCost()) ? 1
                    : 0 : 0 : 0;
          }

        });
      } else {

        Collections.sort(values, new Comparator<TripLeg>() {

          @Override
          public int compare(TripLeg o1, TripLeg o2) {
            return compareLegs(o1, o2);
          }

          public int compareLegs(TripLeg tLeg1, TripLeg tLeg2) {
            return (tLeg1.getTotalTripCost() < tLeg2.getTotalTripCost()) ? -1
                    : (tLeg1.getTotalTripCost() > tLeg2.getTotalTripCost()) ? 1
                    : 0;
          }

        });

      }
      // Empty lists add nothing, so the trip can have fewer legs than the map has keys.
      if (values.size() > 0) {
        sTrip.getTripLegs().add(values.get(0));
      }
    }

    // The scan follows the merged key order, not start-time order, so the selected index is the
    // first leg in that order that starts at or after the time.
    if (showFirst && (sTrip.getTripLegs().size() > 0) && (sTrip.getSelectedItemPosition() == -1)) {

      for (int j = 0; j < sTrip.getTripLegs().size(); j++) {
        if (sTrip.getTripLegs().get(j).sStartTime.getTime().after(cal.getTime()) || sTrip.getTripLegs().get(j).sStartTime.getTime().equals(cal.getTime())) {
          sTrip.setSelectedItemPosition(j);
          break;
        }
      }
    }
    trips.add(sTrip);
    return trips;
  }
}
