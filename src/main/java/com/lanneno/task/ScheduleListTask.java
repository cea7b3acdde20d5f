/*
 * Fetches a trip schedule list in one of several URL shapes, chosen by which constructor was used,
 * and then parses the reply in two passes. Each constructor fixes queryType and fills only the
 * fields its URL needs, and execute picks the matching template and posts with no body. The reply
 * is first read as a generic Response to check its status. Replies that pass are re-parsed as a
 * ScheduleResponse and judged by isValidResponse and hasTrips; rejected replies give ERROR, with a
 * ScheduleResponse holding only the status and the message.
 */
package com.lanneno.task;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l0.Response;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.lanneno.R;
import com.lanneno.model.ScheduleResponse;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

import java.util.Calendar;

public class ScheduleListTask extends ApiTask {
    private static String TAG = ScheduleListTask.class.getName();
    private Context context;
    private Agency agency;
    private Route route;
    private Stop stop;
    private ScheduleResponse scheduleResponse;
    private QueryType queryType;
    private long timestamp;
    private String date;
    private String time;
    private String count;
    private String plannerAgencyId;
    private String plannerRouteId;
    private String plannerStopId;
    private Calendar calendar;

    /**
     * Route query by date and time. This is the only constructor that supplies count.
     */
    public ScheduleListTask(Context context, Agency agency, Route route, String date, String time,
                            String count) {
        this.context = context;
        this.agency = agency;
        this.route = route;
        this.queryType = QueryType.ROUTE_ID;
        this.date = date;
        this.time = time;
        this.count = count;
    }

    /**
     * Route-and-stop query. count stays null because this URL has no count slot.
     */
    public ScheduleListTask(Context context, Agency agency, Route route, Stop stop, String date, String time) {
        this.context = context;
        this.agency = agency;
        this.route = route;
        this.stop = stop;
        this.queryType = QueryType.ROUTE_ID_STOP_ID;
        this.date = date;
        this.time = time;
    }

    /**
     * Timetable query built from planner objects. Only the day comes from startDate, since execute
     * fixes the time to "000000".
     */
    public ScheduleListTask(Context context, Agency plannerAgency, Route plannerRoute, Stop stop, Calendar startDate) {
        this.context = context;
        this.agency = plannerAgency;
        this.route = plannerRoute;
        this.stop = stop;
        this.queryType = QueryType.TIMETABLE_PAGE;
        this.calendar = startDate;
    }

    /**
     * Uses the same URL shape as TIMETABLE_PAGE, but is built from plain id strings instead of
     * model objects.
     */
    public ScheduleListTask(Context context, String agencyId, String routeId, String stopId, Calendar startDate) {
        this.context = context;
        this.plannerAgencyId = agencyId;
        this.plannerRouteId = routeId;
        this.plannerStopId = stopId;
        this.queryType = QueryType.PLANNER_PAGE;
        this.calendar = startDate;
    }

