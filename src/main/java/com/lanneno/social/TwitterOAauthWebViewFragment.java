/*
 * Runs a Twitter OAuth sign-in inside a full-screen dialog, then either posts a tweet or loads the
 * user's profile. onActivityCreated wipes the WebView's history, form data, cookies and cache. A
 * RequestTokenTask then fetches a request token from TwitterSession in the background and loads
 * its authentication URL. The WebViewClient watches each request for the callback that carries the
 * verifier, and starts a TwitterOAuthTask through an ApiTaskRunner. onResult receives every
 * finished task and chains them: a successful OAuth task starts a post or profile task according
 * to requestType, and the post or profile result ends by dismissing the dialog.
 */
package com.lanneno.social;

import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.model.TwitterGetUserResponse;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.ApiTaskRunner.TaskListener;
import com.lanneno.task.TwitterOAuthTask;
import com.lanneno.task.TwitterPostTask;
import com.lanneno.task.TwitterProfileTask;
import com.garrerel.common.logging.TRFLog;

import twitter4j.auth.RequestToken;

public class TwitterOAauthWebViewFragment extends DialogFragment implements TaskListener {

    /**
     * Selects which task onResult starts after sign-in succeeds: posting message, or fetching the
     * profile and handing it to the host activity.
     */
    public static enum RequestType {
        POST_MESSAGE, GET_TWITTER_USER_DETAILS
    }
    /**
     * Implemented by a host activity that wants the profile. onResult calls it only for profile
     * requests and only while the fragment is attached, and it ignores the returned value.
     */
    public static interface UserDetailsListener{
        /**
         * Receives the loaded Twitter user details.
         */
        public TwitterGetUserResponse onUserDetailsLoaded(TwitterGetUserResponse twitterUser);
    }

    /**
     * Tweet text. It stays null for profile requests, and for posts onCreate restores it from the
     * arguments.
     */
    private String message;
    /**
     * Set by whichever constructor ran. onCreate forces it to POST_MESSAGE whenever arguments
     * exist, and only the message constructor supplies arguments.
     */
    private RequestType requestType;
    private WebView webView;
    private LinearLayout progressContainer;
    private FrameLayout container;
    /**
     * Replaced each time a verifier callback is seen. onResult builds its own runner for the
     * follow-up task.
     */
    private ApiTaskRunner taskRunner;

    /**
     * Stores message in the arguments as well as the field, so onCreate can read it back and keep
     * requestType as POST_MESSAGE when the system recreates the fragment.
     */
    public TwitterOAauthWebViewFragment(String message) {
        this.message = message;
        requestType = RequestType.POST_MESSAGE;
        Bundle args = new Bundle();
        args.putString("message", message);
        setArguments(args);
    }

