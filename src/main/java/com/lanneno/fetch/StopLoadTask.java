/*
 * Loads stops for a city and mode into a map, either for one given agency or for every agency that
 * ScheduleLoader returns. StopLoader.addAgencyStops reads each agency's stops file, receives the
 * accumulating map, and its result is merged in. execute() sets the inherited status and must run
 * before getStops().
 */
package com.lanneno.fetch;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.calendar.StopLoader;
import com.lanneno.utils.RouteFiles;
import com.garrerel.common.logging.TRFLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.NoSuchPaddingException;

public class StopLoadTask extends DownloadTask{

	/**
	 * Starts empty so getStops() never returns null, even when execute() stops early or throws.
	 */
	private Map<String,Stop> stops = new HashMap<>();
	private Context context;
	private String city = "";
	private String mode = "";
	public static final String TAG = StopLoadTask.class.getCanonicalName();
	/**
	 * Optional; when null, the stops files of all loaded agencies are read.
	 */
	private Agency agency;
	
	public StopLoadTask(Context context, String cityName, String modeName, Agency agency){
		this.context = context;
		city = cityName;
		mode = modeName;
		this.agency = agency;
	}

	@Override
	public void execute() {
		long begin = System.currentTimeMillis();

		if(city.length() == 0 ||  mode.length() == 0)
		{
			status = ResultCode.FILE_NOT_FOUND;
			return;
		}
		// Agencies are loaded and checked even when an agency was given, so an empty agency list
		// ends with FILE_NOT_FOUND in both cases.
		List<Agency> agencies = ScheduleLoader.loadAgenciesSafe(context, city, mode, formatVersion);
		
		if (agencies ==null || agencies.size() == 0)
		{
			status = ResultCode.FILE_NOT_FOUND;
			return;
		}
		
		Map<String,Stop> stopMap = new HashMap<>();
		
		try {
			if(agency != null){
				String stopsFile =  agency.getShortname() + "_" + "stops" + RouteFiles.getDataFileExtension();
				String stopsPath = RouteFiles.getCityRoutesPath(context, agency.getShortname(),stopsFile);
				
				File route_file = new File(stopsPath);
				if(route_file.exists()){
					// stopMap is passed in and the returned map is merged into it as well, so for
					// a repeated key the returned value wins.
					Map<String,Stop> stopsForVersion  = StopLoader.addAgencyStops(context, stopsPath,  agency, stopMap,formatVersion);
					stopMap.putAll(stopsForVersion);
				}
			}else{
				for(int i =0; i< agencies.size(); i++){
					// This local agency shadows the field, which is null in this branch.
					Agency agency = agencies.get(i);
					String stopsFile =  agency.getShortname() + "_" + "stops" + RouteFiles.getDataFileExtension();
					String stopsPath = RouteFiles.getCityRoutesPath(context, agency.getShortname(),stopsFile);
					
					// A missing stops file skips that agency silently; if every file is missing,
					// the map stays empty and status becomes ERROR.
					File route_file = new File(stopsPath);
					if(route_file.exists()){
						Map<String,Stop> stopsForVersion  = StopLoader.addAgencyStops(context, stopsPath,  agency, stopMap,formatVersion);
						stopMap.putAll(stopsForVersion);
					}
					
				}
			}

				if (stopMap != null)
				{
					stops = stopMap;
					if(stops.size() >0){
						status = ResultCode.SUCCESS;
	
					}else
					status = ResultCode.ERROR;
				}
			
		}  catch (FileNotFoundException e) {
			status = ResultCode.FILE_NOT_FOUND;
		} catch (IOException e) {
			status = ResultCode.IOEXCEPTION;
		} catch (InvalidKeyException e) {
			// Cipher setup exceptions all map to IOEXCEPTION; on any exception stops keeps its
			// previous value.
			status = ResultCode.IOEXCEPTION;
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			status = ResultCode.IOEXCEPTION;
			e.printStackTrace();
			
		} catch (NoSuchPaddingException e) {
			status = ResultCode.IOEXCEPTION;
			e.printStackTrace();
		}

		long end = System.currentTimeMillis();
		long elapsed = end - begin;

		// The count reflects stops gathered before any exception.
		TRFLog.d(TAG, "Get Stop for City(Mode): " + city + "(" + mode + ") - " + elapsed + " milliseconds    Count::" + stopMap.size()); 


	
	}

	public Map<String,Stop> getStops() {
		return stops;
	}


}
