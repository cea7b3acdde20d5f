/*
 * Loads every route for a city and transport mode. ScheduleLoader supplies the agencies,
 * RouteLoader reads each agency's routes file, and the results are merged into one sorted list.
 * execute() must run before getRoutes(); it sets the inherited status and logs how long the load
 * took.
 */
package com.lanneno.fetch;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.lanneno.calendar.RouteLoader;
import com.lanneno.calendar.ScheduleLoader;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.utils.RouteFiles;
import com.garrerel.common.logging.TRFLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

public class RouteLoadTask extends DownloadTask{

	private List<Route> routes;
	private Context context;
	private String city = "";
	private String mode = "";
	public static final String TAG = RouteLoadTask.class.getCanonicalName();
	
	public RouteLoadTask(Context context, String cityName, String modeName){
		this.context = context;
		city = cityName;
		mode = modeName;
	}

	@Override
	public void execute() {
		long begin = System.currentTimeMillis();

		// An empty city or mode is reported as FILE_NOT_FOUND rather than ERROR, and routes stays
		// null.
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
		
		List<Route> routesRet = new ArrayList<Route>();
		
		try {
			for(int i =0; i< agencies.size(); i++){
				Agency agency = agencies.get(i);
				// The file name comes from the agency's short name: agency "metro" gives
				// "metro_routes" followed by RouteFiles.getDataFileExtension().
				String routesFile =  agency.getShortname() + "_" + "routes" + RouteFiles.getDataFileExtension();
				String routesPath = RouteFiles.getCityRoutesPath(context, agency.getShortname(),routesFile);
				
				File route_file = new File(routesPath);
				// An agency with no routes file is skipped without changing status.
				if(route_file.exists()){
					List<Route> routesForVersion  = RouteLoader.loadRoutes(context, routesPath, agency,  formatVersion);
					routesRet.addAll(routesForVersion);
				}
				
			}
			
			// Sorting runs once after all agencies are merged, so Route.chronologicalOrder applies
			// across agencies, not per agency.
			Collections.sort(routesRet, Route.chronologicalOrder);
			
			if (routesRet != null)
			{
				routes = routesRet;
				// Zero routes across all agencies gives ERROR even though no exception occurred.
				if(routes.size() >0){
					status = ResultCode.SUCCESS;

				}else
				status = ResultCode.ERROR;
			}
		}  catch (FileNotFoundException e) {
			status = ResultCode.FILE_NOT_FOUND;
		} catch (IOException e) {
			status = ResultCode.IOEXCEPTION;
		} catch (InvalidKeyException e) {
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

		// The count is of routes gathered before any exception, so it can be nonzero when the load
		// failed.
		TRFLog.d(TAG, "Get Routes for City(Mode): " + city + "(" + mode + ") - " + elapsed + " milliseconds    Count::" + routesRet.size()); 


	
	}

	public List<Route> getRoutes() {
		return routes;
	}

}
