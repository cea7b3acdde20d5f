/*
 * Completes a Twitter sign-in by exchanging the verifier for an access token, using the Twitter
 * client and request token already held by TwitterSession. On success the token, its secret and a
 * logged-in flag are saved to shared preferences, and the response is set to "5000"/"SUCCESS"; a
 * missing verifier, a null context or a TwitterException give "4000"/"ERROR". Call execute before
 * getResponse, which returns null until then.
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
import twitter4j.auth.RequestToken;

public class TwitterOAuthTask extends ApiTask {

    private Context context;
    private String oauthVerifier;
    private Response oauthResponse;

    public TwitterOAuthTask(Context context, String oauthVerifier) {
        this.context = context;
        this.oauthVerifier = oauthVerifier;
    }

    @Override
    public void execute() {
        oauthResponse = new Response();

        Twitter twitter = TwitterSession.getInstance().getTwitter();
        RequestToken requestToken = TwitterSession.getInstance().getRequestToken();

        if (!Utils.isNullOrEmpty(oauthVerifier)) {

            try {

                AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);

                // With no context the token is obtained but not saved, and the task reports an
                // error.
                if (context != null) {

                    // These preference keys are the ones TwitterPostTask and TwitterProfileTask
                    // read back to rebuild the access token.
                    SharedPreferenceConnector.writeString(context, "prefTwitterOauthToken", accessToken.getToken());
                    SharedPreferenceConnector.writeString(context, "prefTwitterOauthTokenSecret", accessToken.getTokenSecret());
                    SharedPreferenceConnector.writeBoolean(context, "prefTwitterIsLoggedIn", true);

                    oauthResponse.setStatus("5000");
                    oauthResponse.setStatusmessage("SUCCESS");


                } else {
                    oauthResponse.setStatus("4000");
                    oauthResponse.setStatusmessage("ERROR");
                }

            } catch (TwitterException e) {
                e.printStackTrace();
                oauthResponse.setStatus("4000");
                oauthResponse.setStatusmessage("ERROR");
            }

        } else {
            // No verifier to exchange, report error
            oauthResponse.setStatus("4000");
            oauthResponse.setStatusmessage("ERROR");
        }
    }

    public Response getResponse() {
        return oauthResponse;
    }


}
