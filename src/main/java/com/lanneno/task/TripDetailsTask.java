/*
 * Requests the stop list of one trip by agency, route and trip id, and parses it with Gson into a
 * TripResponse. When the trip id is "-9", the post carries a JSON body with the calendar id and
 * the compact start time; for any other id the body is the empty string. Result codes follow the
 * same order as ItineraryTripTask: NETWORK_ERROR, then PARSER_ERROR on malformed JSON, ERROR from
 * isValidResponse, PARSER_ERROR when there are no stops, and SUCCESS otherwise.
 */
package com.lanneno.task;

import android.content.Context;

import com.ralrobex.utils.AppConstants;
import com.crashlytics.android.Crashlytics;
import com.lanneno.R;
import com.lanneno.model.TimetableTripDetailsBody;
import com.lanneno.model.TripResponse;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

import java.util.Calendar;

public class TripDetailsTask extends ApiTask {
    private Context context;
    private TripResponse tripResponse;
    private long timestamp;
    private String routeId;
    private String agencyId;
    private String tripId;
    /**
     * Read only when tripId is "-9", and it must be non-null in that case.
     */
    private Calendar startTime;
    private int calendarId;

    public TripDetailsTask(Context context, String agencyId, String routeId, String tripId, Calendar startTime, int calendarId) {
        this.context = context;
        this.routeId = routeId;
        this.agencyId = agencyId;
        this.tripId = tripId;
        this.startTime = startTime;
        this.calendarId = calendarId;
    }

    @Override
    public void execute() {
        // The five %1s slots are filled in order by agency, route, trip, user and device id; the
        // width of one does not reorder them.
        String urlPartString = "/list/trip/agencyid/%1s"
                + "/routeid/%1s"
                + "/tripid/%1s"
                + "/userid/%1s"
                + "/deviceid/%1s";

        String resourceUrl = String.format(urlPartString, agencyId, routeId, tripId,
                com.lanneno.utils.TransUtils.getUserId(this.context),
                Utility.getDeviceId(this.context));
        url = this.context.getString(R.string.SERVER_URL) + resourceUrl;
        String postBody = "";
        // Only this exact id adds a body. A null tripId is tested first, so it simply sends the
        // empty string.
        if (tripId != null && tripId.equals("-9")) {
            TimetableTripDetailsBody timetableTripDetailsBody = new TimetableTripDetailsBody();
            timetableTripDetailsBody.setCalendar_id(calendarId);
            timetableTripDetailsBody.setTrip_start_time(AppConstants.TIME_FORMAT_COMPACT.format(startTime.getTime()));
            postBody = JsonUtils2.toJson(timetableTripDetailsBody);
        }
        this.postBody = postBody;
        HttpResult httpResult = HttpWebServiceHelper.post(url, null, null, postBody, this.context, null);
        this.response = httpResult != null ? httpResult.getBody() : null;
        if (httpResult == null || Utils.isNullOrEmpty(httpResult.getMessage())
                || !httpResult.getMessage().equals("Success")) {
            resultCode = ResultCode.NETWORK_ERROR;
            return;
        }
        try {
            tripResponse = JsonUtils2.fromJson(httpResult.getBody(), TripResponse.class);
        } catch (com.google.gson.JsonSyntaxException e) {
            resultCode = ResultCode.PARSER_ERROR;
            // Replaces the trace with a single frame whose file-name field carries the URL, so the
            // Crashlytics report shows the failing request.
            e.setStackTrace(new StackTraceElement[]{new StackTraceElement(this.getClass().getName(), "runWS", "mUrl=" + url, 1)});
            Crashlytics.logException(e);
            return;
        }
        if (isValidResponse(tripResponse)) {
            if (hasStops(tripResponse)) {
                timestamp = httpResult.getSize();
                resultCode = ResultCode.SUCCESS;
            } else {
                resultCode = ResultCode.PARSER_ERROR;
            }
        } else {
            resultCode = ResultCode.ERROR;
        }
    }

    /**
     * Requires a non-null, non-empty stop list; the response argument must not be null.
     */
    public boolean hasStops(TripResponse response) {
        return response.getStop() != null
                && response.getStop().size() > 0;
    }

    public TripResponse getResponse() {
        return tripResponse;
    }
}
