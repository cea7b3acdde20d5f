/*
 * Volley error callback that sorts a failed request into network or server failures and forwards
 * that to an IErrorHandler. Timeout and network errors go to onNetworkError. Server, auth-failure
 * and parse errors go to onServerError. Other VolleyError types reach no handler. Each branch
 * calls the matching show method before notifying the handler.
 */
package com.garrerel.manager.common;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garrerel.GarrerelAccessProvider;
import com.garrerel.manager.interfaces.IErrorHandler;

public class ErrorListener implements Response.ErrorListener
{
	private boolean _showDefaultErrorScreen = true;
	/**
	 * Once disabled, the flag has no way back to true for this instance.
	 */
	public void disableDefaultErrorScreens(){
		_showDefaultErrorScreen = false;
	}
	
	private Context context = null;
	public ErrorListener(Activity activity)
	{
		context = activity;
	}
	
	public ErrorListener(GarrerelAccessProvider traffObj)
	{
		// Holds the application context taken from the access provider rather than an activity.
		context = traffObj.getApplicationContext();
	}
	
	public void setErrHandler(
			IErrorHandler iErrHandler) {
		this.iErrHandler = iErrHandler;
	}

	private IErrorHandler iErrHandler = null;
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// With no handler set, every error is dropped, including the show calls.
		if (iErrHandler != null) {
			if (error instanceof TimeoutError) {
				showNetworkError();
				iErrHandler.onNetworkError();
			} else if (error instanceof NetworkError) {
				showNetworkError();
				iErrHandler.onNetworkError();
			} else if (error instanceof ServerError) {
				showServerError();
				iErrHandler.onServerError();
			} else if (error instanceof AuthFailureError) {
				showServerError();
				iErrHandler.onServerError();
			} else if (error instanceof ParseError) {
				showServerError();
				iErrHandler.onServerError();
			} 
		}
	}

	public void showServerError()
	{
		if(context != null && _showDefaultErrorScreen == true)
		{
		}
	}
	
	public void showNetworkError()
	{
		if(context != null && _showDefaultErrorScreen == true)
		{
		}
	}
}
