/*
 * Uploads locally stored feedback entries when the sync framework runs this adapter. onPerformSync
 * loads every saved Feedback through DatabaseManager2, and syncFeedback wraps each one, with
 * contact email, user id and device id, in a FeedbackUserReq that is posted as JSON via Volley.
 * Requests are queued and answered asynchronously, so onPerformSync returns before any upload
 * finishes. An entry is deleted locally only once the server replies successfully, and failed
 * entries stay stored for the next sync.
 */
package com.lanneno.syncf.feedback;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrobex.logger.account.DeviceInfo;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.feedback.model.Feedback;
import com.lanneno.model.FeedbackUserReq;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class FeedbackSyncAdapter extends AbstractThreadedSyncAdapter {

    protected static String TAG = "FeedbackSyncAdapter";

    protected Context context;
    protected ContentResolver contentResolver;

    public FeedbackSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    public FeedbackSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    /**
     * Set on each sync and read later by the response listeners to delete sent entries.
     */
    DatabaseManager2 feedbackProvider;
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient contentProviderClient, SyncResult syncResult) {
        Log.i(TAG, "synching .... ");

        feedbackProvider = DatabaseManager2.getInstance(context);
        List<Feedback> feedbacks = feedbackProvider.getFeedbacks();
        // A null or empty list means nothing is sent.
        if(feedbacks != null && feedbacks.size() > 0){
            for(Feedback feedback : feedbacks) syncFeedback(feedback);
        }

    }

    protected String getFeedbackSyncUrl(){
        // The path is appended straight to the SERVER_URL string resource, so a trailing slash
        // there would give a double slash.
        return context.getResources().getString(R.string.SERVER_URL) + "/list/recordFeedback";
    }


    protected void syncFeedback(Feedback feedback){

        // Captured as a final local so the asynchronous listener deletes the entry that was
        // actually sent, even after later calls.
        final int feedbackId = feedback.getId();
        FeedbackUserReq feedbackUserReq = new FeedbackUserReq();
        feedbackUserReq.setEmailid(DeviceInfo.getContactEmail(context));
        feedbackUserReq.setUserid(TransUtils.getUserId(context));
        feedbackUserReq.setDeviceid(Utility.getDeviceId(context));
        // The feedback's toString output is sent as the feedback text, and the phone number is a
        // fixed digit string.
        feedbackUserReq.setFeedback(feedback.toString());
        feedbackUserReq.setPhoneno("00000000");
        // The app's one shared queue is used by all feedbacks and syncs.
        RequestQueue requestQueue = RequestQueueManager.getInstance(context).getRequestQueue();
        Gson gson = new Gson();
        // Serialised once here; getBody encodes this same string each time Volley asks for the
        // body.
        final String jsonBody = gson.toJson(feedbackUserReq);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, getFeedbackSyncUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Synced successfully, drop the local copy
                        Log.i("FeedbackSyncAdapter", "Response " + response);
                        feedbackProvider.deleteFeedback(feedbackId);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure only logs: the entry is not deleted and syncResult is not updated, so it
                // is sent again on the next sync.
                Log.i(TAG , "Server Error " + error.getLocalizedMessage());
            }
        }) {



            @Override
            public String getBodyContentType(){
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                byte[] body = null;
                try {
                    Log.i(TAG, "Request post body " + jsonBody);
                    // Returns null, meaning no body, if jsonBody is null or UTF-8 encoding fails.
                    body = jsonBody == null ? null : jsonBody.getBytes("utf-8");
                }catch(UnsupportedEncodingException ee){
                    Log.i(TAG, "Unsupported Encoding while trying to get the bytes of " + jsonBody + " using utf-8");
                }
                return body;
            }
        };

            // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }
}
