/*
 * Fetches today's hop-on data for one agency and route, for the current user and device, with an
 * HTTP GET, and parses it into a TrackLiveResponse. Result codes are checked in order:
 * NETWORK_ERROR when the message is not "Success", ERROR when isValidResponse rejects the reply,
 * PARSER_ERROR when the hop-on data is null, and SUCCESS otherwise.
 */
package com.lanneno.task;

import android.content.Context;

import com.lanneno.R;
import com.lanneno.model.TrackLiveResponse;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

public class TrackLiveTask extends ApiTask {

    Context context;
    String agencyId;
    String routeId;
    private TrackLiveResponse liveResponse;

    public TrackLiveTask(Context context, String agencyId, String routeId) {
        this.context = context;
        this.agencyId = agencyId;
        this.routeId = routeId;
    }

    @Override
    public void execute() {
        // The four %s slots are filled in order by user id, agency id, route id and device id.
        String path = String.format("/user/%s/hopon/today/agency/%s/route/%s/device/%s",
                com.lanneno.utils.TransUtils.getUserId(this.context), agencyId, routeId, Utility.getDeviceId
                        (this.context));
        // This local url shadows the inherited field and is copied into it on the next line.
        String url = this.context.getString(R.string.SERVER_URL) + path;
        this.url = url;
        String postBody = "";
        this.postBody = postBody;
        HttpResult httpResult = HttpWebServiceHelper.get(url, null, null, null, this.context, null);
        this.response = httpResult != null ? httpResult.getBody() : null;
        if (httpResult == null || Utils.isNullOrEmpty(httpResult.getMessage())
                || !httpResult.getMessage().equals("Success")) {
            resultCode = ResultCode.NETWORK_ERROR;
            return;
        }
        liveResponse = JsonUtils2.fromJson(httpResult.getBody(), TrackLiveResponse.class);
        if (isValidResponse(liveResponse)) {
            if (hasHoponData(liveResponse)) {
                resultCode = ResultCode.SUCCESS;
            } else {
                resultCode = ResultCode.PARSER_ERROR;
            }
        } else {
            resultCode = ResultCode.ERROR;
        }
    }

    /**
     * Only null is tested, so an empty hop-on value passes.
     */
    public boolean hasHoponData(TrackLiveResponse response) {
        return response.getHopon_data() != null;
    }

    public TrackLiveResponse getLiveResponse() {
        return liveResponse;
    }
}
