/*
 * Loads the replies to one timeline update in the background and hands them to a TraffActivity.
 * Unlike the likes task, it shows the activity's loader before the request and hides it afterwards
 * when showLoader is true. The request carries an empty since-id and a record count of 10, and the
 * parsed TRFReplies list goes to gotReplies.
 */
package com.garrerel.manager.common;

import android.os.AsyncTask;

import com.garrerel.common.logging.TRFLog;
import com.garrerel.manager.common.parsers.GetTimelineRepliesForSpecificUpdatesParser;
import com.garrerel.model.TRFReplies;
import com.garrerel.ui.TraffActivity;
import com.garrerel.utils.Utility;

import java.util.ArrayList;

public class GetTimelineRepliesForSpecificUpdatesAync extends AsyncTask<String, Integer, ArrayList<TRFReplies>>
{
    private Boolean _showLoader = true;
    private TraffActivity _activity;
    public GetTimelineRepliesForSpecificUpdatesAync(TraffActivity activity, Boolean showLoader)
    {
        _activity = activity;
        _showLoader = showLoader;
    }
    @Override
    protected void onPreExecute()
    {
        if (_activity != null && _activity.isFinishing() == false && _showLoader == true)
        {
            _activity.showLoading(this);
        }
        super.onPreExecute();
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    protected ArrayList<TRFReplies> doInBackground(String... params)
    {
        // Remains null if the stream is null or anything throws; the exception is only printed.
        ArrayList<TRFReplies> list = null;
        try
        {
            String response = Utility.convertStreamToString(new GetTimelineRepliesForSpecificUpdatesWS(params[0], "","10").invokeWebService());
            if (response != null)
            {
                TRFLog.i("TAG", "Response Data: " + response);
                list = new GetTimelineRepliesForSpecificUpdatesParser().parseData(response, _activity);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<TRFReplies> list)
    {
        super.onPostExecute(list);

        // When the activity is gone or finishing, neither hideLoading nor gotReplies runs.
        if (_activity != null && _activity.isFinishing() == false)
        {
            if (_showLoader == true){
                _activity.hideLoading();
            }
            _activity.gotReplies(list);
        }
    }
}
