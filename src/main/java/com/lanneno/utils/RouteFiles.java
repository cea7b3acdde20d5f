package com.lanneno.utils;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.calendar.ScheduleLoader;
import com.garrerel.common.persistance.SharedPreferenceConnector;

import java.io.File;
import java.util.List;

/**
 * Builds paths inside the app's private files directory. Every path shares the "lannenoRoutes"
 * folder, so renaming it means changing every getter here together.
 */
public class RouteFiles {
	
	public static List<Mode> getCityModes(Context context){
		// If no city has been stored, an empty city name is passed on.
		String currentCityName=SharedPreferenceConnector.readString(context, "currentCityName", "");
		List<Mode> modes= ScheduleLoader.loadModes(context, currentCityName,DownloadTask.formatVersion);
		return modes;
	}
	
	private static File getAppFilesDir(Context context){
		return context.getFilesDir();
	}
	
	public static String getRoutesDirPath(Context context){
		// Ends with a separator, so callers can append a file name directly.
		String storageLocation=getAppFilesDir(context)+ File.separator+"lannenoRoutes"+File.separator;
		return storageLocation;
	}

	public static String getSplashCityDataPath(Context context) {
		String storageLocation=getAppFilesDir(context)+ File.separator+"lannenoRoutes"+File.separator+getSplashCityFileName();
		return storageLocation;
	}
	
	public static String getCityRoutesPath(Context context, String cityName, String modeName){
		// City and mode names are joined as given, e.g. "<filesDir>/lannenoRoutes/Mumbai/bus", with
		// no trailing separator.
		String storageLocation=getAppFilesDir(context)+ File.separator+"lannenoRoutes"+File.separator+cityName+File.separator+ modeName;
		return storageLocation;
	}

	/***
	 * Get the data file extension. It varies based on whether it is a JSON file
	 * or CSV file.
	 */
	public static String getDataFileExtension() {
		// Any formatVersion other than 1 or 2 keeps the ".json.gz" default.
		String fileExtension = ".json.gz";
		if(DownloadTask.formatVersion == 2)
			fileExtension = ".csv.gz";
		else if(DownloadTask.formatVersion == 1)
			fileExtension = ".json.gz";

		return fileExtension;
	}

	public static String getSplashCityFileName() {
		return "splashCityData"+getDataFileExtension();
	}

	public static String getSplashCalendarFileName() {
		return "splashCalendarData" + getDataFileExtension();
	}

	public static String getSplashCalendarPath(Context context) {
		return getAppFilesDir(context) + File.separator + "lannenoRoutes" + File.separator
				+ getSplashCalendarFileName();
	}

}
