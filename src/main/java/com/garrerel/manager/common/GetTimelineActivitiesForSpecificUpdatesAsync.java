/*
 * Fetches, on a background thread, the like entries for one timeline update and hands them to the
 * calling TraffActivity. doInBackground takes the update id and an activity string, requests them
 * through GetTimelineActivitiesForSpecificUpdatesWS, turns the stream into text and parses it into
 * TRFLikes. onPostExecute then passes the list, which may be null, to gotLikes.
 */
package com.garrerel.manager.common;

import android.os.AsyncTask;
import android.util.Log;

import com.garrerel.common.logging.TRFLog;
import com.garrerel.manager.common.parsers.GetTimelineActivitiesForSpecificUpdatesParser;
import com.garrerel.model.TRFLikes;
import com.garrerel.ui.TraffActivity;
import com.garrerel.utils.Utility;

import java.util.ArrayList;

public class GetTimelineActivitiesForSpecificUpdatesAsync extends AsyncTask<String, Integer, ArrayList<TRFLikes>>
{
    private Boolean _showLoader = true;
    private TraffActivity _activity;
    /**
     * showLoader must not be null, since later checks compare it with true and so unbox it.
     */
    public GetTimelineActivitiesForSpecificUpdatesAsync(TraffActivity activity, Boolean showLoader)
    {
        _activity = activity;
        _showLoader = showLoader;
    }
    @Override
    protected void onPreExecute()
    {
        if (_activity != null && _activity.isFinishing() == false && _showLoader == true)
        {
        }
        super.onPreExecute();
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    protected ArrayList<TRFLikes> doInBackground(String... params)
    {
        // Stays null when the service returns nothing or any step throws, so gotLikes can receive
        // null.
        ArrayList<TRFLikes> list = null;
        try
        {
            String response = Utility.convertStreamToString(new GetTimelineActivitiesForSpecificUpdatesWS(params[0], params[1]).invokeWebService());
            if (response != null)
            {
                TRFLog.i("TAG", "Response Data: " + response);
                list = new GetTimelineActivitiesForSpecificUpdatesParser().parseData(response, _activity);
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG", "Failed to get timeline activities", ex);
        }

        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<TRFLikes> list)
    {
        super.onPostExecute(list);

        if (_showLoader == true){
        }
        // Results are dropped when the activity is gone or finishing.
        if (_activity != null && _activity.isFinishing() == false)
        {
            _activity.gotLikes(list);
        }
    }
}
