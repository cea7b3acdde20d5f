/*
 * Posts device settings to the server and keeps the parsed settings reply. execute fills the
 * caller's DBSettingsBody with the push key, the stored referral URL and the GPS-on-install flag
 * from shared preferences. It sends the body as JSON, with the push key also sent as a header, and
 * sets resultCode from the transport result and then from isValidResponse.
 */
package com.lanneno.task;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.lanneno.R;
import com.lanneno.gcm.GcmUtils;
import com.lanneno.model.DBSettingsBody;
import com.lanneno.model.SyncDBSettingResponse;
import com.lanneno.utils.PrefKeys;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

import java.util.HashMap;
import java.util.Map;

public class DbSettingsWs extends ApiTask {
	private Context context;
	private SyncDBSettingResponse settingsResponse;
	private DBSettingsBody settingsBody;
	
	public DbSettingsWs(Context context, DBSettingsBody settingsBody){
		this.context = context;
		this.settingsBody = settingsBody;
	}

	@Override
	public void execute() {
		String relativeUrl;
		String json = "";
		String userId = TransUtils.getUserId(context);
		String deviceId = Utility.getDeviceId(context);
		// Each %1s is a minimum width of one, not an argument index, so userId and deviceId fill
		// the two slots in order.
		relativeUrl = String.format("/list/dbsettings/userid/%1s/deviceid/%1s",userId,deviceId);
		String pushKey = getPushKey(context);

		Map<String, String> headers = new HashMap<>();
		headers.put("pushDeviceKey", pushKey);
		url = context.getString(R.string.SERVER_URL) + relativeUrl;
		postBody = "";
		// settingsBody is changed in place, so the caller's object carries these values after
		// execute.
		settingsBody.setPushkey(pushKey);
		settingsBody.setReferralUrl(SharedPreferenceConnector.readString(context, PrefKeys.referrerUrlKey, ""));
		settingsBody.setGpsStatusOnInstall(SharedPreferenceConnector.readBoolean(context, PrefKeys.gpsStatusKey, false));
		json = JsonUtils2.toJson(settingsBody);
		HttpResult httpResult = HttpWebServiceHelper.postWithTimeout(url, headers, null, json, context, null, 6000);
		// response keeps the raw body even when the request then counts as failed. It is null only
		// when the helper returned no result.
		response = httpResult == null ? null : httpResult.getBody();
		if(httpResult==null || Utils.isNullOrEmpty(httpResult.getMessage()) || !httpResult.getMessage().equals("Success"))
		{
			resultCode = ResultCode.NETWORK_ERROR;
		}else{
			settingsResponse = JsonUtils2.fromJson(httpResult.getBody(), SyncDBSettingResponse.class);
            if (!isValidResponse(settingsResponse)) {
                resultCode = ResultCode.ERROR;
            }else{
				resultCode = ResultCode.SUCCESS;
			}
		}
	}
	
	public SyncDBSettingResponse getSettingsResponse() {
		return settingsResponse;
	}

	/**
	 * Returns the GCM registration id, or null if reading it throws. The exception is printed and
	 * logged to Crashlytics rather than rethrown.
	 */
	public static String getPushKey(Context context)
	{
		String s=null;
		try
		{
			TRFLog.d("JOKER", "GCM Push key :" + GcmUtils.getRegistrationId(context));
			s = GcmUtils.getRegistrationId(context);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return s;
	}

}
