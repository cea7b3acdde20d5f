/*
 * Builds a single Trip for one route and stop from an OfflineTrip the caller supplies. It also
 * scans the city's gzipped trips file, read through GzipCipherReader, for other routes that serve
 * the same stop. RouteLoader supplies the route map that decides which other routes qualify, and
 * matches are kept in offlineTrips keyed by route id. Call execute() before getTrips(); execute()
 * sets the inherited status and uses the inherited formatVersion.
 */
package com.lanneno.fetch;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.OfflineTrip;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.calendar.OfflineTripLoader;
import com.lanneno.calendar.RouteLoader;
import com.lanneno.utils.TransUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.NoSuchPaddingException;

public class OfflineTripTask extends DownloadTask {

	private Context context;
	private Route route = null;
	private List<Trip>  trips;
	private  String sourceName = "";
	private  String destinationName ="";
	private String modeName = "";
	private OfflineTrip offlineTrip;
	/**
	 * Filled during execute() with one OfflineTrip per matching route; a later line for the same
	 * route id replaces an earlier one.
	 */
	private Map<String,OfflineTrip>  offlineTrips;
	/**
	 * Its index in offlineTrip's stop ids is passed to buildTripForDate, and it is also the filter
	 * for the trips file scan.
	 */
	private String stopId;
	private String cityName;
	public OfflineTripTask(Context context, String cityName, Route route, String sourceName, String destinationName,String modeName, OfflineTrip offlineTrip, String requiredStopId){
		this.context = context;
		this.route = route;
		this.sourceName = sourceName;
		this.destinationName = destinationName;
		this.modeName = modeName;
		this.offlineTrip = offlineTrip;
		this.stopId = requiredStopId;
		this.cityName = cityName;
	}

	@Override
	public void execute() {
		
		// Without an OfflineTrip nothing can be built, so the task fails before any file is opened
		// and trips stays null.
		if(offlineTrip == null){
			status = ResultCode.ERROR;
			return;
		}

		trips = new ArrayList<Trip>();
		List<Trip>  tripsForVersion = new ArrayList<Trip>();
		// Fallback trip with an empty list set through setUp, used when offlineTrip has no start
		// times; it is still filled with route fields and returned.
		Trip trip = new Trip();
		trip.setUp(new ArrayList<>());
		
		try {
			
			if(offlineTrip.getStartTime()!=null && offlineTrip.getStartTime().size()>0){
				trip = OfflineTripLoader.buildTripForDate(this.sourceName,this.destinationName,offlineTrip,OfflineTripLoader.indexOfString(offlineTrip.getStopIds(),stopId));
			}
			
			String routesFile =  cityName + "_" + "routes" + TransUtils.getCityDataSuffix();
			String routesPath = TransUtils.getRouteFilePath(context, cityName,routesFile);
			
			// Routes are filtered by the current route's direction id, short name and route id; a
			// null or empty map skips the file scan, and the task still returns the single trip.
			Map<String,Route>  routesRet = RouteLoader.loadRouteMap(context, routesPath, route.getDirectionid(), route.getShortname(),route.getRouteid(),formatVersion);
			if(routesRet != null && routesRet.size() > 0){
			
				String tripsFile =  cityName + "_" + "trips" + TransUtils.getCityDataSuffix();
				String tripsPath = TransUtils.getRouteFilePath(context, cityName,tripsFile);

				offlineTrips = new HashMap<String, OfflineTrip>();


				// The reader must be opened before its gzip stream is read; the finally block
				// closes the line reader and then the cipher reader even if reading a line throws.
				GzipCipherReader gcp = new GzipCipherReader(tripsPath);
				gcp.open();
				BufferedReader reader = new BufferedReader(new InputStreamReader(gcp.getGzipStream()));
				try {
				while (true){

					String line = reader.readLine();
					if (line == null)
						break;

					// Only parts[0] is used, and it is compared as a route id against the keys of
					// routesRet.
					String[] parts = line.split(",");


					// The text between the "stopid" and "patterns" markers allows a cheap
					// substring check for stopId before the costlier full parse.
					String stopsArray= line.substring(line.indexOf("stopid"), line.indexOf("patterns"));


					// check if route_id is present in the Map filtered above
					// and line does not correspond to route_id we got trips for
					if (routesRet.containsKey(parts[0])
							&& !parts[0].equals(route.getRouteid())
							&& stopsArray.contains(stopId)) {
						OfflineTrip offlineTripNew = OfflineTripLoader.parseOfflineTrip(context, line);
						// The substring test can also match inside a longer id, so the parsed stop
						// ids are checked again and only lines where stopId is found are kept.
						if (OfflineTripLoader.indexOfString(offlineTripNew.getStopIds(), stopId) >= 0)
							offlineTrips.put(offlineTripNew.getRouteId(), offlineTripNew);	
					}
				}
				} finally {
					reader.close();
					gcp.close();
				}

			}
		
		} catch (ParseException e) {
			// Each caught exception sets its own status but execution continues below: the trip is
			// still filled in, yet because status is no longer null, getTrips() returns the empty
			// list created above.
			status = ResultCode.PARSE_EXCEPTION;
		} catch (InvalidKeyException e) {
			status = ResultCode.INVALID_KEY_EXCEPTION;
		} catch (FileNotFoundException e) {
			status = ResultCode.FILE_NOT_FOUND;
		} catch (NoSuchAlgorithmException e) {
			status = ResultCode.NO_SUCH_ALGORITHM;
		} catch (NoSuchPaddingException e) {
			status = ResultCode.NO_SUCH_PADDING;
		} catch (IOException e) {
			status = ResultCode.IOEXCEPTION;
		} 
		// Route fields overwrite the trip's values whichever way the trip was built.
		trip.setModename(modeName);
		trip.setLongname(route.getLongname());
		trip.setShortname(route.getShortname());
		trip.setRouteid(route.getRouteid());
		trip.setSourcestop(route.getSourcestop());
		trip.setDestinationstop(route.getDestinationstop());
		tripsForVersion.add(trip);

		// The list always holds the one trip just added, so status ends as SUCCESS unless a catch
		// block above set an error status.
		if (tripsForVersion != null && status == null)
		{
			trips = tripsForVersion;
			if(trips.size() >0){
				status = ResultCode.SUCCESS;
			}else
			status = ResultCode.ERROR;
		}

	}

	public List<Trip> getTrips() {
		return trips;
	}

}