    /**
     * Builds a dialog that fetches the profile instead, with no message. The system also uses it
     * to recreate a dialog; onCreate then takes a post's message back from the arguments.
     */
    public TwitterOAauthWebViewFragment() {
        requestType = RequestType.GET_TWITTER_USER_DETAILS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = getArguments().getString("message");
            requestType = RequestType.POST_MESSAGE;
        }
    }

    /**
     * Maps the request type to a constructor. For GET_TWITTER_USER_DETAILS the message is ignored.
     */
    public static TwitterOAauthWebViewFragment newInstance(String message, RequestType requestType) {
        switch (requestType) {
        case POST_MESSAGE:
            return new TwitterOAauthWebViewFragment(message);
        case GET_TWITTER_USER_DETAILS:
            return new TwitterOAauthWebViewFragment();
        }
        // Reached only if the enum gains a constant not handled above; a null requestType throws
        // NullPointerException at the switch instead.
        return new TwitterOAauthWebViewFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Strips the title bar and stretches the window. The current attributes are copied first
        // so that only width and height change to MATCH_PARENT, and the window resizes when the
        // soft keyboard opens.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps references to the web view and the progress container, which showWebView swaps
        // once a page finishes loading.
        View v = inflater.inflate(R.layout.fragment_twitter_oauth_webview_fragment, container, false);
        this.container = (FrameLayout) v.findViewById(R.id.container_twitter_diagfragment);
        webView = (WebView) v.findViewById(R.id.webViewOAuth);
        progressContainer = (LinearLayout) v.findViewById(R.id.progress_container_id);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires after every page load, not only the first; hiding the progress view again
                // has no further effect.
                showWebView();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A cheap substring test runs before parsing. Returning null below lets the
                // WebView load every request normally, including the callback itself.
                if (url.contains(AppConstants.OAUTH_VERIFIER_KEY + "=")) {
                    Uri uri = Uri.parse(url);
                    // at last we need to extract out verifier
                    if (uri != null && uri.toString().startsWith("http://oauth-callback.example")) {
                        // For example, with verifier key K, a request to the callback address with
                        // query K=abc passes both checks and starts TwitterOAuthTask with verifier
                        // abc.
                        final String oauthVerifierKey = uri.getQueryParameter(AppConstants.OAUTH_VERIFIER_KEY);
                        // This fragment is the listener, so the OAuth result arrives in onResult.
                        taskRunner = new ApiTaskRunner(TwitterOAauthWebViewFragment.this);
                        TwitterOAuthTask oAuthTask = new TwitterOAuthTask(getActivity(), oauthVerifierKey);
                        taskRunner.execute(oAuthTask);
                       
                    }
                }
                return null;
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Clearing history, form data, cookies and cache means each sign-in starts without a
        // previous login session. removeAllCookie empties the app-wide cookie store, not just this
        // WebView's.
        webView.clearHistory();
        webView.clearFormData();
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        webView.clearCache(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Starts the token fetch only after the views exist; fetchRequestToken ignores the string
        // argument.
        new RequestTokenTask().execute("");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onTaskStarted() {
      }

    @Override
    public void onResult(ApiTask completedTask) {
        // The OAuth task counts as successful only when its response status equals "5000" exactly.
        // Any other status starts no follow-up task and leaves the dialog open.
        if (completedTask instanceof TwitterOAuthTask
                && ((TwitterOAuthTask) completedTask).getResponse().getStatus().equals("5000")) {
            ApiTaskRunner taskRunner = new ApiTaskRunner(this);
            switch (requestType) {
            case POST_MESSAGE:
                // message comes from the constructor or from the arguments restored in onCreate.
                TwitterPostTask twitterPostTask = new TwitterPostTask(getActivity(), message);
                taskRunner.execute(twitterPostTask);
                break;
            case GET_TWITTER_USER_DETAILS:
                taskRunner.execute(new TwitterProfileTask(getActivity()));
            }
        }
        // Any post result closes the dialog; the toast appears only when the status matches.
        if (completedTask instanceof TwitterPostTask) {
            if (((TwitterPostTask) completedTask).getResponse().getStatus().equals("5000")) {
                Toast.makeText(getActivity(), "Posted Tweet", Toast.LENGTH_SHORT).show();
            }
            dismiss();
        }
       if (completedTask instanceof TwitterProfileTask) {
           TwitterProfileTask twitterProfileTask = (TwitterProfileTask) completedTask;
           // The profile reaches the activity only while the fragment is attached and only if the
           // activity implements UserDetailsListener. In every case the dialog is then dismissed.
           if(isAdded() && getActivity() != null && getActivity() instanceof UserDetailsListener){
               ((UserDetailsListener) getActivity()).onUserDetailsLoaded((twitterProfileTask).getResponse()) ;
           }
           dismiss();
        }
    }

    @Override
    public void onProgress(ApiTask completedTask) {
        
    }
    
    /**
     * An inner class, so its callbacks reach this fragment's webView and dialog. doInBackground
     * makes the network call off the main thread, and onPostExecute runs back on the main thread,
     * where loading the URL is allowed.
     */
    class RequestTokenTask extends AsyncTask<String, Void, RequestToken> {

        @Override
        protected RequestToken doInBackground(String... params) {
            return fetchRequestToken(params);
        }

        @Override
        protected void onPostExecute(RequestToken requestToken) {
            onTokenReceived(requestToken);
        }

        protected void onTokenReceived(RequestToken requestToken) {
            // A null token means TwitterSession could not obtain one.
            if (requestToken != null) {
                TRFLog.d("--------------TWITTER REQUEST TOKEN--------------", requestToken.getAuthenticationURL());
                // load our webview!
                webView.loadUrl(requestToken.getAuthenticationURL());
            } else {
                // Failure handling runs only when the fragment is shown as a dialog. The toast
                // also needs an attached activity, and the dismissal needs a live dialog.
                if(getShowsDialog()){
                    if(getActivity() != null && isAdded())
                        Toast.makeText(getActivity(), "Sorry Couldnot contact twitter", Toast.LENGTH_SHORT).show();
                    if(getDialog() != null)
                    getDialog().dismiss();
                }
            }
        }

        protected RequestToken fetchRequestToken(String... params) {
            // Returns the session's cached token once one exists, so later sign-ins reuse the same
            // request token.
            return TwitterSession.getInstance().getRequestToken();
        }
    }

    /**
     * Called from onPageFinished to replace the loading indicator with the page.
     */
    private void showWebView() {
        progressContainer.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }
}
