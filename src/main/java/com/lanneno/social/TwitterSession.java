/*
 * Holds one process-wide twitter4j setup. The constructor builds a TwitterFactory from the
 * consumer key and secret in AppConstants. getRequestToken lazily asks Twitter for a request token
 * with the app's callback address and caches it for every later caller.
 */
package com.lanneno.social;

import com.ralrobex.utils.AppConstants;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Session object for twitter
 */
public class TwitterSession {

    /**
     * Created when the class loads, so the factory exists before the first getInstance call.
     */
    static TwitterSession INSTANCE = new TwitterSession();
    private RequestToken requestToken = null;
    private TwitterFactory factory = null;
    private Twitter twitter = null;

    private TwitterSession() {
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(AppConstants.SECRET_TOKEN);
        builder.setOAuthConsumerSecret(AppConstants.SECRET_KEY);
        Configuration configuration = builder.build();
        factory = new TwitterFactory(configuration);
        twitter = factory.getInstance();
    }

    public TwitterFactory getFactory() {
        return factory;
    }

    public Twitter getTwitter() {
        return twitter;
    }

    /**
     * On TwitterException the stack trace is printed and null is returned. The field stays null,
     * so the next call tries again. Once set, the token is never cleared.
     */
    public RequestToken getRequestToken() {
        if (requestToken == null) {
            try {
                requestToken = factory.getInstance().getOAuthRequestToken("http://oauth-callback.example");
            } catch (TwitterException e) {
                e.printStackTrace();
            }
        }
        return requestToken;
    }

    public static TwitterSession getInstance() {
        return INSTANCE;
    }
}
