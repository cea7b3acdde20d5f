/*
 * Supplies the RequestConfig defaults for web requests: the API_URL string resource as the URL, a
 * three-minute timeout, normal priority, no request body and no progress dialog. Subclasses must
 * supply the HTTP method and the response class, and most of them append a path to the base URL.
 * getRequestHeaders builds a new map on each call, so a subclass can add to the map it gets from
 * super without affecting other requests.
 */
package com.lanneno.paymentflow.volleycode.requestconfigs;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.data.legacy.request.RequestConfig;
import com.ralrobex.logger.account.DeviceInfo;
import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.ui.LannenoApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Base request config supplying the default url, timeout, priority and headers for web requests.
 *
 */
public  abstract class BaseWebRequestConfig implements RequestConfig {
	
	private static final String APK_KEY = "apk_key";
	private static final String APK_KEY_VALUE = "YOUR_APK_KEY";
	private static final String APP_VERSION_NAME = "app_version_name";
	private static final String APP_VERSION_CODE = "app_version_code";
	private static final String REQUEST_ID = "request-id";
	/**
	 * Protected so subclasses can replace the session header; BestWayBillNoSyncRequest overwrites
	 * it with the way bill's own session id.
	 */
	protected static final String SESSION_ID = "X-SESSION-ID";

	private static final String LANNENO_TOKEN_KEY = "lanneno-token";
	private static final String TAG = "BaseWebRequestConfig";
	protected static final String DEVICE_ID = "DEVICE-ID";
	protected static final String DEVICE_SERIALID = "DEVICE-SerialId";
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String CONTENT_TYPE_VALUE = "application/json; charset=utf-8";

	@Override
	public String getBaseUrl(Context context) {
		return context.getString(R.string.API_URL) ;
	}

	@Override
	public abstract int getRequestMethodType();

	@Override
	public int getRequestTimeout() {
		// 180000 ms is three minutes. WebRequestClient passes it to DefaultRetryPolicy with zero
		// retries, so a request fails after one attempt of this length.
		return 180000;
	}

	@Override
	public Request.Priority getRequestPriority() {
		return Request.Priority.NORMAL;
	}

	@Override
	public abstract Class getEntityClass();

	@Override
	public Map<String, String> getRequestHeaders(Context context) {
		HashMap<String, String>  headers = new HashMap<String, String>();
		headers.put(CONTENT_TYPE, CONTENT_TYPE_VALUE);
		headers.put(APK_KEY, APK_KEY_VALUE);
		headers.put(SESSION_ID, LannenoApplication.getSessionId2());
		headers.put(APP_VERSION_NAME, "6.2.1");
		headers.put(APP_VERSION_CODE, "287");
		headers.put(DEVICE_ID, DeviceInfo.getAndroidId(context));
		// Each call stamps the current epoch milliseconds, so two requests built in the same
		// millisecond carry the same id.
		headers.put(REQUEST_ID, String.valueOf(System.currentTimeMillis()));

		// The token header is sent only when the stored token is non-empty, so calls made before
		// sign-in go out without it.
		if(!CommonUtils.isEmpty(UserProfileManager.getAuthToken(context))) {
			headers.put(LANNENO_TOKEN_KEY, UserProfileManager.getAuthToken(context));
			AppLogger.log(context, TAG,  "Lanneno token in header", 4);
		}

		String imeiSerialId = UserProfileManager.getUserImeiId(context);
		// The serial id header is left out when the stored value is null; an empty string is still
		// sent.
		if(imeiSerialId != null)
			headers.put(DEVICE_SERIALID, imeiSerialId);

		return headers;
	}

	@Override
	public String getRequestBodyJson(Object object) {
		// A null body means WebRequestClient sends none, even when sendRequestWithBody is given an
		// object.
		return null;
	}

	public boolean isResponseCachingEnabledLocally() {
		return false;
	}

	@Override
	public boolean displayProgressBar() {
		return false;
	}

}
