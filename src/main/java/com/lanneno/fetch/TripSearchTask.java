/*
 * Runs a trip search for a text query through RouteLoader.loadTrips and exposes the result through
 * getTrips() once execute() has set the inherited status. An empty result list counts as ERROR.
 */
package com.lanneno.fetch;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.calendar.RouteLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

public class TripSearchTask  extends DownloadTask{
	private Context context;
	private String query = "";
	private List<Trip> trips;
	public TripSearchTask(Context context, String query){
		this.query = query;	
		this.context = context;
	}

	@Override
	public void execute() {
		long begin = System.currentTimeMillis();
		
		// An empty query fails before trips is created, so getTrips() returns null in that case.
		if(query.length() == 0)
		{
			status = ResultCode.ERROR;
			return;
		}

		trips = new ArrayList<Trip>();
		List<Trip>  tripsForVersion = new ArrayList<Trip>();
		try {
			
			tripsForVersion  = RouteLoader.loadTrips(context, query, formatVersion);
			// A null result leaves status unset and trips as the empty list created above.
			if (tripsForVersion != null)
			{
				trips = tripsForVersion;
				if(trips.size() >0){
					status = ResultCode.SUCCESS;
				}else
				status = ResultCode.ERROR;
			}
		}  catch (FileNotFoundException e) {
			status = ResultCode.FILE_NOT_FOUND;
		} catch (IOException e) {
			status = ResultCode.IOEXCEPTION;
		} catch (InvalidKeyException e) {
			// Unlike the stop and route load tasks, each cipher exception keeps its own result
			// code.
			status = ResultCode.INVALID_KEY_EXCEPTION;
		} catch (NoSuchAlgorithmException e) {
			status = ResultCode.NO_SUCH_ALGORITHM;
		} catch (NoSuchPaddingException e) {
			status = ResultCode.NO_SUCH_PADDING;
		}


	}

	public List<Trip> getTrips() {
		return trips;
	}
}
