/*
 * Static helpers for the trip planner that keep no state of their own. They pick the add or edit
 * action for a favourite location, turn a BoxTag into a Stop, check whether a point is served, and
 * delete favourites. They also hide the keyboard and format durations and times. Only the removal
 * reads shared state: the current-city preference and the database singleton.
 */
package com.lanneno.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.google.android.gms.maps.model.LatLng;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.db.DatabaseManager;
import com.lanneno.model.BoxTag;
import com.lanneno.model.PlannerFavLocation;
import com.lanneno.ui.PlannerLocationActivity;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.util.Calendar;
import java.util.List;

import sphere.geometry.Point2;

public class PlannerUtils {
	
	/**
	 * A non-null placeType wins over type. Home or Office in any case selects the home/office
	 * action and anything else the general favourite one; a non-null addedStop turns add into
	 * edit. E.g. ("office", stop, 5) gives EDIT_HOME_OFC_LOC.
	 */
	public static PlannerLocationActivity.FavLocationAction getFavActionType(String placeType,Stop addedStop,int type){
		PlannerLocationActivity.FavLocationAction locationAction;
		
		if(placeType != null) {
			if(placeType.equalsIgnoreCase("Home") || placeType.equalsIgnoreCase("Office")) {
				if(addedStop != null) {
					locationAction=PlannerLocationActivity.FavLocationAction.EDIT_HOME_OFC_LOC;
				} else {
					locationAction=PlannerLocationActivity.FavLocationAction.ADD_HOME_OFC_LOC;
				}
			} else {
				if(addedStop != null) {
					locationAction=PlannerLocationActivity.FavLocationAction.EDIT_FAV_LOC;
				} else {
					locationAction=PlannerLocationActivity.FavLocationAction.ADD_FAV_LOC;
				}
			} 
		} else {
			// types 0 and 1 create the home and office locations
			if(type== 0 || type== 1) {
				locationAction=PlannerLocationActivity.FavLocationAction.ADD_HOME_OFC_LOC;
			} else {
				locationAction=PlannerLocationActivity.FavLocationAction.ADD_FAV_LOC;
			}
			
		}
		TRFLog.d("PlannerUtils","Fav action type selected :"+locationAction);
		
		return locationAction;
	}
	
	/**
	 * Returns null for a null tag. The point is read as "lat,lon" and split on the comma, e.g.
	 * "19.07,72.87" sets lat "19.07" and lon "72.87"; with no point, lat and lon stay unset.
	 */
	public static Stop stopFromTag(BoxTag mBoxTag){
		if(mBoxTag == null){
			return null;
		}
		Stop mStop=new Stop();
		mStop.setName(mBoxTag.getName());
		mStop.setPlaceId(mBoxTag.getRef());
		if((mBoxTag.getPoint()) != null) {
			mStop.setLat(mBoxTag.getPoint().split(",")[0]);
			mStop.setLon(mBoxTag.getPoint().split(",")[1]);
		}
		return mStop;
	}
	/**
	 * Logic to decide whether incoming point is in service area of the app.
	 * Returns if point is in the city and if the city is supported.
	 * @param mLatLng -LatLng object
	 */
	public static boolean isInServiceArea(Context mContext,LatLng mLatLng){
		String mPoint[]=new String[]{String.valueOf(mLatLng.latitude),String.valueOf(mLatLng.longitude)};
		// -1 means the point lies in no known city; the && then skips the TransUtils check, so
		// both the city lookup and the supported-city test must pass.
		int cityIdForPoint = CityMapUtils.findCityIdForPoint(new Point2(mLatLng.latitude, mLatLng.longitude));
		// if the location lies in any of the supported city and route/mode exist in that city
		if(cityIdForPoint != -1 && TransUtils.isSupportedCity(mContext, mPoint[0],mPoint[1])){
			return true;
		}
		return false;
	}
	
	/**
	 * Method checks if equality of names of two stops
	 */
	public static boolean isSameStop(Stop point1,Stop point2){
		// Null stops or null names count as different; names compare ignoring case.
		if(((point1 !=null)&&(point1.getName() != null))&&((point2 != null) && (point2.getName() != null))){
			if(point1.getName().equalsIgnoreCase(point2.getName())){
				return true;
			}
		}
		return false;
	}
	
	public static boolean removeFavLocation(Context mContext,PlannerFavLocation mFavLocation){
		DatabaseManager instance = DatabaseManager.getInstance(mContext);
		// Sets up the singleton with the application context when it has not been initialised yet.
		if(instance == null) {
			DatabaseManager.init(mContext.getApplicationContext());
			instance = DatabaseManager.getInstance(mContext);
		}
		String cityName =SharedPreferenceConnector.readString(mContext, "currentCityName", " ");
		// Deletion is scoped to the first city loaded for the stored city name; if none loads,
		// nothing is removed and false is returned.
		List<City> cities = ScheduleLoader.loadCities(mContext, cityName,DownloadTask.formatVersion);
		if(cities!= null && cities.size() != 0){
			City city = cities.get(0);
			boolean status=instance.removePlannerFavLocations(mFavLocation.getStopTag(),city.getName());
			TRFLog.d("PlannerUtils","Remove Location status :"+status);
			return status;
		}
		return false;
	}

	/**
	 * Hide soft or virtual keyboard.
	 */
	public static void hideKeyboard(Context context,View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Util to format duration for display
	 */
	public static String formatDurationMinutes(String value){
		String mins= Utils.convertGarrerelDurationToMinutes(value, false);
		// The converted value must parse as an integer; only values above 1 get the plural, so 1
		// reads "1 min" and 5 reads "5 mins".
		if(Integer.parseInt(mins) > 1) {
			mins+=" "+"mins";
		} else {
			mins+=" "+"min";
		}
		return mins;
	}

	/**
	 * @return true if the response time is after system time
	 */
	public static boolean isAfterNow(Calendar cal){
		Calendar systemCal=Calendar.getInstance();
		// Compared with the time of the call; an equal time counts as not after.
		if(cal.after(systemCal)){
			return true;
		}
		return false;
	}
}
