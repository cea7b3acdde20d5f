/*
 * Posts a tweet with the access token saved by the sign-in step, read back from shared
 * preferences. execute sets the response to "5000"/"SUCCESS" after updateStatus, to "4000"/"ERROR"
 * when no token is stored or the call fails, and passes Twitter error code 187 through as status
 * "187" with Twitter's own message.
 */
package com.lanneno.task;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l0.Response;
import com.lanneno.social.TwitterSession;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

public class TwitterPostTask extends ApiTask {

    private Context context;
    private String tweetText;
    private Response postResponse;

    /**
     * Null until execute has run.
     */
    public Response getResponse() {
        return postResponse;
    }

    public TwitterPostTask(Context context, String tweetText) {
        this.context = context;
        // Text over 140 characters is shortened here in the constructor, so execute always sends
        // the stored copy.
        if(tweetText.length()>140) {
            this.tweetText = new String(tweetText.substring(0, 139));
        }else{
            this.tweetText = new String(tweetText);
        }
    }

    @Override
    public void execute() {
        postResponse = new Response();
        try {
            // Despite their names, these hold the user's access token and secret written by
            // TwitterOAuthTask.
            String consumerKey = SharedPreferenceConnector.readString(context, "prefTwitterOauthToken", "");
            String consumerSecret = SharedPreferenceConnector.readString(context, "prefTwitterOauthTokenSecret", "");

            if( Utils.isNullOrEmpty(consumerKey) || Utils.isNullOrEmpty(consumerSecret)){
                postResponse.setStatus("4000");
                postResponse.setStatusmessage("ERROR");
                return;
            }

            AccessToken accessToken = new AccessToken(consumerKey, consumerSecret);

            Twitter twitter = TwitterSession.getInstance().getFactory().getInstance(accessToken);

            twitter.updateStatus(tweetText);
            postResponse.setStatus("5000");
            postResponse.setStatusmessage("SUCCESS");


        } catch (TwitterException e) {
            e.printStackTrace();
            // The error code is compared as a string, so only exactly 187 takes this branch.
            if ("187".equals(e.getErrorCode() + "")) {
                postResponse.setStatus("187");
                postResponse.setStatusmessage(e.getErrorMessage());
            } else {
                postResponse.setStatus("4000");
                postResponse.setStatusmessage("ERROR");
            }
        }

    }
}
