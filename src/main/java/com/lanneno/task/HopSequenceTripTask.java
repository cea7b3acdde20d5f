/*
 * Fetches the trip schedule between a source stop and a destination stop for one day, and parses
 * the server's JSON by hand into a TimetableResultsStopsResponse. execute builds the URL from
 * city, mode, user and device ids and posts a JSON body holding the stops, the day and the
 * caller's hop sequences. It then reads both end stops, a map of trip legs per key and the
 * returned hop-stop chains, with parseTripLeg turning each leg object into a TripLeg. resultCode
 * becomes NETWORK_ERROR unless the post reports "Success"; otherwise it is SUCCESS or
 * PARSER_ERROR, depending only on whether the trips map ends up non-empty.
 */
package com.lanneno.task;

import android.content.Context;

import com.solsania.lanneno.offline.model.Agency;
import com.solsania.lanneno.offline.model.HopSequences;
import com.solsania.lanneno.offline.model.HopStopSequence;
import com.solsania.lanneno.offline.model.Route;
import com.solsania.lanneno.offline.model.TripLeg;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.model.TimetableResultsStopsResponse;
import com.lanneno.model.TimetableResultsStopsTripListRequest;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HopSequenceTripTask extends ApiTask {
    private Context context;

    /**
     * Stays null until a successful post reaches the parsing step, so getResponse returns null
     * after a network error.
     */
    private TimetableResultsStopsResponse tripsResponse;

    private String cityId;
    private String modeId;
    private String sourceStopId;
    private String destinationStopId;
    private Calendar calendar;
    /**
     * Hop sequences chosen by the caller. They are sent as-is in the request body, while the
     * sequences in the reply are parsed separately into tripsResponse.
     */
    private List<HopStopSequence> hopStopSequences;

    public HopSequenceTripTask(Context context,
                               String cityId,
                               String modeId,
                               String sourceStopId,
                               String destinationStopId,
                               Calendar calendar,
                               List<HopStopSequence> hopStopSequences) {
        this.context = context;
        this.sourceStopId = sourceStopId;
        this.destinationStopId =  destinationStopId;
        this.cityId = cityId;
        this.modeId = modeId;
        this.calendar = calendar;
        this.hopStopSequences = hopStopSequences;
    }

    @Override
    public void execute() {
        // The four %s slots are filled in order by city id, mode id, user id and device id.
        // String.format inserts them without any URL encoding.
        String urlPartString = "/list/trip/schedule/cityid/" + "%s" +
                "/modeid/" + "%s" +
                "/userid/" + "%s" +
                "/deviceid/" + "%s";

        String resourceUrl = String.format(urlPartString, cityId,
                modeId,
                com.lanneno.utils.TransUtils.getUserId(this.context),
                Utility.getDeviceId(this.context));
        // The same calendar day is formatted twice, so the request's two date arguments are always
        // equal.
        TimetableResultsStopsTripListRequest requestBody = new TimetableResultsStopsTripListRequest(
                this.context, this.sourceStopId, this.destinationStopId,
                AppConstants.DATE_FORMAT_DAY.format(calendar.getTime()),
                AppConstants.DATE_FORMAT_DAY.format(calendar.getTime()),
                this.hopStopSequences
        );
        url = this.context.getString(R.string.SERVER_URL) + resourceUrl;

        String bodyJson = JsonUtils2.toJson(requestBody);
        // The body is stored before the request, so postBody is set whatever the outcome of the
        // post.
        this.postBody = bodyJson;
        HttpResult httpResult = HttpWebServiceHelper.post(url, null, null, bodyJson, this.context, null);
        // The raw body is kept in response even when the message check below fails; only a null
        // result leaves it null.
        this.response = httpResult != null ? httpResult.getBody() : null;
        // Anything but the exact message "Success" counts as a network failure, including a null
        // result or an empty message, and no parsing is attempted.
        if (httpResult == null || Utils.isNullOrEmpty(httpResult.getMessage())
                || !httpResult.getMessage().equals("Success")) {
            resultCode = ResultCode.NETWORK_ERROR;
            return;
        }
        String resultJson = httpResult.getBody();

        try {
            // The response and its empty trips map are created before any parsing. A later
            // JSONException still leaves tripsResponse non-null, and hasTrips decides the result from
            // whatever was parsed before the failure.
            tripsResponse = new TimetableResultsStopsResponse();

            tripsResponse.setSourcestop(new Stop());

            tripsResponse.setDestinationstop(new Stop());

            tripsResponse.setTrips(new TreeMap<String, List<TripLeg>>());

            tripsResponse.setCalTime(calendar);

            // A malformed body, or any required key missing below, throws JSONException; the rest
            // of the parse is skipped and control goes to the catch.
            JSONObject rootJson = new JSONObject(resultJson);

            JSONObject rootSourceStop = rootJson.getJSONObject("sourcestop");
            tripsResponse.getSourcestop().setName(rootSourceStop.getString("stop_name"));
            // Only indices 0 and 1 are read, and each value is stored through toString, so numbers
            // are kept in their string form.
            JSONArray stop_lat = rootSourceStop.getJSONArray("stop_lat");
            tripsResponse.getSourcestop().setLon(stop_lat.get(0).toString());//stop_lat holds the longitude first, then the latitude
            tripsResponse.getSourcestop().setLat(stop_lat.get(1).toString());

            JSONObject rootDestinationStop = rootJson.getJSONObject("destinationstop");
            tripsResponse.getDestinationstop().setName(rootDestinationStop.getString("stop_name"));
            JSONArray stop_lat2 = rootDestinationStop.getJSONArray("stop_lat");
            tripsResponse.getDestinationstop().setLon(stop_lat2.get(0).toString());//stop_lat holds the longitude first, then the latitude
            tripsResponse.getDestinationstop().setLat(stop_lat2.get(1).toString());

            // Each key under trips maps to an array of leg objects. The keys go into a TreeMap, so
            // they come back in natural string order rather than JSON order: "10" sorts before
            // "9".
            JSONObject rootTrips = rootJson.getJSONObject("trips");
            Iterator<String> iteratorTrips = rootTrips.keys();
            while (iteratorTrips.hasNext()) {
                String key = iteratorTrips.next();
                List<TripLeg> legs = new ArrayList<TripLeg>();
                JSONArray pageArr = rootTrips.getJSONArray(key);
                for (int i = 0; i < pageArr.length(); i++) {
                    TripLeg tripLeg = parseTripLeg(pageArr.getJSONObject(i));
                    legs.add(tripLeg);
                }
                // A key's list is added only after all its legs have parsed. A failure inside one
                // array therefore drops that whole key, while keys stored earlier remain.
                tripsResponse.getTrips().put(key, legs);
            }

            // One HopSequences wrapper is created with an empty agency list. Every hop-stop chain
            // from every entry of selectedHopStopSequence is appended to this single wrapper,
            // which flattens the nested arrays.
            HopSequences sequence = new HopSequences();

            sequence.setHopStopSequences(new ArrayList<HopStopSequence>());
            sequence.setAgencySequence(new LinkedList<Agency>());

            tripsResponse.setHopSequences(new ArrayList<HopSequences>());
            tripsResponse.getHopSequences().add(sequence);

            JSONArray listSelectedHopStopSequence = rootJson.getJSONArray("selectedHopStopSequence");


            for(int i = 0; i < listSelectedHopStopSequence.length(); i++) {
                JSONObject selectedHopStopSequenceParent = listSelectedHopStopSequence.getJSONObject(i);
                JSONArray listSelectedCurrentParenthopStopSequences = selectedHopStopSequenceParent.getJSONArray("hopStopSequences");
                for (int j = 0; j < listSelectedCurrentParenthopStopSequences.length(); j++) {

                    HopStopSequence hopStopSequence = new HopStopSequence();
                    JSONObject currentHopStopSequences = listSelectedCurrentParenthopStopSequences.getJSONObject(j);
                     hopStopSequence.setiNumberOfConnections(currentHopStopSequences.getInt("iNumberOfConnections"));
                     hopStopSequence.setSelected(currentHopStopSequences.getBoolean("selected"));
                     hopStopSequence.setStopName(currentHopStopSequences.getString("stopName"));
                    // isNull is true both for a missing key and for a JSON null; either one leaves
                    // the chain at a single stop.
                    if(!currentHopStopSequences.isNull("nextHopStop")) {
                        JSONObject nextHopStop = currentHopStopSequences.getJSONObject("nextHopStop");
                        // Link each hop to the one before it so the whole chain is kept
                        HopStopSequence lastStop = hopStopSequence;

                        // Walks the nested nextHopStop objects. For a reply nesting A, B and C,
                        // hopStopSequence holds A with B and C chained behind it, and the walk
                        // stops when C has no next stop.
                        while(null != nextHopStop){
                            HopStopSequence nextStop = new HopStopSequence();
                            nextStop.setiNumberOfConnections(nextHopStop.getInt("iNumberOfConnections"));
                            nextStop.setSelected(nextHopStop.getBoolean("selected"));
                            nextStop.setStopName(nextHopStop.getString("stopName"));
                            lastStop.setNextHopStop(nextStop);
                            lastStop = nextStop;
                            if(!nextHopStop.isNull("nextHopStop")) {
                                nextHopStop = nextHopStop.getJSONObject("nextHopStop");
                            } else {
                                nextHopStop = null;
                            }
                        }
                    }


                    tripsResponse.getHopSequences().get(0).getHopStopSequences().add(hopStopSequence);
                }
            }

        } catch (JSONException e) {
            // Parse errors are only logged here; resultCode is still decided below from what was
            // stored.
            TRFLog.e("JOKER", "Parsing exception");
            e.printStackTrace();
        }
        // For example, if the trips object held two keys and hop-sequence parsing then threw, the
        // result is still SUCCESS. An empty trips object gives PARSER_ERROR.
        if (hasTrips(tripsResponse)) {
            resultCode = ResultCode.SUCCESS;
            TRFLog.d("JOKER", "Status is success.");
        } else {

            resultCode = ResultCode.PARSER_ERROR;
            TRFLog.d("JOKER", "Status is error.");
        }
    }

    /**
     * Reads one leg object with getString, getInt and getLong, so any missing field throws
     * JSONException back to execute. The nested agency and sRouteId objects become an Agency and a
     * Route.
     */
    private TripLeg parseTripLeg(JSONObject rootTripLeg) throws JSONException {
        TripLeg tripLeg = new TripLeg();

        JSONObject agency = rootTripLeg.getJSONObject("agency");
        Agency agencyObj = new Agency();
        tripLeg.agency = agencyObj;
        agencyObj.agencyColor = agency.getString("agencyColor");
        // A JSON null comes back from getString as the text "null" and is turned into a Java null
        // here. This is done only for agencyColor.
        if(tripLeg.agency.agencyColor.equals("null")){
            tripLeg.agency.agencyColor = null;
        }
        agencyObj.agencyId = agency.getString("agencyId");
        agencyObj.agencyLongName = agency.getString("agencyLongName");
        agencyObj.agencyShortName = agency.getString("agencyShortName");
        // dCost is read as a long, so a fractional cost from the server is truncated.
        tripLeg.dCost = rootTripLeg.getLong("dCost");
        JSONObject routeObj = rootTripLeg.getJSONObject("sRouteId");
        Route route = new Route();
        tripLeg.sRoute = route;
        route.sAgencyShortName = routeObj.getString("agency");
        route.iRouteDestinationID = routeObj.getInt("routeDestination");
        route.sRouteDestinationName = routeObj.getString("routeDestinationName");
        route.sRouteDirection = routeObj.getString("routeDirection");
        route.sRouteID = routeObj.getString("routeId");
        route.sRouteLongName = routeObj.getString("routeLongName");
        route.sRouteShortName = routeObj.getString("routeShortName");
        route.iRouteSourceID = routeObj.getInt("routeSource");
        route.sRouteSourceName = routeObj.getString("routeSourceName");
        try {
            // An empty string skips parsing. Text that DATE_FORMAT_DAY cannot parse is only
            // logged. Either way sStartTime is not assigned.
            String startTimeStr = rootTripLeg.getString("sStartTime");
            if(null != startTimeStr && startTimeStr.length() > 0) {
                Calendar xCal = Calendar.getInstance();
                xCal.setTime(AppConstants.DATE_FORMAT_DAY.parse(startTimeStr));
                tripLeg.sStartTime = xCal;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tripLeg.sTripDestination = rootTripLeg.getInt("sTripDestination");
        tripLeg.sTripDestName = rootTripLeg.getString("sTripDestName");
        tripLeg.sTripFinalDestination = rootTripLeg.getString("sTripFinalDestination");
        tripLeg.sTripSource = rootTripLeg.getInt("sTripSource");
        tripLeg.sTripSrcName = rootTripLeg.getString("sTripSrcName");
        tripLeg.calendarId = rootTripLeg.getInt("calendarID");
        tripLeg.pfSeqId = rootTripLeg.getInt("pfSeqId");
        tripLeg.srcPfNo = rootTripLeg.getString("srcPfNo");

        try {
            // Same rule as for sStartTime: empty or unparseable text leaves sRouteStartTime
            // unassigned.
            String strRouteStartTime = rootTripLeg.getString("sRouteStartTimeStr");
            if(null != strRouteStartTime && strRouteStartTime.length() > 0) {
                Calendar routeSartTime = Calendar.getInstance();
                routeSartTime.setTime(AppConstants.DATE_FORMAT_DAY.parse(strRouteStartTime));
                tripLeg.sRouteStartTime = routeSartTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each nested object costs one recursive call, so the recursion depth equals the length of
        // the chain. The chain ends at a missing or null nextEarliestTripLeg.
        if (!rootTripLeg.isNull("nextEarliestTripLeg")) {
            JSONObject rootNextTripLeg = rootTripLeg.getJSONObject("nextEarliestTripLeg");
            tripLeg.nextEarliestTripLeg = parseTripLeg(rootNextTripLeg);
        }
        return tripLeg;
    }

    /**
     * True only for a non-null, non-empty trips map; the response argument itself must not be
     * null.
     */
    public boolean hasTrips(TimetableResultsStopsResponse response) {
        return response.getTrips() != null
                && response.getTrips().size() > 0;
    }

    /**
     * Null until execute reaches parsing. After a parse failure it may hold a partly filled
     * object.
     */
    public TimetableResultsStopsResponse getResponse() {
        return tripsResponse;
    }
}
