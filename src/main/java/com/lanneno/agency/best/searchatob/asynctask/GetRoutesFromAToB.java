/*
 * Finds every BEST route that passes the from stop and then the to stop, working off the main
 * thread. The constructor keeps the context as the listener when it implements RoutesAToBListener,
 * and the pre and post hooks notify it on the UI thread. Each route is first scanned in its stored
 * stop order. If no match is found and its end stops differ, the route is scanned again in reverse
 * stage-number order and is flagged as down direction when it matches. The matching routes come
 * back as a List<Route> typed as Object.
 */
package com.lanneno.agency.best.searchatob.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralrobex.domain.agency.Agency2;
import com.zallevik.IStop;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.utils.CSV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetRoutesFromAToB extends AsyncTask<Object, Object, Object> {
	private final String fromStopId, toStopId;
	private RoutesAToBListener asyncTaskListener;
	private Context context;

	public GetRoutesFromAToB(Context context, String fromStopId, String toStopId) {
		this.context = context;
		this.fromStopId = fromStopId;
		this.toStopId = toStopId;

		// When the context is not a RoutesAToBListener, both callbacks are skipped and the result
		// is not delivered anywhere.
		if (context instanceof RoutesAToBListener) {
			asyncTaskListener = (RoutesAToBListener) context;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (asyncTaskListener != null) {
			asyncTaskListener.onRoutesAToBPreExecute();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		Stop stopFromAToB, stopToAToB;
		List<Route> wayRoutesList = null;
		List<IStop> routeStops;
		List<IStop> arrStops;

		long currentTimeMillis = System.currentTimeMillis();

		wayRoutesList = new ArrayList<Route>();

		// Loads all routes from CSV data on this background thread.
		final List<Route> routes = new CSV(Agency2.BEST).getAllRoutesForAToBSearch(context);

		for (final Route route : routes) {
			routeStops = route.getStops();

			if (routeStops != null) {
				stopToAToB = null;
				stopFromAToB = null;

				for (int k = 0; k < routeStops.size(); k++) {
					if (routeStops.get(k) == null) {
						continue;
					}

					// The to-stop test runs before the from-stop test, so a to-stop only counts
					// when it appears after the from-stop. For example, stops [A, B] match from A
					// to B in this pass, but from B to A do not.
					if (routeStops.get(k).getBusStopsId().equals(toStopId) && stopFromAToB != null) {
						stopToAToB = (Stop) routeStops.get(k);
					}

					// Only the first stop matching fromStopId is kept.
					if (routeStops.get(k).getBusStopsId().equals(fromStopId) && stopFromAToB == null) {
						stopFromAToB = (Stop) routeStops.get(k);
					}

					if (stopFromAToB != null && stopToAToB != null) {
						wayRoutesList.add(route);
						break;
					}
				}

				if (stopFromAToB != null && stopToAToB != null) {
					// Route already added in the up direction
				}
				else if (route.getFromStop().getBusStopsId().equals(route.getToStop().getBusStopsId())) {
					continue;
				}
				else {
					/* this block is for down route search */
					arrStops = new ArrayList<IStop>();
					// Sorting this new list leaves the order of the route's own stop list
					// untouched.
					arrStops.addAll(routeStops);
					Collections.sort(arrStops, new IStop.ReverseStageNumberComparator());

					for (int k = 0; k < arrStops.size(); k++) {
						if (arrStops.get(k) == null) {
							continue;
						}

						if (arrStops.get(k).getBusStopsId().equals(toStopId) && stopFromAToB != null) {
							stopToAToB = (Stop) arrStops.get(k);
						}

						if (arrStops.get(k).getBusStopsId().equals(fromStopId) && stopFromAToB == null) {
							stopFromAToB = (Stop) arrStops.get(k);
						}

						if (stopFromAToB != null && stopToAToB != null) {
							// Sets the flag on the Route object from the loaded list itself.
							route.setDownDirection(true);
							wayRoutesList.add(route);
							break;
						}
					}
				}
			}
		}

		// Logs the match count and the elapsed search time.
		Log.v("log_tag", "Total buses:" + wayRoutesList.size());

		Log.v("log_tag", "Duration: " + (System.currentTimeMillis() - currentTimeMillis) + " milliseconds");

		return wayRoutesList;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (asyncTaskListener != null) {
			asyncTaskListener.onRoutesAToBPostExecute(result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * Callbacks before and after the route search
	 */
	public interface RoutesAToBListener {
		public void onRoutesAToBPreExecute();

		/**
		 * Receives the List<Route> built in doInBackground.
		 */
		public void onRoutesAToBPostExecute(Object result);
	}

}
