package com.ralrobex.lanneno.planner.model.request;

import android.content.Context;

import java.io.File;

public class RoutePaths {
	private static File getBaseDirectory(Context context) {
		return context.getFilesDir();
	}
	
	/**
	 * Builds <filesDir>/lannenoRoutes/<agencyShortName>/<fileName>. For example, agency abc with
	 * file abc_stops.csv.gz ends in lannenoRoutes/abc/abc_stops.csv.gz.
	 */
	public static String buildRoutePath(Context context, String agencyShortName, String fileName) {
		return getBaseDirectory(context) + File.separator + "lannenoRoutes" + File.separator + agencyShortName + File.separator + fileName;
	}
	
	public static String getFileExtension() {
		if(DownloadTask.formatVersion == 2) {
			// This is the extension for gzipped csv files  
			return ".csv.gz";
		}else if(DownloadTask.formatVersion == 1) {
			return ".json.gz";
		}
		// Any version other than 1 or 2 also gets ".json.gz".
		return ".json.gz";
	}
}
