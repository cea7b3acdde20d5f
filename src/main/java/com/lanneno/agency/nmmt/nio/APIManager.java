/*
 * Runs one HTTP call off the main thread through AsyncTask and turns the reply into a listener
 * callback. doInBackground sends the constructor's request through APIHelper.callAPI.
 * onPostExecute then either reports a network error or passes the body to ParserHelper under the
 * request's API name, and delivers the parsed object.
 */
package com.lanneno.agency.nmmt.nio;

import android.content.Context;
import android.os.AsyncTask;

import com.lanneno.agency.nmmt.interfaces.IResponseListener;
import com.lanneno.agency.nmmt.nio.parser.ParserHelper;

import java.net.HttpURLConnection;

public class APIManager extends AsyncTask<APIRequestBody, Integer, String> {
    APIRequestBody _request;
    IResponseListener _callBack;
    Context _context;


    public APIManager(APIRequestBody request, IResponseListener callBack) {
        _request = request;
        _callBack = callBack;
    }
    
    /**
     * Call this before execute for the response body to carry a context; otherwise setContext
     * receives null.
     */
    public void retainContext(Context context)
    {
    	this._context = context;
    }


    String uri;
    HttpURLConnection urlConnection;

    @Override
    protected String doInBackground(APIRequestBody... request) {
        String strJson = "";
        try {
            // Uses the request given to the constructor; the varargs passed to execute are
            // ignored, and any exception becomes null, which reaches onNetworkError.
            strJson = APIHelper.callAPI(_request.getUrl(), _request.getJson());
        } catch (Exception ex) {
            ex.printStackTrace();
            strJson = null;
        }
        return strJson;
    }

    @Override
    protected void onPostExecute(String s) {
        if (_callBack != null) {
            APIResponseBody responseBody = new APIResponseBody();

            if (s == null) {
                _callBack.onNetworkError(_request.getApiName());
            } else {
                Object parsedData = new ParserHelper(s, _request.getApiName()).getParsedData();
                responseBody.setResponse(parsedData);
                responseBody.setContext(_context);
                _callBack.onResponseReceived(_request.getApiName(), responseBody);
            }
            super.onPostExecute(s);
        }
    }
}
