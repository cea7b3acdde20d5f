/*
 * Requests the details of one trip, identified by agency, route and itinerary id, and parses the
 * reply into a TripResponse with Gson. execute posts with no body and sets NETWORK_ERROR unless
 * the server reports "Success". Malformed JSON, or a reply without stops, gives PARSER_ERROR; a
 * reply rejected by isValidResponse gives ERROR; anything else gives SUCCESS. getResponse returns
 * the parsed object.
 */
package com.lanneno.task;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.crashlytics.android.Crashlytics;
import com.lanneno.R;
import com.lanneno.model.TripResponse;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

public class ItineraryTripTask extends ApiTask {
    private Context context;
    private Agency agency;
    private Route route;
    private Itinerary itinerary;
    private TripResponse tripResponse;
    private long timestamp;

    public ItineraryTripTask(Context context, Agency agency, Route route, Itinerary itinerary) {
        this.context = context;
        this.route = route;
        this.agency = agency;
        this.itinerary = itinerary;
    }

    @Override
    public void execute() {
        // %1s is a minimum width of one, not an argument index, so the five values fill the slots
        // in order. An empty value would be padded to a single space.
        String urlPartString = "/list/trip/agencyid/%1s"
                + "/routeid/%1s"
                + "/tripid/%1s"
                + "/userid/%1s"
                + "/deviceid/%1s";

        String resourceUrl = String.format(urlPartString, agency.getId(), route.getRouteid(), itinerary.getId(),
                com.lanneno.utils.TransUtils.getUserId(this.context),
                Utility.getDeviceId(this.context));
        url = this.context.getString(R.string.SERVER_URL) + resourceUrl;
        this.postBody = "";
        HttpResult httpResult = HttpWebServiceHelper.post(url, null, null, null, this.context, null);
        this.response = httpResult == null ? null : httpResult.getBody();
        if (httpResult == null || Utils.isNullOrEmpty(httpResult.getMessage())
                || !httpResult.getMessage().equals("Success")) {
            resultCode = ResultCode.NETWORK_ERROR;
            return;
        }
        try {
            tripResponse = JsonUtils2.fromJson(httpResult.getBody(), TripResponse.class);
        } catch (com.google.gson.JsonSyntaxException e) {
            resultCode = ResultCode.PARSER_ERROR;
            // The stack trace is replaced by one synthetic frame whose file-name field holds the
            // request URL, so the Crashlytics report shows which URL failed.
            e.setStackTrace(new StackTraceElement[]{new StackTraceElement(this.getClass().getName(), "runWS", "mUrl=" + url, 1)});
            Crashlytics.logException(e);
            return;
        }
        if (isValidResponse(tripResponse)) {
            if (hasStops(tripResponse)) {
                // On success only, timestamp takes the size value reported by the HTTP result.
                timestamp = httpResult.getSize();
                resultCode = ResultCode.SUCCESS;
            } else {
                resultCode = ResultCode.PARSER_ERROR;
            }
        } else {
            resultCode = ResultCode.ERROR;
        }
    }

    public boolean hasStops(TripResponse response) {
        return response.getStop() != null
                && response.getStop().size() > 0;
    }

    public TripResponse getResponse() {
        return tripResponse;
    }
}
