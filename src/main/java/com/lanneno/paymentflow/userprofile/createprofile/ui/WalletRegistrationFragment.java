/*
 * Loads a registration page in a WebView at the redirect_url from the arguments and turns what the
 * page reports into a PgAuthMethodResponse for the host. onViewCreated reads the arguments first,
 * then hands the URL and a JavaScript interface name to AppWebViewClient. That helper sets up the
 * WebView and calls back onSuccess or onError on this fragment. onSuccess moves to the UI thread
 * and passes the WebView_Response string to handleResponse, which parses it with Gson. onError
 * reduces to onSuccess(null), so on failure the host receives a null response.
 */
package com.lanneno.paymentflow.userprofile.createprofile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralrobex.data.legacy.enums.WalletType;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanneno.R;
import com.lanneno.paymentflow.citrus.signup.model.PgAuthMethodResponse;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.userprofile.AppWebViewClient;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileCreationListener;

public class WalletRegistrationFragment extends BaseFragment implements AppWebViewClient.WebResponseListener {

    /**
     * The host activity, cast in onAttach. It receives every parsed or null result.
     */
    private ProfileCreationListener createProfileListener;

    // views
    private Toolbar toolbar;
    /**
     * Replaced in loadRegistrationPage by the WebView that setupWebView returns.
     */
    private WebView webView;

    // variables
    private String redirectUrl;
    private WalletType selectedWallet;
    private AppWebViewClient webHelper;


    /**
     * Fragments need a public no-argument constructor for recreation. Callers should use
     * newInstance to attach redirect_url and wallet_selected.
     */
    public WalletRegistrationFragment(){}

    public static WalletRegistrationFragment newInstance(Bundle args) {
        WalletRegistrationFragment fragment = new WalletRegistrationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.add_money_web_view, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read first, or loadRegistrationPage passes a null redirect URL.
        readArguments();
        loadRegistrationPage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            createProfileListener = (ProfileCreationListener) context;

        } catch (ClassCastException e) {
            // Rethrown with the host's name, so a host that does not implement the listener fails
            // at attach time.
            throw new ClassCastException(context.toString()
                    + " must implement CreateProfileActionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Same cast as the Context overload, so the listener is set whichever overload the
            // framework calls.
            createProfileListener = (ProfileCreationListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement CreateProfileActionListener");
        }
    }

    private void bindViews(View view) {
        toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        webView = view.findViewById(R.id.web_view);
        // The toolbar in this layout is hidden, leaving the page itself as the only visible
        // content.
        toolbar.setVisibility(View.GONE);

    }

    private void readArguments() {
        Bundle args = getArguments();
        if(args != null) {
            redirectUrl = args.getString("redirect_url");
            selectedWallet = (WalletType) args.getSerializable("wallet_selected");
        }
    }

    private void loadRegistrationPage() {
        webHelper = new AppWebViewClient(getActivity(), this);
        Bundle bundle = new Bundle();
        bundle.putString("requested_url", redirectUrl);
        // The interface name and URL go to AppWebViewClient in a Bundle, under keys
        // JS_INTERFACE_NAME and requested_url.
        bundle.putString("JS_INTERFACE_NAME", "RegistrationResponse");
        webHelper.setArguments(bundle);
        webView = webHelper.setupWebView(webView);
    }

    @Override
    public void onSuccess(Bundle bundle) {
        final Activity activity = getActivity();
        // Once detached there is no activity to post to, so the result is dropped and the host
        // gets no callback.
        if (activity == null) {
            return;
        }
        // WebView JavaScript interface callbacks can arrive off the main thread, so handling is
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bundle != null) {
                    String response = bundle.getString("WebView_Response");
                    AppLogger.log(activity, "WalletRegistrationFragment","Wallet Registration response :" + response, 1);
                    handleResponse(response);
                } else {
                    handleResponse((String)null);
                }
            }
        });

    }

    @Override
    public void onError(Bundle bundle) {
        if (bundle != null) {
            String title = bundle.getString("Error_Title");
            String error = bundle.getString("Error_Message");
        }
        // Title and message are read but not forwarded. Every error reaches the host as a null
        // response through onSuccess.
        onSuccess(null);
    }

    /**
     * A null response is forwarded as a null PgAuthMethodResponse so the host still gets a
     * callback. Malformed JSON is also forwarded as a null PgAuthMethodResponse.
     */
    private void handleResponse(String response) {
        if (response == null) {
            PgAuthMethodResponse authMethodResponse = null;
            if(createProfileListener != null) {
                createProfileListener.handleAuthMethodResponse(authMethodResponse);
            }
        } else {
            PgAuthMethodResponse authMethodResponse;
            try {
                // Any JsonSyntaxException is caught below and becomes a null response, so a bad
                // page result never throws out of this method.
                authMethodResponse = new Gson().fromJson( response, PgAuthMethodResponse.class);
            } catch (JsonSyntaxException e) {
                authMethodResponse = null;
            }
            if(createProfileListener != null) {
                createProfileListener.handleAuthMethodResponse(authMethodResponse);
            }
        }

    }
}
