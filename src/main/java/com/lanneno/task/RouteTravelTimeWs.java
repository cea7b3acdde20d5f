/*
 * Requests travel-time route options from an external traffic service and turns them into TRFRoute
 * objects for getRoutes. execute posts the search request as JSON with fixed access headers. If a
 * body comes back, onResult converts it with buildRoutes, which copies distance, summary, travel
 * time, alert data and per-road-area traffic into each route. Any exception during that conversion
 * gives UNEXPECTED_SERVER_RESPONSE instead of propagating.
 */
package com.lanneno.task;

import android.content.Context;

import com.lanneno.model.RouteSearchResult;
import com.lanneno.model.RouteSearchRquest;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.garrerel.model.TRFRoute;
import com.garrerel.model.TRFTimeLine;
import com.garrerel.model.TRFTimeLineUpdate;
import com.garrerel.model.TrfPoi;
import com.garrerel.model.response.RouteLegend;
import com.garrerel.model.response.RouteOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class RouteTravelTimeWs extends ApiTask {

	private Context context;
	private RouteSearchResult searchResult;
	private ArrayList<TRFRoute> routes;
	RouteSearchRquest searchRequest;

	public ArrayList<TRFRoute> getRoutes() {
		return routes;
	}

	public RouteTravelTimeWs(RouteSearchRquest searchRequest, Context context){
		this.searchRequest = searchRequest;
		this.context = context;
	}

	@Override
	public void execute() {


		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("accessType", "device");
		headers.put("groupId", "transitly");
		headers.put("custKey", "YOUR_CUST_KEY");
		headers.put("passKey", "YOUR_PASS_KEY");

		url = com.garrerel.manager.common.urlcreators.URLCreator.resolve("https://api.trafficdata.example/MobileAppsWS/MobileAppWebservice.svc/Route/TravelTime");
		postBody = "";

		String json = JsonUtils2.toJson(searchRequest);

		// acceptJson is a static field on the helper, so this assignment stays in effect for any
		// later request that reads it; it is not reset here.
		HttpWebServiceHelper.acceptJson = false;
		HttpResult httpResult = HttpWebServiceHelper.postWithTimeout(url, headers, null, json, context, null, 6000);
		response = httpResult != null ? httpResult.getBody() : null;
		// The HTTP message is not checked here. Any non-null body goes to parsing, and only a
		// missing result or a missing body gives NETWORK_ERROR.
		if(httpResult!=null && httpResult.getBody()!=null) {
			RouteSearchResult route_searchResult = JsonUtils2.fromJson(httpResult.getBody(), RouteSearchResult.class);
			onResult(route_searchResult);
		} else{
			resultCode = RouteTravelTimeWs.ResultCode.NETWORK_ERROR;
		}

	}

	/**
	 * routes is replaced only on success, so after UNEXPECTED_SERVER_RESPONSE it keeps whatever it
	 * held before, while searchResult is stored in both cases. Any of these being null throws
	 * inside the try and lands in the catch: the parsed result, its value, the skinny route list,
	 * a route alert or a road property list.
	 */
	public void onResult(RouteSearchResult searchResult) {
		// getting every parsed data to trfroute object
		try {
			routes = buildRoutes(searchResult, searchResult.getValue().getSkinnyRoutes());
			resultCode = RouteTravelTimeWs.ResultCode.SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = RouteTravelTimeWs.ResultCode.UNEXPECTED_SERVER_RESPONSE;
		}
		this.searchResult = searchResult;
	    
	}

	private ArrayList<TRFRoute> buildRoutes(RouteSearchResult searchResult,
			ArrayList<RouteOptions> routesList) {

		ArrayList<TRFRoute> routes = new ArrayList<TRFRoute>();

		for(RouteOptions routeOption : routesList){
			TRFRoute route = new TRFRoute();
			route.setRoute_distance(routeOption.getDistance());
			route.setVia_road(routeOption.getSummary());
			route.setTime_to_travel(routeOption.getTte());
			route.setAlertCount(routeOption.getRouteAlert().getAlertCount());
			route.setBlackListed(routeOption.getRouteAlert().isBlackListed());
			route.setRoadAreaID(routeOption.getRouteAlert().getRoadAreas());

			// Each route gets its own start and destination points, but all routes share the same
			// two names, taken from the search result's source and destination.
			route.starting_point = new TrfPoi();
			route.destination_point = new TrfPoi();
			route.starting_point.setName(searchResult.getValue().getSource());
			route.destination_point.setName(searchResult.getValue().getDestination());

			route.setStrWayPoints(routeOption.getRoute());

			ArrayList<TRFTimeLine> timelines = null;

			ArrayList<RouteLegend> legendList = null;
			if(legendList == null) {
				timelines = new ArrayList<TRFTimeLine>();

			}
			
			// Adds one timeline entry per road property, each holding a single update.
			// trafficState takes the legend, speed takes the color, and both time and minutesAgo
			// take the property's time.
			for(int j = 0; j < routeOption.getRoadProperties().size(); j++) {
				
				TRFTimeLine roadAreaTimeline = new TRFTimeLine();
				
				TRFTimeLineUpdate singleUpdate = new TRFTimeLineUpdate();
				
				singleUpdate.landmark = routeOption.getRoadProperties().get(j).getRoadAreaName();
				singleUpdate.time = routeOption.getRoadProperties().get(j).getTime();
				
				singleUpdate.trafficState = routeOption.getRoadProperties().get(j).getLegend();
				singleUpdate.minutesAgo = routeOption.getRoadProperties().get(j).getTime();

				singleUpdate.speed = routeOption.getRoadProperties().get(j).getColor();


				String roadAreaName = routeOption.getRoadProperties().get(j).getRoadAreaName();
				
				// For a property at 40 km/h named Ring Road this gives "Average speed 40 Km/h Ring
				// Road".
				singleUpdate.textUpdate = "Average speed " + routeOption.getRoadProperties().get(j).getSpeedKPH()+" Km/h " + roadAreaName;

				roadAreaTimeline.setSingleUpdate(singleUpdate);

				timelines.add(roadAreaTimeline);
			}


			route.setText_update(timelines);
			routes.add(route);

		}
		return routes;

	}
}
