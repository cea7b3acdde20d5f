/*
 * Receives Volley JSON responses and forwards each one to a callback chosen by the
 * WEBMETHOD_DETAILS value given at construction. NEWSFEED goes to the INewsFeedResponse set by the
 * first constructor. Every other handled value goes to the IResponseCallback set by the second
 * constructor, together with that same enum value. Each constructor fills only one of the two
 * callback fields, so the enum value must match the constructor used.
 */
package com.garrerel.manager.common;

import android.content.Context;

import com.android.volley.Response;
import com.garrerel.manager.interfaces.INewsFeedResponse;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.enums.TraffEnums;

import org.json.JSONObject;

public class ResponseListener implements Response.Listener<JSONObject> {
	private Context ctxt;
	/**
	 * Set only by the second constructor, and null when the first one is used; iRes below is the
	 * reverse.
	 */
	IResponseCallback iResponse;
	INewsFeedResponse iRes;
	private TraffEnums.WEBMETHOD_DETAILS callerScreen;

	public ResponseListener(TraffEnums.WEBMETHOD_DETAILS callscr, Context ctx,
			INewsFeedResponse iRes) {
		callerScreen = callscr;
		ctxt = ctx;
		this.iRes = iRes;

	}

	public ResponseListener(TraffEnums.WEBMETHOD_DETAILS callscr, Context ctx,
			IResponseCallback iRes) {
		callerScreen = callscr;
		ctxt = ctx;
		this.iResponse = iRes;

	}

	public TraffEnums.WEBMETHOD_DETAILS getCallerScreen() {
		return callerScreen;
	}

	/**
	 * A new value must still match whichever callback field the constructor set.
	 */
	public void setCallerScreen(TraffEnums.WEBMETHOD_DETAILS callScr) {
		this.callerScreen = callScr;
	}

	public Context getCtxt() {
		return ctxt;
	}

	public void setCtxt(Context ctxt) {
		this.ctxt = ctxt;
	}

	@Override
	public void onResponse(JSONObject response) {

		// A null callerScreen makes this switch throw NullPointerException. Enum values without a
		// case fall to default and the response is dropped.
		switch (callerScreen) {
		case AUTOCOMPLETE:

			iResponse.onResponseReceived(response,
					TraffEnums.WEBMETHOD_DETAILS.AUTOCOMPLETE);

			break;
		
		case NEWSFEED:

			iRes.onResponse(response);

			break;
			
		case MAPDATA:

			iResponse.onResponseReceived(response,
					TraffEnums.WEBMETHOD_DETAILS.MAPDATA);
			
			break;
			
		case ROUTE:
			
			iResponse.onResponseReceived(response,
					TraffEnums.WEBMETHOD_DETAILS.ROUTE);
			break;
			
		case LANNENO_PLANNER:
			
			iResponse.onResponseReceived(response,
					TraffEnums.WEBMETHOD_DETAILS.LANNENO_PLANNER);
			break;
			
		case LOADMORE:
			
			iResponse.onResponseReceived(response,
					TraffEnums.WEBMETHOD_DETAILS.LOADMORE);
			break;

		case METRORECHARGE:
			iResponse.onResponseReceived(response,
					TraffEnums.WEBMETHOD_DETAILS.METRORECHARGE);
            break;
		case TRANSACTIONSDETAILS:
			iResponse.onResponseReceived(response,
					TraffEnums.WEBMETHOD_DETAILS.TRANSACTIONSDETAILS);
			break;
		case METROPAYMENT:
			iResponse.onResponseReceived(response,
					TraffEnums.WEBMETHOD_DETAILS.METROPAYMENT);
			break;
		case TRANSACTIONID:
			iResponse.onResponseReceived(response,
					TraffEnums.WEBMETHOD_DETAILS.TRANSACTIONID);
			break;
		default:
			break;
		}

	}

}
