/*
 * Builds and sends CleverTap analytics events for city selection, timetable downloads, favourites,
 * shares and filters. Each track method logs its inputs, fills a HashMap of properties and hands
 * it to pushEvent. pushEvent drops empty event names and a null SDK instance, and pushes with or
 * without properties. trackAppLaunched instead writes a JSON event into a queue kept in the
 * "WizRocket" preferences, trims old entries and then pushes a separate event. Several methods
 * read the city from the "currentCityName" preference.
 */
package com.lanneno.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WizRocketTracker {
	private static final String logTag = WizRocketTracker.class.getName();

	/**
	 * Push event to Wizrocket
	 */
	public static void pushEvent(CleverTapAPI cleverTap,String eventName, HashMap<String, Object> properties) {
		// A null or empty name is only logged; a null properties map is allowed and sends the
		// event bare.
		if ((eventName == null) || "".equals(eventName)) {
			TRFLog.d(logTag, "Problem with event ");
		} else {
			if (cleverTap != null) {

				if (properties != null) {
					cleverTap.event.push(eventName, properties);
					TRFLog.d(logTag, "Event with properties pushed to wizrocket : " + eventName);
				} else {
					cleverTap.event.push(eventName);
					TRFLog.d(logTag, "Event without properties pushed to wizrocket : " + eventName);
				}
			} else {
				TRFLog.d(logTag, "wizrocket instance null. ");
			}
		}
	}

	/**
	 * Track event if city is selected from any screen
	 */
	public static void trackCitySelected(Context context,CleverTapAPI cleverTap,String SelectionType, boolean locationAvailableStatus,String latLong) {
		TRFLog.d(logTag, "EVENT :City Selected");
		TRFLog.d(logTag, "City selection type :" + SelectionType);
		TRFLog.d(logTag, "locationStatus :" + locationAvailableStatus);
		TRFLog.d(logTag, "latlong :" + latLong);
		TRFLog.d(logTag, "CONNECTIONTYPE :" + Utils.getNetworkClass(context));

		String eventName = "City Selected";
		// Lat Long is added only when location is available, so otherwise the property is absent
		// rather than empty; the city is empty when no preference is stored.
		HashMap<String, Object> prop = new HashMap<String, Object>();
		String cityName = SharedPreferenceConnector.readString(context, "currentCityName", "");
		prop.put("City", cityName);
		prop.put("Type", SelectionType);
		if (locationAvailableStatus) {
			prop.put("Location Available", "Yes");
			prop.put("Lat Long", latLong);
		} else {
			prop.put("Location Available", "No");
		}
		prop.put("Connection Type", Utils.getNetworkClass(context));
		pushEvent(cleverTap,eventName, prop);
	}

	/**
	 * Track if timetable download is started
	 * 
	 * @param cityName
	 *            of the timetable downloaded
	 * @param speed
	 *            of the download
	 */
	public static void trackTimetableDownloadStarted(CleverTapAPI cleverTap,String cityName, String speed) {

		TRFLog.d(logTag, "Sending timetable download started event to wizrocket");
		TRFLog.d(logTag, "city " + cityName);
		TRFLog.d(logTag, "connectionType " + speed);

		String eventName = "Timetable Download Started";
		HashMap<String, Object> prop = new HashMap<String, Object>();
		prop.put("City", cityName);
		prop.put("Connection", speed);
		pushEvent(cleverTap,eventName, prop);

	}

	/**
	 * Track successful timetable downloads
	 * 
	 * @param cityName
	 *            of the timetable downloaded
	 * @param speed
	 *            of the download
	 */
	public static void trackTimetableDownloaded(CleverTapAPI cleverTap,String cityName, String speed, String timeTakenInSec, String date) {

		TRFLog.d(logTag, "Sending timetable download event to wizrocket");
		TRFLog.d(logTag, "city " + cityName);
		TRFLog.d(logTag, "connectionType " + speed);
		TRFLog.d(logTag, "timeTakenInSec " + timeTakenInSec);
		TRFLog.d(logTag, "date " + date);

		String eventName = "Timetable Downloaded";
		HashMap<String, Object> prop = new HashMap<String, Object>();
		prop.put("City", cityName);
		prop.put("Connection", speed);
		prop.put("Timer", timeTakenInSec);
		prop.put("Date", date);
		pushEvent(cleverTap,eventName, prop);
	}

	/**
	 * Track add to fav in planner and anywhere
	 * 
	 * @param mode
	 *            – (for non planner location)
	 * @param page
	 *            from where add to fav is clicked - Planner / All Modes
	 * @param addedBy
	 *            – (for planner location)
	 */
	public static void trackFavouriteAdded(Context context,CleverTapAPI cleverTap,String mode, String page, String addedBy) {
		TRFLog.d(logTag, "Sending add to favourites event to wizrocket");
		TRFLog.d(logTag, "With mode :" + mode + " and page :" + page);
		TRFLog.d(logTag, "With locationAddedBy :" + addedBy);
		String cityName = SharedPreferenceConnector.readString(context, "currentCityName", "");
		String eventName = "Favourite Added";
		HashMap<String, Object> prop = new HashMap<String, Object>();
		prop.put("City", cityName);
		prop.put("Page", page);
		// The page decides the extra property: exactly "Planner" adds Location Added By, any other
		// non-empty page adds Mode, and a null or empty page adds neither.
		if (!Utils.isNullOrEmpty(page)) {
			if ("Planner".equals(page)) {
				prop.put("Location Added By", addedBy);
			} else {
				prop.put("Mode", mode);
			}
		}
		pushEvent(cleverTap,eventName, prop);
	}

	/**
	 * Track shares on social networks
	 */
	public static void trackNotificationShared(Context context,CleverTapAPI cleverTap,String socialNwType) {
		TRFLog.d(logTag, "Sending notificatoin event to wizrocket");
		TRFLog.d(logTag, "With socialNwType :" + socialNwType);
		String eventName = "Notification Shared";
		HashMap<String, Object> prop = new HashMap<String, Object>();
		// Unlike the other events, this one sends no city and uses a lowercase key.
		prop.put("network", socialNwType);
		pushEvent(cleverTap,eventName, prop);
	}

	/**
	 * Sends city, page and filter value as given; null values go into the map unchanged.
	 */
	public static void trackFilterSet(Context context,CleverTapAPI cleverTap,String page, String filterValue) {
		TRFLog.d(logTag, "Sending Filter set event to wizrocket");
		TRFLog.d(logTag, "With page :" + page);
		TRFLog.d(logTag, "Filter Value :" + filterValue);
		String cityName = SharedPreferenceConnector.readString(context, "currentCityName", "");
		String eventName = "Filter Set";
		HashMap<String, Object> prop = new HashMap<String, Object>();
		prop.put("City", cityName);
		prop.put("Page", page);
		prop.put("Filter value", filterValue);
		pushEvent(cleverTap,eventName, prop);
	}

	/**
	 * Builds an event JSON and appends it to the "events" queue in the "WizRocket" preferences,
	 * then pushes "Lanneno Exit" with push=true.
	 */
	public static void trackAppLaunched(Context context) {
		JSONObject eventObject = new JSONObject();
		try {
			eventObject.put("evtName", "App Launched");

			JSONObject eventParams = new JSONObject();
			{
				// Any failure while filling these fields is swallowed by the outer catch, leaving
				// eventObject with only what was already put, and the queueing below still runs.
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				eventParams.put("Build", "" + pInfo.versionCode);
				eventParams.put("Version", pInfo.versionName);
				eventParams.put("OS Version", Build.VERSION.RELEASE);
				eventParams.put("SDK Version", "5504");
				try {
					String manufacturer = Build.MANUFACTURER;
					String model = Build.MODEL;
					// Strips the manufacturer from the model string, e.g. manufacturer "Foo" with
					// model "Foo 5" gives Model "5" after trimming.
					model = model.replace(manufacturer, "");
					eventParams.put("Make", manufacturer.trim());
					eventParams.put("Model", model.trim());
				} catch (Throwable t) {
				}
			}
			eventObject.put("evtData", eventParams);
		} catch (Throwable t) {
		}
		SharedPreferences prefs = context.getSharedPreferences("WizRocket", Context.MODE_PRIVATE);
		try {
			// _j and _targetJ both refer to eventObject, so every field put on _j below ends up in
			// the queued object.
			JSONObject _j = eventObject;
			JSONObject _targetJ = _j;

			String deviceId = prefs.getString("deviceId", null);
			String accountId = "";
			String token = "";

			try {
				// If reading either value throws, the method returns without queueing or pushing;
				// missing entries do not throw but come back as empty strings.
				accountId = getMetaDataString(context, "WIZROCKET_ACCOUNT_ID");
				token = getMetaDataString(context, "WIZROCKET_TOKEN");

			} catch (Exception e) {
				return;
			}

			_j.put("id", accountId);

			// Seconds since the epoch, stored as an int under s and as a long under ep.
			long ts = System.currentTimeMillis() / 1000;
			_j.put("s", (int) ts);
			// g is added only when a non-empty device id is stored.
			if ((deviceId != null) && (!deviceId.equals(""))) {
				_j.put("g", deviceId);
			}
			_j.put("pg", 1);
			_j.put("tk", token);
			_j.put("type", "event");
			_j.put("ep", ts);

			// Above 50 queued entries the 10 oldest are dropped before appending, e.g. 51 entries
			// keep indices 10 to 50, so 41 remain plus the new one makes 42; at 50 or fewer the
			// event is simply appended.
			JSONArray queue = new JSONArray(prefs.getString("events", "[]"));
			int len = queue.length();
			if (len > 50) {
				JSONArray replacementQueue = new JSONArray();
				for (int i = 10; i < len; i++) {
					replacementQueue.put(queue.get(i));
				}
				queue = replacementQueue;

				queue.put(_targetJ);
			} else {
				queue.put(_targetJ);
			}
			TRFLog.e(logTag, "queued events " + queue.toString());
			SharedPreferences.Editor e = prefs.edit();
			e.putString("events", queue.toString());
			// commit writes synchronously, so the queue is saved before the push below.
			e.commit();
			HashMap<String, Object> props = new HashMap<String, Object>();
			// Pushes a separate event with push set to true through the SDK instance, after the
			// queue is saved.
			props.put("push", true);
			WizRocketTracker.pushEvent(CleverTapAPI.getInstance(context),"Lanneno Exit", props);
		} catch (Throwable t) {
			TRFLog.e(logTag, "exception in wiz app launched");
		}
	}

	/**
	 * Reads a value from the app manifest's meta-data. A missing bundle or key raises
	 * NameNotFoundException, caught below, so the caller gets "" and a log line instead; other
	 * exceptions reach the caller.
	 */
	private static String getMetaDataString(Context context, String metaDataName) throws Exception {
		String value = "";
		try {
			ApplicationInfo ai;
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			if (aBundle == null)
				throw new PackageManager.NameNotFoundException();
			Object metaDataValue = aBundle.get(metaDataName);
			if (metaDataValue == null)
				throw new PackageManager.NameNotFoundException();
			value = metaDataValue.toString();
			return value;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(logTag, "Requested meta data entry not found: " + metaDataName);
		} catch (NullPointerException e) {
			Log.e(logTag, "Error while fetching meta data: " + metaDataName);
		}
		return value;
	}

}
