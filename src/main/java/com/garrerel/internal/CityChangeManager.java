/*
 * Decides which city prompt to show by comparing the city found for the last known location with
 * the profile city saved in shared preferences, then supplies that prompt's text, subtext and a
 * location to centre the UI on. checkCityUpdateAndProvideView makes the decision;
 * getLocationForCityUI calls it, and the text methods take its result as input. Every method reads
 * the static GarrerelLocationProvider.lastKnownLocation, so it must be set before any of them
 * runs. setCurrentCity writes the location's city into the profile keys, and isCityChangedManually
 * compares profileCityId with prevprofileCityId.
 */
package com.garrerel.internal;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.garrerel.model.TrfCity;
import com.garrerel.model.TrfLatLng;
import com.lanneno.model.enums.TraffEnums.CITY_CHANGE_VIEW;

public class CityChangeManager {
	
	public static CITY_CHANGE_VIEW checkCityUpdateAndProvideView(Context ctxt)
	{

//		1. If location service is disabled, ask the user to enable location
//		2. If user in supported city and his profile city unchanged. Nothing will happen
//		3. If user profile city was changed manually and both cities are supported but differ, User can view Change City Layout
//		4. If user profile city was changed manually, is supported and user is in unsupported city, User can view unsupported city view
//		5. If user profile city unsupported and unsupported city, User can view unsupported region view
//		6. If user profile city unsupported and supported city, User can view change city layout view

		String profileId = SharedPreferenceConnector.readString(ctxt, "profileCityId", "-1") ;
		// lastKnownLocation is read before the location-service check below, so it must already be
		// non-null even when the service is off.
		TrfLatLng locationCity = GarrerelLocationProvider.lastKnownLocation.latlng ;
		// The lat/lng overload maps the position to a city id; the int overload below turns an id
		// into a supported flag.
		int locationId = TrfCity.checkIfSupported(locationCity) ;
		int locationIdVal = locationId ;
		// With no stored profile the default "-1" parses to -1; a non-numeric stored value throws
		// NumberFormatException.
		int profileIdVal = Integer.parseInt(profileId) ;

		boolean isLocationCitySupported = TrfCity.checkIfSupported(locationIdVal) ;
		boolean isProfileSupported = TrfCity.checkIfSupported(profileIdVal) ;

		CITY_CHANGE_VIEW cityView = CITY_CHANGE_VIEW.NO_VIEW ;
		boolean isLocationServiceEnabled = GarrerelLocationProvider.isLocationServiceEnabled(ctxt, false) ;
		if(!isLocationServiceEnabled)
		{
			return CITY_CHANGE_VIEW.LOCATION_VIEW ;
		}
		
		// Example: profile 2 and location 3 both supported, with prevprofileCityId "1", counts as
		// a manual change and the ids differ, so CITY_CHANGE_VIEW results; matching ids give
		// NO_VIEW.
		if(isLocationCitySupported && isProfileSupported) {
			if(isCityChangedManually(ctxt)) {
				if(profileIdVal == locationIdVal){
					cityView = CITY_CHANGE_VIEW.NO_VIEW ;
				}
				else {
					cityView = CITY_CHANGE_VIEW.CITY_CHANGE_VIEW ;
				}
			}
			else {
				cityView = CITY_CHANGE_VIEW.NO_VIEW ;
			}
		}
		else if(isProfileSupported && !isLocationCitySupported) {

			if(isCityChangedManually(ctxt)) {
				cityView = CITY_CHANGE_VIEW.UNSUPPORTED_CITY_VIEW ;
			}
			else {
				cityView = CITY_CHANGE_VIEW.NO_VIEW ;
			}

		}
		else if(!isProfileSupported && !isLocationCitySupported) {
			cityView = CITY_CHANGE_VIEW.UNSUPPORTED_REGION_VIEW ;
		}
		else if(!isProfileSupported && isLocationCitySupported) {
			cityView = CITY_CHANGE_VIEW.CHANGE_CITY_UNSUPPORT_VIEW ;
		}
		return cityView ;
	}
	
