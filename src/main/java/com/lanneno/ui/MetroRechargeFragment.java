/*
 * Hosts a metro recharge web page in a WebView and exposes a JavaScript bridge to it. onCreateView
 * inflates the layout, binds the views and then calls setupWebView. setupWebView enables scripting
 * and storage, registers the bridge as AndroidJSBridge, installs a client that switches to an
 * error layout when a load fails, and loads the URL taken from the arguments. The client records
 * each page it starts in pageUrl. Before reading or writing shared preferences, the bridge's get
 * and set methods compare that page with the starting URL.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralrobex.utils.SnackbarUtils;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanneno.R;
import com.lanneno.utils.TransUtils;
import com.lanneno.utils.WizRocketTracker;
import com.garrerel.common.logging.TRFLog;

import java.util.HashMap;

public class MetroRechargeFragment extends Fragment{

	private WebView webView;
	private LinearLayout errorLayout;
	private String url;
	private View rootView;
	private ProgressDialog progressDialog;
	private FragmentListener listener;
	/**
	 * Cleared by a load error and checked in onPageFinished; once it is false, the web view is not
	 * made visible again until setupWebView sets it back to true.
	 */
	boolean pageLoaded = true;
	/**
	 * Written on the UI thread by onPageStarted and read by isTrustedPage during bridge calls,
	 * which WebView runs on a separate thread; this is why the field is volatile.
	 */
	private volatile String pageUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
            this.url = getArguments().getString("");
        }
	}
	 
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_metro_recharge, container, false);
		// initViews must run before setupWebView, because setupWebView uses the webView and
		// errorLayout fields that initViews assigns.
		initViews();
		setupWebView();
		return rootView;
    }
	 
	 public void initViews() {
	        webView = (WebView) rootView.findViewById(R.id.webview);
	        errorLayout = (LinearLayout) rootView.findViewById(R.id.error_layout);
	        progressDialog = new ProgressDialog(getActivity());
	        progressDialog.setMessage("Loading...");
	        webView.setVisibility(View.VISIBLE);
	        errorLayout.setVisibility(View.GONE);
	  }
	 
	 @Override
	    public void onDetach() {
	        super.onDetach();
	        this.listener = null;
	 }
	 
	public interface FragmentListener {
			    
	}

	private void setupWebView() {
		 pageLoaded = true;
	        webView.getSettings().setJavaScriptEnabled(true);
	        webView.getSettings().setDomStorageEnabled(true);
	        webView.getSettings().setDatabaseEnabled(true);
	        
	        webView.setWebChromeClient(new WebChromeClient());

	        final Activity activity = getActivity();
	        try{
	        	// Exposes the JsBridge methods marked JavascriptInterface to page script under the
	        	// global name AndroidJSBridge; if this fails, the exception is logged and the page
	        	// still loads without the bridge.
	        	webView.addJavascriptInterface(new JsBridge(activity), "AndroidJSBridge");
	        }catch (Exception e) {
	        	 TRFLog.e("MetroFragment", e.getMessage());
			}
	        
	        // The database path is set explicitly only on versions before KitKat, pointing into
	        // the app's data directory.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
	            webView.getSettings().setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");
	        }

	        webView.setWebViewClient(new WebViewClient() {
	            @Override
	            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	                Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
	            }
	        });
	        
	        // On a load error this client hides the web view behind the error layout and clears
	        // pageLoaded, so a later onPageFinished will not bring the web view back.
	        webView.setWebViewClient(new WebViewClient() {
	             
	            @Override
	            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	                super.onReceivedError(view, errorCode, description, failingUrl);
	                webView.setVisibility(View.GONE);
	                errorLayout.setVisibility(View.VISIBLE);
	                pageLoaded = false;
	            }
	 
	            @Override
	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
	                super.onPageStarted(view, url, favicon);
	                // Recording each URL the web view starts loading lets isTrustedPage judge the
	                // page now being shown rather than the one first requested.
	                pageUrl = url;
	            }
	 
	            @Override
	            public void onPageFinished(WebView view, String url) {
	                super.onPageFinished(view, url);
	                 
	                // The dialog is dismissed and the web view restored only while the dialog is
	                // showing; the restore is also skipped if any error has arrived since
	                // setupWebView ran.
	                if (progressDialog.isShowing()) {
	                	progressDialog.dismiss();          
	                	if (pageLoaded)
	                	{
	                		  errorLayout.setVisibility(View.GONE);
	                		  webView.setVisibility(View.VISIBLE);
	                	}
	                	
	    			}
	            }
	        });
	 
	        // The page being opened is the given one until the WebView reports another.
	        pageUrl = url;
	        webView.loadUrl(url);
	    }
	
	
	 /**
	  * Steps back in the WebView history and always reports true, whether or not there was a page
	  * to go back to.
	  */
	 public boolean goBack(){
		 webView.goBack();
		 return true;
	 }
	 
	 private boolean isTrustedPage() {
		 String current = pageUrl;
		 if (current == null || url == null) return false;
		 Uri start = Uri.parse(url);
		 Uri page = Uri.parse(current);
		 // A page counts as matching when its host and scheme equal the starting URL's, both
		 // compared case-insensitively, with port and path ignored. For example, a start on https
		 // host H matches a page on host h, but not a page served over http on H. A missing page,
		 // a missing starting URL, or a null starting host or scheme all give false.
		 return start.getHost() != null && start.getHost().equalsIgnoreCase(page.getHost())
				 && start.getScheme() != null && start.getScheme().equalsIgnoreCase(page.getScheme());
	 }
	 
	 
	 /**
	  * Handed to the WebView as AndroidJSBridge; each public method marked JavascriptInterface can
	  * be called from page script and runs off the UI thread.
	  */
	 public class JsBridge {
			
			public Context context;
			public CleverTapAPI analytics;
			
			public JsBridge(Context context) {
				this.context = context;
				analytics = null;
				try
				{
					analytics = CleverTapAPI.getInstance(context);
				}
				catch(Exception e)
				{
					// analytics stays null if the instance cannot be created
				}
			}
				
			@JavascriptInterface
			public String get(String key) {
				// Only pages on the starting URL's host and scheme may read preferences; any other
				// page gets an empty string, the same result as a missing key.
				if (!isTrustedPage()) return "";
				SharedPreferences dayNightSettings = PreferenceManager.getDefaultSharedPreferences(context);
				return dayNightSettings.getString(key, "");
			}
			
			@JavascriptInterface
			public void set(String key, String value) {
				if (!isTrustedPage()) return;
				// commit writes synchronously, so this bridge thread blocks until the value is
				// stored.
				SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
				e.putString(key, value);
				e.commit();
			}
			
			@JavascriptInterface
			public void showNotification(String message) {
				// The snackbar is anchored to the activity's content root, so context must be an
				// Activity, which setupWebView passes in.
				View rootView = ((Activity)context).findViewById(android.R.id.content);
				SnackbarUtils.showWithDuration(rootView, message, 0);
			}
			
			@JavascriptInterface
			public String getEmailAccount() {
				Activity activity = (Activity) context;
				String account = TransUtils.getContactEmail(activity);
				return account;
			}
			
			@JavascriptInterface
			public void openFeedback() {
				Intent intent = new Intent(context, NFeedBackActivity.class);
				// The NEW_TASK flag lets the start succeed from whatever context the bridge holds.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}


			@JavascriptInterface
			public void fireEvent(final String eventName, final String data) {
				// data is parsed as a JSON object into a name-to-value map, using Gson's default
				// types, for example Double for numbers. analytics may still be null if the
				// CleverTap instance could not be created, and it is passed on unchanged.
				Gson gson = new Gson();
				java.lang.reflect.Type stringStringMap = new TypeToken<HashMap<String, Object>>() {}.getType();
				HashMap<String,Object> map = gson.fromJson(data, stringStringMap);
				
				WizRocketTracker.pushEvent(analytics, eventName, map);
			}

			
		};
}