    @Override
    public void execute() {
        String urlPartString = "";
        // Every template uses %1s, a width of one rather than an argument index. Arguments
        // therefore fill the slots strictly in order and must follow each template's sequence.
        if (queryType == QueryType.ROUTE_ID) {
            urlPartString = "/list/trip/agencyid/%1s"
                    + "/routeid/%1s"
                    + "/date/%1s"
                    + "/time/%1s"
                    + "/count/%1s"
                    + "/userid/%1s"
                    + "/deviceid/%1s";
            String resourceUrl = String.format(urlPartString, agency.getId(), route.getRouteid(), date, time, count,
                    com.lanneno.utils.TransUtils.getUserId(this.context),
                    Utility.getDeviceId(this.context));
            url = this.context.getString(R.string.SERVER_URL) + resourceUrl;
        } else if (queryType == QueryType.ROUTE_ID_STOP_ID) {
            urlPartString = "/list/trip/agencyid/%1s"
                    + "/routeid/%1s"
                    + "/stopid/%1s"
                    + "/date/%1s"
                    + "/time/%1s"
                    + "/userid/%1s"
                    + "/deviceid/%1s";
            String resourceUrl = String.format(urlPartString, agency.getId(), route.getRouteid(), stop.getId(), date, time,
                    com.lanneno.utils.TransUtils.getUserId(this.context),
                    Utility.getDeviceId(this.context));
            url = this.context.getString(R.string.SERVER_URL) + resourceUrl;
        } else if (queryType == QueryType.STOP_ID) {
            urlPartString = "/list/trip/agencyid/%1s"
                    + "/stopid/%1s"
                    + "/date/%1s"
                    + "/time/%1s"
                    + "/count/%1s"
                    + "/userid/%1s"
                    + "/deviceid/%1s";
            String resourceUrl = String.format(urlPartString, agency.getId(), stop.getId(), date, time, count,
                    com.lanneno.utils.TransUtils.getUserId(this.context),
                    Utility.getDeviceId(this.context));
            url = this.context.getString(R.string.SERVER_URL) + resourceUrl;
        } else if (queryType == QueryType.TIMETABLE_PAGE) {
            urlPartString = "/list/trip/agencyid/%1s"
                    + "/routeid/%1s"
                    + "/stopid/%1s"
                    + "/date/%1s"
                    + "/time/%1s"
                    + "/userid/%1s"
                    + "/deviceid/%1s";
            // The date comes from TransUtils.formatDate and the time is the constant "000000".
            String resourceUrl = String.format(urlPartString, agency.getId(), route.getRouteid(), stop.getId(), com.lanneno.utils.TransUtils.formatDate(calendar), "000000",
                    com.lanneno.utils.TransUtils.getUserId(this.context),
                    Utility.getDeviceId(this.context));
            url = this.context.getString(R.string.SERVER_URL) + resourceUrl;
        } else if (queryType == QueryType.PLANNER_PAGE) {
            urlPartString = "/list/trip/agencyid/%1s"
                    + "/routeid/%1s"
                    + "/stopid/%1s"
                    + "/date/%1s"
                    + "/time/%1s"
                    + "/userid/%1s"
                    + "/deviceid/%1s";
            String resourceUrl = String.format(urlPartString, plannerAgencyId, plannerRouteId, plannerStopId, com.lanneno.utils.TransUtils.formatDate(calendar), "000000",
                    com.lanneno.utils.TransUtils.getUserId(this.context),
                    Utility.getDeviceId(this.context));
            url = this.context.getString(R.string.SERVER_URL) + resourceUrl;
        } else {
            // Reached for any queryType without its own branch above; it builds a route URL with
            // only a count.
            urlPartString = "/list/trip/agencyid/%1s"
                    + "/routeid/%1s"
                    + "/count/%1s"
                    + "/userid/%1s"
                    + "/deviceid/%1s";
            String resourceUrl = String.format(urlPartString, agency.getId(), route.getRouteid(), count,
                    com.lanneno.utils.TransUtils.getUserId(this.context),
                    Utility.getDeviceId(this.context));
            url = this.context.getString(R.string.SERVER_URL) + resourceUrl;
        }
        // The logged URL includes the user and device ids.
        TRFLog.d(TAG, "TripList url :" + url);
        // This local postBody shadows the inherited field. The empty string is copied into the
        // field, but the request itself sends a null body.
        String postBody = "";
        this.postBody = postBody;
        HttpResult httpResult = HttpWebServiceHelper.post(url, null, null, null, this.context, null);
        this.response = httpResult != null ? httpResult.getBody() : null;

        if (httpResult == null || Utils.isNullOrEmpty(httpResult.getMessage())
                || !httpResult.getMessage().equals("Success")) {
            resultCode = ResultCode.NETWORK_ERROR;
            return;
        }

        TRFLog.d(TAG, "TripList response :" + httpResult.getBody());

        // The first pass reads only the status fields; the same body is parsed again below.
        Response response = JsonUtils2.fromJson(httpResult.getBody(), Response.class);
        // A status above 4999, or no status message at all, is parsed as a schedule; anything else is an error
        if (!(response != null && response.getStatus() != null
                && Integer.parseInt(response.getStatus()) > 4999
                || response == null || response.getStatusmessage() == null)) {

            // For example, status "404" with message "Not found" lands here and both are kept,
            // while status "5002" skips this block. A null status with a message also lands here.
            // A non-numeric status makes Integer.parseInt throw NumberFormatException out of
            // execute.
            resultCode = ResultCode.ERROR;
            scheduleResponse = new ScheduleResponse();
            scheduleResponse.setStatus(response.getStatus());
            scheduleResponse.setStatusmessage(response.getStatusmessage());
            return;
        }

        // The second pass over the same body fills the full schedule model.
        scheduleResponse = JsonUtils2.fromJson(httpResult.getBody(), ScheduleResponse.class);
        if (isValidResponse(scheduleResponse)) {
            if (hasTrips(scheduleResponse)) {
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
     * Only null is tested, so an empty trip value still counts as trips present.
     */
    public boolean hasTrips(ScheduleResponse response) {
        return response.getTrip() != null;
    }

    public ScheduleResponse getResponse() {
        return scheduleResponse;
    }

    public Route getRoute() {
        return route;
    }

    public Agency getAgency() {
        return agency;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Selects the URL template in execute. Any value without its own branch there uses the
     * route-and-count template.
     */
    private enum QueryType {
        ROUTE_ID,
        STOP_ID,
        ROUTE_ID_STOP_ID,
        FULL_DOWNLOAD,
        TIMETABLE_PAGE,
        PLANNER_PAGE
    }
}
