/*
 * Finds stops near a coordinate, optionally filtered by mode id, search text and radius. The
 * constructor builds the NearByRequestBody once. execute posts it as JSON to SERVER_URL plus a
 * path carrying the user and device ids, parses the reply into a StopResponseV2, and sets
 * NETWORK_ERROR, ERROR, PARSER_ERROR or SUCCESS. The page index and size are not sent; they are
 * kept so the caller can read them back with the result.
 */
package com.lanneno.task;

import android.content.Context;

import com.lanneno.R;
import com.lanneno.model.NearByRequestBody;
import com.lanneno.model.StopResponseV2;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

public class NearbyStopsTask extends ApiTask{
	private Context context;
	private StopResponseV2 nearbyResponse;
    private int pageIndex;
    private int pageSize;
	private NearByRequestBody request;
	
	private double latitude;
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	private double longitude;
	private int modeId;
	private String searchText;
	private int radius;
	private boolean showAll;
	
	public NearbyStopsTask (Context context, boolean showAll, double latitude, double longitude, int modeId, String searchText, int radius, int pageIndex, int pageSize) {
		this.context = context;
		this.setLatitude(latitude);
		this.setLongitude(longitude);
		this.setSearchText(searchText);
		this.setRadius(radius);
		this.setModeId(modeId);
		this.setShowAll(showAll);
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		// The body is built from the constructor arguments, so later calls to setLatitude,
		// setLongitude or the other setters change the fields but not what execute posts. The body
		// takes longitude before latitude, and modeId as a string; for example, 3 becomes "3".
		request = new NearByRequestBody(String.valueOf(modeId), longitude, latitude, radius, searchText);
	}

	@Override
	public void execute() {
        String nearbyPath = String.format("/list/stop/nearybystops/userid/%s/deviceid/%s", TransUtils.getUserId(context), Utility.getDeviceId(context));
        String postBody = JsonUtils2.toJson(request);
        String url = this.url = this.context.getString(R.string.SERVER_URL) + nearbyPath;
        this.postBody = "";

        HttpResult result = HttpWebServiceHelper.post(url, null, null, postBody, this.context, null);
        this.response = result != null ? result.getBody() : null;
        if (result == null || Utils.isNullOrEmpty(result.getMessage()) || !result.getMessage().equals("Success")) {
            resultCode = ResultCode.NETWORK_ERROR;
            return;
        }
        this.nearbyResponse = JsonUtils2.fromJson(result.getBody(), StopResponseV2.class);
        // An invalid or null response gives ERROR. A valid one needs a non-null modes list for
        // SUCCESS, otherwise PARSER_ERROR. Checking validity first also keeps hasModes from
        // receiving null.
        if (!isValidResponse(this.nearbyResponse)) {
            resultCode = ResultCode.ERROR;
        } else if (hasModes(nearbyResponse)) {
            resultCode = ResultCode.SUCCESS;
        } else {
            resultCode = ResultCode.PARSER_ERROR;
        }
    }
    private boolean hasModes(StopResponseV2 nearbyResponse) {
		return nearbyResponse.getModes() != null;
	}

    public StopResponseV2 getNearbyResponse() {
        return nearbyResponse;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setModeId(int modeId) {
		this.modeId = modeId;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}
}