	/**
	 * currentCity is the name of the city found for the last known location, empty when
	 * getCityWithID returns null; UNSUPPORTED_CITY_VIEW uses the stored profile name instead.
	 */
	public static String getTextForCityView(CITY_CHANGE_VIEW view , Context ctxt) {
		String profileCity = SharedPreferenceConnector.readString(ctxt, "profileCity", "") ;
		String profileId = SharedPreferenceConnector.readString(ctxt, "profileCityId", "-1") ;

		TrfLatLng locationCity = GarrerelLocationProvider.lastKnownLocation.latlng ;
		int locationId = TrfCity.checkIfSupported(locationCity) ;
		int profileIdVal = Integer.parseInt(profileId) ;
		

		TrfCity city = TrfCity.getCityWithID(locationId) ;
		String text = "" ;
		
		String currentCity = "" ;
		if(city != null)
			currentCity = city.getCityName() ;
		switch (view) {
		case NO_VIEW:
		{
			text = "" ;
			break ;
		}
		case CITY_CHANGE_VIEW:
		{
			text = "We noticed you are in " + currentCity + "." ;
			break ;
		}
		case LOCATION_VIEW :
		{
			text = "Garrerel needs your location for optimal experience." ;
			break ;
		}
		case UNSUPPORTED_CITY_VIEW :
		{
			text = "We noticed you are out of " + profileCity + "." ;
			break ;
		}
		case UNSUPPORTED_REGION_VIEW :
		{
			text = "Unsupported Region." ;
			//This case occurs when user is in unsupported city and login with unsupported city
			break ;
		}
		case CHANGE_CITY_UNSUPPORT_VIEW :
		{
			text = "We noticed you are in " + currentCity + "." ;
			break ;
		}
		default:
			break;
		}
		return text ;
	}

	
	/**
	 * Treats "0" and "-1" as no profile city and returns false; otherwise reports whether the
	 * current id differs from prevprofileCityId. Example: previous "-1" and current "4" gives
	 * true; both "4" gives false.
	 */
	public static boolean isCityChangedManually(Context ctxt) {
		String previousCityId = SharedPreferenceConnector.readString(ctxt, "prevprofileCityId", "-1") ;
		String currentCityId = SharedPreferenceConnector.readString(ctxt, "profileCityId", "-1") ;
		
		if(!currentCityId.equals("0") && !currentCityId.equals("-1")){
			if(!previousCityId.equals(currentCityId)) {
				return true ;
			}
			else {
				return false ;
			}
		}
		else {
			return false ;
		}

	}
	
	/**
	 * Only CITY_CHANGE_VIEW and CHANGE_CITY_UNSUPPORT_VIEW get a subtext; every other view,
	 * LOCATION_VIEW included, returns an empty string. With profile city "A" and location city
	 * "B", CITY_CHANGE_VIEW gives "Change city from A to B?".
	 */
	public static String getSubTextForCityView(CITY_CHANGE_VIEW view , FragmentActivity ctxt)
	{
		String profileCity = SharedPreferenceConnector.readString(ctxt, "profileCity", "") ;
		String profileId = SharedPreferenceConnector.readString(ctxt, "profileCityId", "-1") ;

		TrfLatLng locationCity = GarrerelLocationProvider.lastKnownLocation.latlng ;
		int locationId = TrfCity.checkIfSupported(locationCity) ;
		int profileIdVal = Integer.parseInt(profileId) ;
		
		TrfCity currentCity = TrfCity.getCityWithID(locationId) ;
		// As in getTextForCityView, currentCity is null-checked here, so the name stays empty
		// when the location maps to no known city.
		String text = "" ;
		if(currentCity != null)
			text = currentCity.getCityName() ;
		String subText = "" ;
		
		switch (view) {
		case NO_VIEW:
		{
			subText = "" ;
			break ;
		}
		case CITY_CHANGE_VIEW:
		{
			subText = "Change city from " + profileCity + " to " + text + "?" ;
			break ;
		}
		case CHANGE_CITY_UNSUPPORT_VIEW :
		{
			subText = "Tap here to switch to Garrerel " + text ;
			break ;
		}
		case LOCATION_VIEW : 
		{
			break ;
		}
		
		default:
			break;
		}
		return subText ;
	}
	
