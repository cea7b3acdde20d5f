/*
 * Looks up stops whose names match a given source and destination for a city and mode. A map is
 * seeded with two placeholder stops under the keys "source" and "destination". It is passed to
 * StopLoader.updateEndpointStops once for each agency that has a stops file, and each returned map
 * is merged back in. Call execute() before getStops(); the inherited status reports the outcome.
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

public class SourceDestinationStopTask extends DownloadTask{

	/**
	 * Starts empty so getStops() returns a map, not null, when execute() ends early or throws.
	 */
	private Map<String,Stop> stops = new HashMap<>();
	private Context context;
	private String city = "";
	private String mode = "";
	private String sourceName = "";
	private String destinationName ="";
	public static final String TAG = SourceDestinationStopTask.class.getCanonicalName();
	
	public SourceDestinationStopTask(Context context, String cityName, String modeName, String source, String destination){
		this.context = context;
		city = cityName;
		mode = modeName;
		this.sourceName = source;
		this.destinationName = destination;
	}

	@Override
	public void execute() {
		long begin = System.currentTimeMillis();

		// An empty city or mode ends with FILE_NOT_FOUND before any agency is loaded.
		if(city.length() == 0 ||  mode.length() == 0)
		{
			status = ResultCode.FILE_NOT_FOUND;
			return;
		}
		List<Agency> agencies = ScheduleLoader.loadAgenciesSafe(context, city, mode, formatVersion);
		
		if (agencies ==null || agencies.size() == 0)
		{
			status = ResultCode.FILE_NOT_FOUND;
			return;
		}
		
		Map<String,Stop> endPointsMap = new HashMap<>();
		// The placeholders carry only the names; the loader receives them inside endPointsMap.
		Stop source = new Stop();
		source.setName(this.sourceName);

		Stop dest = new Stop();
		dest.setName(destinationName);
		
		endPointsMap.put("source", source);
		endPointsMap.put("destination", dest);
		
		try {
			for(int i =0; i< agencies.size(); i++){
				Agency agency = agencies.get(i);
				String stopsFile =  agency.getShortname() + "_" + "stops" + RouteFiles.getDataFileExtension();
				String stopsPath = RouteFiles.getCityRoutesPath(context, agency.getShortname(),stopsFile);
				
				File route_file = new File(stopsPath);
				if(route_file.exists()){

					// The same map is both input and merge target, so later agencies see earlier
					// results, and an entry returned under an existing key replaces the earlier
					// one.
					endPointsMap.putAll(StopLoader.updateEndpointStops(context, stopsPath,  formatVersion,sourceName,destinationName,agency,endPointsMap));
				}
				
			}
			
				if (endPointsMap != null)
				{
					stops = endPointsMap;
					// The map always holds at least the two seeded entries, since putAll never
					// removes keys, so SUCCESS here means only that no exception was thrown.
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
			// Cipher setup exceptions are folded into IOEXCEPTION and their stack traces printed;
			// stops keeps its previous value.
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

		// The logged count includes the two placeholder entries.
		TRFLog.d(TAG, "Get Stop for Source And Destination name City(Mode): " + city + "(" + mode + ") - " + elapsed + " milliseconds    Count::" + endPointsMap.size()); 


	
	}

	public Map<String,Stop> getStops() {
		return stops;
	}

}
