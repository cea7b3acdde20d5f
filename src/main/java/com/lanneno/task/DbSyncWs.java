/*
 * Posts a DBSyncBody as JSON to the sync endpoint for this user and device and keeps the parsed
 * SyncDBResponse. execute sets resultCode from the transport result and then from
 * isSyncSuccessful. The caller-supplied syncTag is only stored and returned by getSyncTag.
 */
package com.lanneno.task;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonParseException;
import com.lanneno.R;
import com.lanneno.model.DBSyncBody;
import com.lanneno.model.SyncDBResponse;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

public class DbSyncWs extends ApiTask {

	private Context context;
	private DBSyncBody syncBody;
	
	private SyncDBResponse syncResponse;

	private String syncTag;

	public DbSyncWs(Context context, DBSyncBody syncBody, String syncTag) {
		this.context = context;
		this.syncBody = syncBody;
		this.syncTag = syncTag;
	}

	@Override
	public void execute() {
		String relativeUrl;
		String json = "";
		String userId = TransUtils.getUserId(context);
        String deviceId = Utility.getDeviceId(context);
        
        // Each %1s is a width, not an index, so the two ids fill the slots in order.
        relativeUrl = String.format("/list/sync/userid/%1s/deviceid/%1s",userId,deviceId);

		url = context.getString(R.string.SERVER_URL) + relativeUrl;
		postBody = "";
		
		json = JsonUtils2.toJson(syncBody);

        HttpResult httpResult;

        httpResult = HttpWebServiceHelper.postWithTimeout(url,null,null,json, context,null, 6000);
        response = httpResult != null ? httpResult.getBody() : null;

		if (httpResult == null || Utils.isNullOrEmpty(httpResult.getMessage()) || !httpResult.getMessage().equals("Success")) 
		{
			resultCode = ResultCode.NETWORK_ERROR;
			return;
		}else{
			// The parsed response is stored through setSyncResponse whether or not it passes the
			// check, so callers can read it after UNEXPECTED_SERVER_RESPONSE. It is not set on
			// NETWORK_ERROR.
			SyncDBResponse syncResponse = JsonUtils2.fromJson(httpResult.getBody(), SyncDBResponse.class);
            if (!isSyncSuccessful(syncResponse, 1)) {
                resultCode = ResultCode.UNEXPECTED_SERVER_RESPONSE;
            }else{
				resultCode = ResultCode.SUCCESS;
			}
			setSyncResponse(syncResponse);
			TRFLog.d("SyncDBWS","Syncdb response :" + httpResult.getBody());
		}
	}


	/**
	 * Accepts a response only if its status parses to an integer of 5000 or more and its agency
	 * list is not empty. A status of "5000" with two agencies passes and "4999" fails. "5000" with
	 * a null agency list also passes, because only a non-null empty list is rejected. A
	 * non-numeric status makes parseInt throw NumberFormatException out of execute.
	 */
	private Boolean isSyncSuccessful(SyncDBResponse response, int syncTag) {
		Boolean isResponseValid;
		if (response != null
				&& response.getStatus() != null
				&& Integer.parseInt(response.getStatus()) > 4999) {
			if (response.getAgencies() != null && response
					.getAgencies().size() == 0) {
				// In the empty-list case a JsonParseException is built with a stack trace carrying
				// the status and status message. It is logged to Crashlytics, not thrown.
				Exception e = new JsonParseException("TransitlyAgenciesListException");
				e.setStackTrace(new StackTraceElement[] {
						new StackTraceElement(this.getClass().getName(),
								"Transitly api url", response
										.getAgencies() == null ? "Agencies list returned is null"
										: "Agencies list returned is of size zero",
								1),
						new StackTraceElement(this.getClass().getName(),
								"Transitly api post body if any",
								"response status from Transitly backend"
										+ response.getStatus(), 2),
						new StackTraceElement(this.getClass().getName(),
								"Transitly api response",
								"response message from Transitly backend"
										+ response.getStatusmessage(), 3) });
				Crashlytics.logException(e);
				isResponseValid = false;
			} else {
				isResponseValid = true;
			}
		} else {
			isResponseValid = false;
		}

		return isResponseValid;
	}

	public SyncDBResponse getSyncResponse() {
		return syncResponse;
	}

	public void setSyncResponse(SyncDBResponse syncResponse) {
		this.syncResponse = syncResponse;
	}

	public String getSyncTag() {
		return syncTag;
	}


}
