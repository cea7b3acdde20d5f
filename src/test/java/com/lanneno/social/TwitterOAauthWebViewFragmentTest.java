/*
 * Points twitter4j at a local MockWebServer through system properties, replaces the shared
 * TwitterSession so that it reads them, and then drives the sign-in dialog that Home's Twitter
 * button opens. Each test queues three responses in the order the flow consumes them: request
 * token, access token, then the posted status. The callback the sign-in page would follow is fed
 * straight to the WebView client's shouldInterceptRequest, which starts the token exchange.
 * Results arrive asynchronously, so waitFor alternately advances the main looper and sleeps until
 * a condition holds. The second test runs the same flow after the activity is recreated.
 */
package com.lanneno.social;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.R;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Twitter sign-in from Home's share button, against a local server in Twitter's place: the dialog
 * opens the sign-in page for a fresh request token, the verifier the page hands back is traded
 * for an access token that is stored, and the message is then posted.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterOAauthWebViewFragmentTest {

    /**
     * Local server that answers every twitter4j call in these tests; it is started before each
     * test and shut down after it.
     */
    private MockWebServer twitter;

    @Before
    public void startTwitter() throws Exception {
        twitter = new MockWebServer();
        // One port for every test: twitter4j keeps the URLs it first read for the whole run.
        twitter.start(8081);
        String base = twitter.url("/").toString();
        // Every endpoint twitter4j uses is redirected to the local server: request token,
        // authentication page, access token, and the REST base.
        System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
        System.setProperty("twitter4j.restBaseURL", base + "1.1/");
        // The session outlives a test: a fresh one reads this server's URLs and fetches its own token.
        TwitterSession.INSTANCE = ReflectionHelpers.callConstructor(TwitterSession.class);
    }

    @After
    public void stopTwitter() throws Exception {
        twitter.shutdown();
    }

    @Test
    public void signInStoresTheAccessTokenAndPostsTheMessage() throws Exception {
        // MockWebServer hands out queued responses in arrival order, so this order must match the
        // call order: request token, access token, status update.
        twitter.enqueue(new MockResponse().setBody("oauth_token=req1&oauth_token_secret=reqsecret&oauth_callback_confirmed=true"));
        twitter.enqueue(new MockResponse().setBody("oauth_token=acc1&oauth_token_secret=accsecret&user_id=7&screen_name=rider"));
        twitter.enqueue(new MockResponse().setBody("{\"created_at\":\"Wed Aug 27 13:08:45 +0000 2008\",\"id\":1,"
                + "\"text\":\"Checkout\",\"user\":{\"id\":7,\"screen_name\":\"rider\","
                + "\"created_at\":\"Wed Aug 27 13:08:45 +0000 2008\"}}"));

        HomeActivity host = shareFromHome().get();
        // The dialog is found by the tag it was shown with, "dialog".
        TwitterOAauthWebViewFragment dialog = (TwitterOAauthWebViewFragment) host.getSupportFragmentManager().findFragmentByTag("dialog");

        WebView page = dialog.getView().findViewById(R.id.webViewOAuth);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The page loaded must be the local authenticate URL carrying req1, the request token from
        // the first queued response.
        assertEquals(twitter.url("/oauth/authenticate").toString() + "?oauth_token=req1", shadowOf(page).getLastLoadedUrl());
        assertTrue(twitter.takeRequest(5, TimeUnit.SECONDS).getPath().endsWith("/oauth/request_token"));

        // The sign-in page sends the browser to the callback with the verifier.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, "http://oauth-callback.example?oauth_token=req1&oauth_verifier=ver1");
        // takeRequest blocks for up to five seconds for the next recorded request, here the
        // access-token exchange triggered by the callback.
        RecordedRequest access = twitter.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(access.getPath().endsWith("/oauth/access_token"));
        // The access-token request must be signed with the request token req1 and carry the
        // verifier ver1 from the callback in its body, as OAuth 1.0a requires.
        assertTrue(access.getHeader("Authorization").contains("oauth_token=\"req1\""));
        assertTrue(access.getBody().readUtf8().contains("oauth_verifier=ver1"));

        // The status update is sent only after the access token arrives, so the test waits for the
        // third request before taking it.
        waitFor(() -> twitter.getRequestCount() == 3);
        RecordedRequest post = twitter.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(post.getPath().startsWith("/1.1/statuses/update.json"));
        // The posted status is Checkout, a space, then the app name. Uri.encode gives the same
        // percent-encoding as the form body, so the space appears as %20.
        assertTrue(post.getBody().readUtf8().contains("status=Checkout%20" + Uri.encode(host.getString(R.string.app_name))));
        waitFor(() -> "Posted Tweet".equals(ShadowToast.getTextOfLatestToast()));
        // The stored token and secret must be acc1 and accsecret from the second response, not the
        // request token.
        assertEquals("acc1", SharedPreferenceConnector.readString(host, "prefTwitterOauthToken", null));
        assertEquals("accsecret", SharedPreferenceConnector.readString(host, "prefTwitterOauthTokenSecret", null));
    }

    @Test
    public void theMessageIsStillPostedWhenTheDialogIsRecreated() throws Exception {
        twitter.enqueue(new MockResponse().setBody("oauth_token=req1&oauth_token_secret=reqsecret&oauth_callback_confirmed=true"));
        twitter.enqueue(new MockResponse().setBody("oauth_token=acc1&oauth_token_secret=accsecret&user_id=7&screen_name=rider"));
        twitter.enqueue(new MockResponse().setBody("{\"created_at\":\"Wed Aug 27 13:08:45 +0000 2008\",\"id\":1,"
                + "\"text\":\"Checkout\",\"user\":{\"id\":7,\"screen_name\":\"rider\","
                + "\"created_at\":\"Wed Aug 27 13:08:45 +0000 2008\"}}"));
        // recreate destroys and rebuilds Home. Idling the main looper lets the restored dialog
        // fragment settle before it is looked up by tag.
        HomeActivity host = shareFromHome().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        TwitterOAauthWebViewFragment dialog = (TwitterOAauthWebViewFragment) host.getSupportFragmentManager().findFragmentByTag("dialog");

        WebView page = dialog.getView().findViewById(R.id.webViewOAuth);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, "http://oauth-callback.example?oauth_token=req1&oauth_verifier=ver1");
        waitFor(() -> twitter.getRequestCount() == 3);
        // The first two recorded requests are the token calls, already checked in the other test,
        // so they are taken and discarded.
        twitter.takeRequest(5, TimeUnit.SECONDS);
        twitter.takeRequest(5, TimeUnit.SECONDS);
        RecordedRequest post = twitter.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(post.getPath().startsWith("/1.1/statuses/update.json"));
        assertTrue(post.getBody().readUtf8().contains("status=Checkout%20" + Uri.encode(host.getString(R.string.app_name))));
        waitFor(() -> "Posted Tweet".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Home's drawer footer offers the Twitter share; not yet signed in, it opens the sign-in dialog. */
    private static ActivityController<HomeActivity> shareFromHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The splash activity is only created, never started, and is used just to call
        // unzipMetadata before Home is built.
        Robolectric.buildActivity(SplashScreenActivity.class).create().get().unzipMetadata();
        SharedPreferenceConnector.writeString(app, "currentCityName", "Mumbai");
        SharedPreferenceConnector.writeString(app, "currentCityId", "1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Idling after setup and again after the click runs work posted to the main thread, such
        // as the fragment transaction that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        home.get().findViewById(R.id.imgvw_social_tw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Polls up to 100 times. Each round advances the main looper's clock by 50 ms and sleeps 20 ms
     * of real time, about two seconds of sleep in all. The final assertion fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