	/**
	 * Writes the location's city id and name as the profile, and stores the id read before the
	 * overwrite as the previous id. Example: profile "2" and location id 5 leave profileCityId "5"
	 * and prevprofileCityId "2", so isCityChangedManually then returns true. A location with no
	 * known city leaves the name empty.
	 */
	public static void setCurrentCity(Context ctxt)
	{
		String profileCity = SharedPreferenceConnector.readString(ctxt, "profileCity", "") ;
		String profileId = SharedPreferenceConnector.readString(ctxt, "profileCityId", "-1") ;

		TrfLatLng locationCity = GarrerelLocationProvider.lastKnownLocation.latlng ;
		int locationId = TrfCity.checkIfSupported(locationCity) ;
		int profileIdVal = Integer.parseInt(profileId) ;
		
		TrfCity city = TrfCity.getCityWithID(locationId) ;
		String cityName = "" ;
		if(city != null)

			cityName = city.getCityName() ;
		SharedPreferenceConnector.writeString(ctxt, "profileCityId", Integer.toString(locationId)) ;
		SharedPreferenceConnector.writeString(ctxt, "profileCity", cityName) ;
		SharedPreferenceConnector.writeString(ctxt, "prevprofileCityId", profileId) ;
	}
	
	
	/**
	 * Runs the same decision as checkCityUpdateAndProvideView, then picks a position for that
	 * view: the current location, the profile city's centre, or a lat/lng parsed from the
	 * profileLatLng preference. It can return null, for example for CITY_CHANGE_VIEW when the
	 * profile id maps to no city.
	 */
	public static TrfLatLng getLocationForCityUI(Context ctxt)
	{
		CITY_CHANGE_VIEW view = checkCityUpdateAndProvideView(ctxt) ;
		String profileCity = SharedPreferenceConnector.readString(ctxt, "profileCity", "") ;
		String profileId = SharedPreferenceConnector.readString(ctxt, "profileCityId", "-1") ;

		TrfLatLng locationCity = GarrerelLocationProvider.lastKnownLocation.latlng ;
		int locationId = TrfCity.checkIfSupported(locationCity) ;
		int profileIdVal = Integer.parseInt(profileId) ;
		
		TrfCity currentCity = TrfCity.getCityWithID(locationId) ;
		TrfCity profileCityInfo = TrfCity.getCityWithID(profileIdVal) ;
		String text = "" ;
		if(currentCity != null)
		text = currentCity.getCityName() ;
		TrfLatLng returnLocation = null ;
		switch (view) {
		case NO_VIEW:
		{
			returnLocation = locationCity ;
			break ;
		}
		case CITY_CHANGE_VIEW:
		{
			TrfLatLng profileCityCentre ;
			if(profileCityInfo != null)
			{
				if(profileIdVal == locationId) {
					returnLocation = locationCity ;
				}
				else {
					profileCityCentre = profileCityInfo.getCityCenter() ;
					returnLocation = profileCityCentre ;
				}
				
			}
			
			
			break ;
		}
		case LOCATION_VIEW:
		{
			if(profileCityInfo != null)
				returnLocation = profileCityInfo.getCityCenter() ;
			else
			{
				// profileLatLng is expected as "lat,lng"; for "1.5,2.5" latlng holds "1.5" and
				// "2.5". The parsed value goes into the static TrfCity.unSupportedLatLng, so a
				// later call with no preference still returns the last parsed position.
				String location = SharedPreferenceConnector.readString(ctxt, "profileLatLng", null) ;
				if(location != null) {
				String[] latlng = location.split(",") ;
				 Double lat = Double.valueOf(latlng[0]);
				 Double lng = Double.valueOf(latlng[1]);
				 TrfCity.unSupportedLatLng = new TrfLatLng(lat, lng) ;
				}
				if(TrfCity.unSupportedLatLng != null) {
				returnLocation = TrfCity.unSupportedLatLng ;
				}
			}
			break ;
		}
		case UNSUPPORTED_CITY_VIEW:
		{
			if(profileCityInfo != null)
			returnLocation = profileCityInfo.getCityCenter() ;
			else
			returnLocation = null ;
			break ;
		}
		case UNSUPPORTED_REGION_VIEW:
		{
			// Same parse and static fallback as in LOCATION_VIEW, without trying the profile city
			// centre first.
			String location = SharedPreferenceConnector.readString(ctxt, "profileLatLng", null) ;
			if(location != null) {
				String[] latlng = location.split(",") ;
				 Double lat = Double.valueOf(latlng[0]);
				 Double lng = Double.valueOf(latlng[1]);
				 TrfCity.unSupportedLatLng = new TrfLatLng(lat, lng) ;
				}
				if(TrfCity.unSupportedLatLng != null) {
			returnLocation = TrfCity.unSupportedLatLng ;
				}
			break ;
		}
		case CHANGE_CITY_UNSUPPORT_VIEW :
		{
			// Same parse and fallback again; the supported location city is not used here.
			String location = SharedPreferenceConnector.readString(ctxt, "profileLatLng", null) ;
			if(location != null) {
				String[] latlng = location.split(",") ;
				 Double lat = Double.valueOf(latlng[0]);
				 Double lng = Double.valueOf(latlng[1]);
				 TrfCity.unSupportedLatLng = new TrfLatLng(lat, lng) ;
				}
			if(TrfCity.unSupportedLatLng != null) {
			returnLocation = TrfCity.unSupportedLatLng ;
			}
			break ;
		}
		
		default:
			break;
		}
		return returnLocation ;
	}
	
	
}
