/*
 * Downloads the stop list for a city and transport mode and parses it into a
 * TimetableStopsResponse. execute posts with no body to a URL built from the city, mode, user and
 * device ids. Anything but a "Success" message gives NETWORK_ERROR. A reply rejected by
 * isValidResponse gives ERROR, one without stops gives PARSER_ERROR, and any other reply gives
 * SUCCESS.
 */
package com.lanneno.task;

import android.content.Context;

import com.lanneno.R;
import com.lanneno.model.TimetableStopsResponse;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

public class StopListTask extends ApiTask {
    private Context context;
    private String cityId;
    private String modeId;
    private TimetableStopsResponse stopsResponse;

    public StopListTask(Context context,
                        String cityId,
                        String modeId) {
        this.context = context;
        this.cityId = cityId;
        this.modeId = modeId;
    }

    @Override
    public void execute() {
        String urlPartString = "/list/stop/cityid/" + "%s" +
                "/modeid/" + "%s" +
                "/userid/" + "%s" +
                "/deviceid/" + "%s";

        String resourceUrl = String.format(urlPartString, cityId,
                modeId,
                com.lanneno.utils.TransUtils.getUserId(this.context),
                Utility.getDeviceId(this.context));

        url = this.context.getString(R.string.SERVER_URL) + resourceUrl;

        HttpResult httpResult = HttpWebServiceHelper.post(url, null, null, null, this.context, null);
        // The raw body is kept even when the message check below fails.
        this.response = httpResult != null ? httpResult.getBody() : null;
        if (httpResult == null || Utils.isNullOrEmpty(httpResult.getMessage())
                || !httpResult.getMessage().equals("Success")) {
            resultCode = ResultCode.NETWORK_ERROR;
            return;
        }

        stopsResponse = JsonUtils2.fromJson(httpResult.getBody(), TimetableStopsResponse.class);
        if (isValidResponse(stopsResponse)) {
            if (hasStops(stopsResponse)) {
                resultCode = ResultCode.SUCCESS;
            } else {
                resultCode = ResultCode.PARSER_ERROR;
            }

        } else {
            resultCode = ResultCode.ERROR;
        }
    }

    /**
     * Requires a non-null, non-empty stop list; a null response argument would throw.
     */
    public boolean hasStops(TimetableStopsResponse response) {
        return response.getStop() != null
                && response.getStop().size() > 0;
    }

    /**
     * Null until execute has parsed a reply that reported "Success".
     */
    public TimetableStopsResponse getResponse() {
        return stopsResponse;
    }
}
