/*
 * Loads city records from the bundled citylist.json asset into static lookup tables and answers
 * which city, if any, contains a coordinate. saveData reads the asset through loadJSONFromAsset
 * and builds one TrfCity per element of the "value" array with the JSON constructor. It turns each
 * city's parsed boundary points into a SphericalPolygon, stored both by city id in cityMap and by
 * city object in cityObjMap. The static lookups all read those two maps, so saveData must run
 * before any of them, and each call rebuilds both maps from scratch.
 */
package com.garrerel.model;

import android.annotation.SuppressLint;
import android.content.Context;

import sphere.geometry.Point2;
import sphere.geometry.SphericalPolygon;

import com.garrerel.internal.TRFLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class TrfCity {

	public static String CITY_ID_TAG="CityId";
	public static String CITY_NAME_TAG="CityName";
	public static String LAT_TAG="Latitude";
	public static String LNG_TAG="Longitude";
	public static String CITY_BOUNDS_TAG="Bound";
	public static String CITY_SW_TAG="SouthWest";
	public static String CITY_NE_TAG="NorthEast";
	public static String CITY_CENTER_TAG="Center";
	public static String CITY_FULL_NAME_TAG="CompleteAddress";
	public static String CITY_TWIT_TAG="TwitterHandle";
	public static String CITY_IS_SUPPORT_TAG="IsActive";
	public static String CITY_IS_PARKING_AVAILABLE_TAG="isParkingAvailable";

	/**
	 * Keyed by city id, so a later city with a repeated id replaces the earlier polygon here while
	 * cityObjMap still holds both.
	 */
	public static Map<Integer,SphericalPolygon> cityMap;
	public static ArrayList<TrfCity> cityList;
	/**
	 * Written only by checkIfSupported(TrfLatLng) when it finds a match; a miss leaves the
	 * previous value in place.
	 */
	public static int currentCityId;
	public static boolean refreshTimeLine = false;

	private String isSupported;
	private int cityId;
	private String cityName;
	private TRFBounds cityBounds;
	private TrfLatLng cityCenter;
	private String cityFullAddress;
	private String cityTwitterHandle;
	public boolean isCitySupported;
	public boolean isCityInOtherMajor;
	private boolean isParkingSupported;
	
	/**
	 * Parallel arrays filled by the constructor from the Bound string; index i of each array forms
	 * one vertex handed to SphericalPolygon.
	 */
	private double[] latarray; 
	private double[] lngarray;

	public static boolean isShown = false;


	public static TrfLatLng unSupportedLatLng; 



	public String getIsSupported() {
		return isSupported;
	}

	public int getCityId() {
		return cityId;
	}
	public String getCityName() {
		return cityName;
	}

	public TRFBounds getCityBounds() {
		return cityBounds;
	}

	public TrfLatLng getCityCenter() {
		return cityCenter;
	}

	public String getCityFullAddress() {
		return cityFullAddress;
	}

	public String getCityTwitterHandle() {
		return cityTwitterHandle;
	}

	public boolean isCitySupported() {
		return isCitySupported;
	}

	public boolean isCityInOtherMajor() {
		return isCityInOtherMajor;
	}

	public void setIsSupported(String isSupported) {
		this.isSupported = isSupported;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityBounds(TRFBounds cityBounds) {
		this.cityBounds = cityBounds;
	}

	public void setCityCenter(TrfLatLng cityCenter) {
		this.cityCenter = cityCenter;
	}

	public void setCityFullAddress(String cityFullAddress) {
		this.cityFullAddress = cityFullAddress;
	}

	public void setCityTwitterHandle(String cityTwitterHandle) {
		this.cityTwitterHandle = cityTwitterHandle;
	}

	public void setCitySupported(boolean isCitySupported) {
		this.isCitySupported = isCitySupported;
	}

	public void setCityInOtherMajor(boolean isCityInOtherMajor) {
		this.isCityInOtherMajor = isCityInOtherMajor;
	}

	/**
	 * Reads id, name, parking flag, center and bound from one JSON element. A missing key or
	 * unparsable number is caught and printed, so fields after the failing step keep their
	 * defaults and the coordinate arrays may be null or only partly filled with zeros.
	 */
	public TrfCity(JSONObject citylistResponse) {
		try {
			this.cityId = citylistResponse.getInt(CITY_ID_TAG);
			this.cityName = citylistResponse.getString(CITY_NAME_TAG);
			this.isParkingSupported = citylistResponse.getBoolean(CITY_IS_PARKING_AVAILABLE_TAG);

			JSONObject latLngObject = citylistResponse.getJSONObject(CITY_CENTER_TAG);
			this.cityCenter = new TrfLatLng(latLngObject.getDouble(LAT_TAG), latLngObject.getDouble(LNG_TAG));
			// Bounds are a comma separated list of "lat lng" pairs
			String[] temp = citylistResponse.getString(CITY_BOUNDS_TAG).split(",");
			latarray = new double[temp.length];
			lngarray = new double[temp.length]; 

			for(int i=0;i<temp.length;i++) {
				// Pairs need one space inside and none after the comma: "12.9 77.5,13.1 77.7"
				// yields lats 12.9, 13.1 and lngs 77.5, 77.7, while ", 13.1 77.7" splits into an
				// empty first token and the parse throws.
				String[] array = temp[i].split(" ");
				String lat = array[0];
				String lng = array[1];
				double lat1=Double.parseDouble(lat);
				double lng1=Double.parseDouble(lng);

				latarray[i]=lat1;
				lngarray[i]=lng1;
			}



		} catch (Exception e) {
			e.printStackTrace();
		}
	}	


	/**
	 * Joins the asset's lines with no separator between them, which JSON parsing tolerates;
	 * returns null if opening or reading fails.
	 */
	public static String loadJSONFromAsset(Context context){
		BufferedReader reader = null;
		String cityDeatils = null;

		try {
			reader = new BufferedReader( 
					new InputStreamReader(context.getAssets().open("citylist.json"))); 
			String json = "",mLine = reader.readLine();	    
			while (mLine != null) {
				json = json + mLine; 
				mLine = reader.readLine(); 

			}		 
			reader.close(); 

			cityDeatils = json; 

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityDeatils;
	}

	public static void saveData(Context context){

		try {
			// Fresh maps discard any earlier load; if the asset cannot be read, both maps stay
			// empty rather than null.
			cityMap = new HashMap<Integer, SphericalPolygon>();

			cityObjMap = new HashMap<TrfCity, SphericalPolygon>();
			String result = loadJSONFromAsset(context);
			cityList=new ArrayList<TrfCity>();
			if(result!=null){

				JSONObject resultobj = new JSONObject(result);
				JSONArray jArray=resultobj.getJSONArray("value");

				for(int i=0;i<jArray.length();i++){
					JSONObject citylistResponse=jArray.getJSONObject(i);
					TRFLog.e("tag", citylistResponse.toString());
					TrfCity cityObj = new TrfCity(citylistResponse);
					// Any exception from here on reaches the outer catch and ends the loop, so
					// cities after it are not loaded while those before it remain.
					SphericalPolygon sp = new SphericalPolygon(cityObj.latarray, cityObj.lngarray);
					cityMap.put(cityObj.cityId, sp);
					cityObjMap.put(cityObj, sp);
				}
				TRFLog.e("citymap_Size",Integer.toString(cityMap.size()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * Returns every loaded city in HashMap order with no filtering; throws if saveData has not
	 * run, because cityObjMap is then null.
	 */
	public static ArrayList<TrfCity> getAllSupportedCities() {
		ArrayList<TrfCity> list = new ArrayList<TrfCity>();
		for(Map.Entry<TrfCity,SphericalPolygon> entry : cityObjMap.entrySet()){
			list.add(entry.getKey());
		}
		return list;
	}

	/**
	 * Uses each polygon's contains test, not only its ranges. Where two polygons overlap, the first
	 * entry in HashMap order wins. Returns -1 when nothing matches or when this throws.
	 */
	public static int isSupportedCity(Point2 latlng){

		try {

			for(Map.Entry<Integer,SphericalPolygon> entry : cityMap.entrySet()){
				Integer cityId = entry.getKey();
				SphericalPolygon spherPoly = entry.getValue();

				if(spherPoly.contains(latlng)){
					return cityId;
				}			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;

	}

	/**
	 * Tests only each polygon's latitude and longitude ranges. It also records a match in
	 * currentCityId.
	 */
	public static int checkIfSupported(TrfLatLng latlng){

		try {
			for(Map.Entry<Integer,SphericalPolygon> entry : cityMap.entrySet()){
				Integer cityId = entry.getKey();
				SphericalPolygon spherPoly = entry.getValue();

				// Inclusive on both ends: a match needs lat within [latRange.min, latRange.max]
				// and lng within [lonRange.min, lonRange.max], with no contains test, so HashMap
				// order decides between overlapping ranges.
				if((spherPoly.latRange.max>=latlng.lat)&&(spherPoly.latRange.min<=latlng.lat)&&(spherPoly.lonRange.max>=latlng.lng)&&(spherPoly.lonRange.min<=latlng.lng)){
					TrfCity.currentCityId = cityId;
					System.out.println("city id: "+cityId);
					return cityId;
				}			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * TrfCity keeps Object identity equality, so cities sharing an id stay separate entries; read
	 * by getAllSupportedCities, checkIfParkingSupported and getCityWithID.
	 */
	private static Map<TrfCity,SphericalPolygon> cityObjMap;
	
	/**
	 * Treats -1, the miss value of both lookups, and 0 as unsupported; every other id counts as
	 * supported, even one absent from the maps.
	 */
	public static boolean checkIfSupported(int cityId){
		if((cityId == -1)||(cityId == -1)||(cityId == 0)){
			return false;
		}else{
			return true;
		}
	}
	
	
	public static boolean checkIfParkingSupported(TrfLatLng latlng) {
		try {
			// Built with latitude first and longitude second, the same order the constructor feeds
			// SphericalPolygon.
			Point2 point = new Point2(latlng.lat, latlng.lng);
			for(Map.Entry<TrfCity,SphericalPolygon> entry : cityObjMap.entrySet()){
				TrfCity city = entry.getKey();
				SphericalPolygon cityPoly = entry.getValue();
				// A city must both allow parking and contain the point; with overlapping cities,
				// any one qualifying is enough. Any exception, including a null map before
				// saveData, yields false.
				if(city.isParkingSupported() && cityPoly.contains(point)){
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}


	public boolean isParkingSupported() {
		return isParkingSupported;
	}


	public void setParkingSupported(boolean isParkingSupported) {
		this.isParkingSupported = isParkingSupported;
	}
	
	
	/**
	 * Linear scan over cityObjMap; with repeated ids the one met first in HashMap order wins, and
	 * null means no match or maps not yet loaded.
	 */
	public static TrfCity getCityWithID(int id){
		try {
			for(Map.Entry<TrfCity,SphericalPolygon> entry : cityObjMap.entrySet()){
				TrfCity city = entry.getKey();
				if(city.getCityId() == id){
					return city;
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
		
	}


}
