package com.lanneno.paymentflow.volleycode;

import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.ralrobex.data.legacy.request.RequestConfig;
import com.ralrobex.dialog.LoadingDialog;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.util.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class that reaches out to server for fetching API data.
 * <p>This uses Google's Volley library for the API requests and for managing the requests queue.</p>
 *
 */
public class WebRequestClient implements DialogInterface.OnCancelListener{

	/**
	 * The dialog, body and request type are kept per instance, so each call on a shared client
	 * overwrites the values from the previous call.
	 */
	private Context context;
	private LoadingDialog progressDialog;
	private String bodyJson;
	/**
	 * onCancel cancels queued requests by this type's name, so it reaches only requests of the
	 * most recently sent type. The progress dialogs use cancelListenerFor, bound to their own
	 * request's tag.
	 */
	private RequestType apiRequest;
	private ResponseCallback callback;
	
	public WebRequestClient(Context context) {
		this.context = context;
	}
	
	public WebRequestClient(Context context,ResponseCallback callback) {
		this(context);
		this.callback = callback;
	}
	
	public void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * This would be the top most method for making web api requests.
	 * <p>For GET requests, the default identification params are added to the param map.</p>
	 * 
	 * @param apiRequestType APIRequest type. This is the api name for which the request 
	 * data has to be fetched.
	 * @param urlParams list of parameters that should be appended to the url.
	 * @param params map of key(parameter name) - value(parameter value) pair for the request.
	 * For GET requests a <strong>null</strong> map is replaced by a new one.
	 */
	public void sendRequest(RequestType apiRequestType, List<String> urlParams,Map<String, String> params) {
		//<<<<<<<<<<------- LOGGING ANALYTICS REQUEST--------->>>>>>
		//<<<<<<<<<<----- START------>>>>>>
        CleverTapEventManager cleverTap = CleverTapEventManager.getInstance(context);
        // The analytics event is named after the request type and is sent before the request is
        // built, even if building later fails.
        cleverTap.sendEvent(String.valueOf(apiRequestType), WebRequestClient.class.getName(), "ApiRequest", null);
		//<<<<<<<<<<<---- END ----->>>>>>>>>>>>>
		
		
		apiRequest = apiRequestType;
		RequestConfig requestConfig = apiRequest.getRequestConfig();

		// Only GET requests get the default params. A non-null map from the caller is modified in
		// place, and a null map is replaced.
		if(apiRequest.getRequestConfig().getRequestMethodType() == Request.Method.GET) {
			if(params == null) params = new HashMap<>();
			params = addDefaultParams(params);
		}

		if(requestConfig.displayProgressBar()) {
			AppLogger.log(context, "WebRequestClient", "Displaying progress dialog.", 1);
			// A cancel listener bound to this request's tag is passed, so cancelling the dialog
			// removes the queued request it was shown for.
			progressDialog = LoadingDialog.show(context, null, null, true, false, cancelListenerFor(String.valueOf(apiRequest)));
		} else {
			AppLogger.log(context, "WebRequestClient", "ProgressBar NA for the request : " + apiRequest, 1);
		}
		

		//set the request config params and start the request
		VolleyResponseHelper responseHelper = new VolleyResponseHelper(context, apiRequestType, callback);
		VolleyErrorHelper errorHelper = new VolleyErrorHelper(context, apiRequestType, callback);


		// The body is null unless sendRequestWithBody set it, and it is cleared once the request is built.
		JsonVolleyRequest jsonObjRequest = new JsonVolleyRequest.JsonRequestBuilder<>()
				.setContext(context).setRequestBody(bodyJson).setMethod(requestConfig.getRequestMethodType())
					.setUrl(requestConfig.getBaseUrl(context)).setDataClass(requestConfig.getEntityClass())
						.setHeaders(requestConfig.getRequestHeaders(context))
							.setParams(params).setUrlParams(urlParams)
								.setListener(responseHelper).setErrorListener(errorHelper)
									.build();
		bodyJson = null;

		jsonObjRequest.setPriority(requestConfig.getRequestPriority());
		// Zero retries means a timed-out request is never resent. With the base config, the
		// request is given up after 180000 ms (3 minutes).
		jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(requestConfig.getRequestTimeout(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Responses are never cached. For GET requests the current_time and random params also
        // make every URL differ.
        jsonObjRequest.setShouldCache(false);
		jsonObjRequest.setProgressDialog(progressDialog);
		//hand the request over to the request queue
		RequestQueueManager.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjRequest, String.valueOf(apiRequest));
	}

	/**
	 * This would be called with pre-parsed params set for a multipart request.
	 *
	 * @param apiRequestType type of request
	 * @param urlParamsKeys list of field names for the request
	 * @param params parameter key-value
	 * @param files file parts of the request
     */
	public void sendRequestWithParamMap(RequestType apiRequestType, List<String> urlParamsKeys,Map<String, String> params, Map<String, RawResponse> files) {
		//<<<<<<<<<<------- LOGGING ANALYTICS REQUEST--------->>>>>>
		//<<<<<<<<<<----- START------>>>>>>
        CleverTapEventManager cleverTap = CleverTapEventManager.getInstance(context);
        // Unlike sendRequest, no default params are added here, whatever method the config
        // declares.
        cleverTap.sendEvent(String.valueOf(apiRequestType), WebRequestClient.class.getName(), "ApiRequest", null);
		//<<<<<<<<<<<---- END ----->>>>>>>>>>>>>

		apiRequest = apiRequestType;
		RequestConfig requestConfig = apiRequest.getRequestConfig();
		
		if(requestConfig.displayProgressBar()) {
			AppLogger.log(context, "WebRequestClient", "Displaying progress dialog.", 1);
			progressDialog = LoadingDialog.show(context, null, null, true, false, cancelListenerFor(String.valueOf(apiRequest)));
		} else {
			AppLogger.log(context, "WebRequestClient", "ProgressBar NA for the request : " + apiRequest, 1);
		}

		
		//set the request config params and start the request
		VolleyResponseHelper responseHelper = new VolleyResponseHelper(context, apiRequestType, callback);
		VolleyErrorHelper errorHelper = new VolleyErrorHelper(context, apiRequestType, callback);
		MultipartVolleyRequest multipartRequest = new MultipartVolleyRequest.MultipartRequestBuilder<>()
				.setContext(context).setParams(params).setFileParts(files)
					.setUrl(requestConfig.getBaseUrl(context)).setDataClass(requestConfig.getEntityClass())
						.setHeaders(requestConfig.getRequestHeaders(context)).setFieldNames(urlParamsKeys)
							.setListener(responseHelper).setErrorListener(errorHelper)
								.build();

		multipartRequest.setPriority(requestConfig.getRequestPriority());
		// The same single-attempt policy as sendRequest, with the timeout from the config.
		multipartRequest.setRetryPolicy(new DefaultRetryPolicy(requestConfig.getRequestTimeout(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		multipartRequest.setShouldCache(false);

		multipartRequest.setProgressDialog(progressDialog);

		//hand the request over to the request queue
		RequestQueueManager.getInstance(context.getApplicationContext()).addToRequestQueue(multipartRequest, String.valueOf(apiRequest));
	}
	
	private DialogInterface.OnCancelListener cancelListenerFor(final String tag) {
		return new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(dialog != null) {
					dialog.cancel();
					RequestQueueManager.getInstance(context.getApplicationContext()).cancelRequests(tag);
				}
			}
		};
	}

	/**
	 * Adds request identification params to the param data
	 * @param params initial param data
	 * @return updated param data
	 */
	private Map<String, String> addDefaultParams(Map<String, String> params) {
		// Existing "current_time" or "random" entries are overwritten.
		params.put("current_time", "" + System.currentTimeMillis());
		// Math.random() is in [0,1), so the value runs from 10000000 to 99999999 and always has
		// eight digits.
		params.put("random", "" + ((int)(Math.random() * 90000000) + 10000000));
		return params;
	}

	/**
	 * Use this method to call for an api request with json body with the required params
	 *
	 * @param apiRequestType type of request
	 * @param urlParamsKeys list of url parameter keys as required by the api
	 * @param params parameter key-value
	 * @param jsonBodyObject object to be converted as json body
	 */
	public void sendRequestWithBody(RequestType apiRequestType,List<String> urlParamsKeys,Map<String, String> params, Object jsonBodyObject) {
		// The body must be built before sendRequest runs. BestWayBillNoSyncRequest records a
		// session id here that its headers read later. The base config returns null, which means
		// no body.
		bodyJson = apiRequestType.getRequestConfig().getRequestBodyJson(jsonBodyObject);
		sendRequest(apiRequestType, urlParamsKeys, params);
	}

	/** The form the gateways and screens call; the same as sendRequestWithBody. */
	public void makeRequest(RequestType apiRequestType, List<String> urlParamsKeys, Map<String, String> params, Object jsonBodyObject) {
		sendRequestWithBody(apiRequestType, urlParamsKeys, params, jsonBodyObject);
	}

    /**
     * Callback triggered on manually cancelling current request.
     * This method handles cancellation of current request in queue.
     *
     * @param dialog
     *            {@link DialogInterface}
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
    	// The dialog reference is dropped and every queued request tagged with the current type
    	// name is cancelled.
    	if(dialog != null) {
			dialog.cancel();
			progressDialog = null;
    		RequestQueueManager.getInstance(context.getApplicationContext()).cancelRequests(String.valueOf(apiRequest));
    	}
    }
}
