/*
 * Loads the signed-in Twitter user's profile with the access token saved in shared preferences and
 * fills a TwitterGetUserResponse. execute checks for a stored token and an internet connection
 * before calling verifyCredentials; a missing token, no connection, a null user or a
 * TwitterException each leave status "4000"/"ERROR". On success the raw user, the name and a
 * UserTwitter copy are set with "5000"/"SUCCESS".
 */
package com.lanneno.task;

import android.content.Context;

import com.lanneno.model.TwitterGetUserResponse;
import com.lanneno.model.UserTwitter;
import com.lanneno.social.TwitterSession;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public class TwitterProfileTask extends ApiTask {

    private Context context = null;
    private TwitterGetUserResponse profileResponse;

    public TwitterProfileTask(Context context) {
        this.context = context;
        // The response is created here, so getResponse never returns null, though its status stays
        // unset until execute runs.
        profileResponse = new TwitterGetUserResponse();
    }

    @Override
    public void execute() {

        try {

            String consumerKey = SharedPreferenceConnector.readString(context, "prefTwitterOauthToken", "");
            String consumerSecret = SharedPreferenceConnector.readString(context, "prefTwitterOauthTokenSecret", "");

            if( Utils.isNullOrEmpty(consumerKey) || Utils.isNullOrEmpty(consumerSecret)){

                profileResponse.setStatus("4000");
                profileResponse.setStatusmessage("ERROR");
                return;
            }

            AccessToken accessToken = new AccessToken(consumerKey, consumerSecret);

            // Offline devices get an error without any network call.
            if (Utils.isConnectedToInternet(context)) {

                Twitter twitter = TwitterSession.getInstance().getFactory().getInstance(accessToken);

                User user = twitter.verifyCredentials();


                if (user != null) {

                    profileResponse.user = user;
                    profileResponse.setFirst_name(user.getName());
                    // The full display name goes into first name, leaving last name empty.
                    profileResponse.setLast_name("");
                    profileResponse.setUserTwitter(toUserTwitter(user));

                    profileResponse.setStatus("5000");
                    profileResponse.setStatusmessage("SUCCESS");

                } else {

                    profileResponse.setStatus("4000");
                    profileResponse.setStatusmessage("ERROR");

                }
            } else {
                profileResponse.setStatus("4000");
                profileResponse.setStatusmessage("ERROR");
            }

        } catch (TwitterException e) {
            e.printStackTrace();
            profileResponse.setStatus("4000");
            profileResponse.setStatusmessage("ERROR");
        }
    }

    /**
     * Copies description, language, location, screen name and time zone into the app's own model;
     * other user fields are not kept.
     */
    private UserTwitter toUserTwitter(User userSnsTW){
        UserTwitter user = new UserTwitter();
        user.setDesription(userSnsTW.getDescription());
        user.setLanguage(userSnsTW.getLang());
        user.setLocation(userSnsTW.getLocation());
        user.setLogin_name(userSnsTW.getScreenName());
        user.setTimezone( userSnsTW.getTimeZone());
        return user;

    }

    public TwitterGetUserResponse getResponse() {
        return profileResponse;
    }
}
