/*
 * Drives a WebView for a payment or wallet page and reports the outcome to a WebResponseListener.
 * setArguments must run before setupWebView, because the URL and the name under which JsBridge is
 * exposed to page scripts come from that bundle. Results arrive either as a script call into
 * JsBridge or as a redirect to a success URL on the API host, and both reach onSuccess through
 * notifyResponse. Load failures go through PageClient to handleError, which builds a title and
 * message for onError. Each stage also pushes an analytics event.
 */
package com.lanneno.paymentflow.userprofile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrobex.ui.LoadingDialog;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.util.AppLogger;

import java.util.HashMap;

public class AppWebViewClient {

	/**
	 * Used for resources, logging and events. PageClient casts it to Activity when a page starts,
	 * so it must be one.
	 */
	private Context context;
	/**
	 * Shared by the PageClient callbacks. A dialog is created on page start only while this is
	 * null, and it is reset to null on finish, error or cancel so a later page can show a new one.
	 */
	private LoadingDialog progressDialog;

	/**
	 * Null when the single-argument constructor is used; results and errors are then only logged
	 * and tracked.
	 */
	private WebResponseListener listener;

	private String requestedUrl;

	private String jsInterfaceName;

	public AppWebViewClient(Context context) {
		this.context = context;
	}

	public AppWebViewClient(Context context, WebResponseListener listener) {
		this(context);
		this.listener = listener;
	}

	public void setArguments(Bundle arguments) {
		loadArguments(arguments);
	}

	private void loadArguments(Bundle arguments) {
		if (arguments != null) {
			requestedUrl = arguments.getString("requested_url");
			jsInterfaceName = arguments.getString("JS_INTERFACE_NAME");
		}
	}

	/**
	 * This method is responsible for the webview configuration. Javascript is enabled and url is loaded.
	 *
	 * @param view webview from where the request is supposed to load.
	 * @return view completely configured and loaded.
	 */
	public WebView setupWebView(WebView view) {

		WebSettings webSettings = view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Stops an HTTPS page from loading HTTP subresources. The setting exists only from
			// Lollipop on.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		view.addJavascriptInterface(new JsBridge(), jsInterfaceName);

		view.setWebChromeClient(new ProgressChromeClient());
		view.setWebViewClient(new PageClient());

		// Without a URL nothing is loaded and no load event is sent, but the WebView is still
		// configured and returned.
		if (requestedUrl != null) {
			view.loadUrl(requestedUrl);
			sendLoadEvent();
		} else {
			AppLogger.log(context, AppWebViewClient.class.getSimpleName(), "Can not process ... URL missing.", 1);
		}

		enableDebugging();
		return view;
	}

	private void enableDebugging() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// FLAG_DEBUGGABLE is one bit of the flags mask, so the AND is non-zero only for
			// debuggable builds. Contents debugging is a process-wide static switch that affects
			// every WebView in the app.
			boolean debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
			if (debuggable)
				WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	/**
	 * Sent right after loadUrl starts the request, carrying the requested URL.
	 */
	private void sendLoadEvent() {
		HashMap<String, Object> extraParams = new HashMap<>();
		extraParams.put("extra_param_1", requestedUrl);
		CleverTapEventManager ctEm = CleverTapEventManager.getInstance(context);
		ctEm.pushEvent("Webview_load_url_started", AppWebViewClient.class.getName(), "WebViewEvent", extraParams);
	}

	private void sendEvent(String eventName, String content) {
		HashMap<String, Object> extraParams = new HashMap<>();
		extraParams.put("extra_param_1", "WebView Response :"+content);
		CleverTapEventManager ctEm = CleverTapEventManager.getInstance(context);
		ctEm.pushEvent(eventName, AppWebViewClient.class.getName(), "WebViewEvent", extraParams);
	}

	private class JsBridge {
		@JavascriptInterface
		public void parseResponse(String content) {

			AppLogger.log(context, AppWebViewClient.class.getSimpleName(), "WebView response in JsInterface :" + content, 1);
			notifyResponse(content);
			sendEvent("Webview_Payment_Response", content);
		}

		@JavascriptInterface
		public void parse(String content) {

			AppLogger.log(context, AppWebViewClient.class.getSimpleName(), "WebView response in JsInterface :" + content, 1);
			notifyResponse(content);
			sendEvent("Webview_load_Freecharge_Wallet_Response", content);
		}

		@JavascriptInterface
		public void loadWalletResponse(String content) {

			AppLogger.log(context, AppWebViewClient.class.getSimpleName(), "WebView response in JsInterface :" + content, 1);
			notifyResponse(content);
			sendEvent("Webview_load_Citrus_Wallet_Response", content);
		}
	}

	private void notifyResponse(String content) {
		if (listener != null) {
			Bundle result = new Bundle();
			result.putString("WebView_Response", content);
			listener.onSuccess(result);
		}
	}

	public class PageClient extends WebViewClient implements DialogInterface.OnCancelListener {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(AppWebViewClient.class.getName(), "url=" + url);
			boolean isHandled = false;
			// A URL containing both "success" and the API_URL string is reported as success with
			// null content, and returning true keeps the WebView from loading it. Any other URL
			// loads normally.
			if (url.contains("success") && url.contains(context.getString(R.string.API_URL))) {
				AppLogger.log(context, AppWebViewClient.class.getSimpleName(), "Callback url matched... Handling the result", 1);
				notifyResponse(null);
				isHandled = true;
			}

			return isHandled;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			HashMap<String, Object> extraParams = new HashMap<>();
			extraParams.put("extra_param_1", url);
			CleverTapEventManager ctEm = CleverTapEventManager.getInstance(context);
			ctEm.pushEvent("Webview_page_started", AppWebViewClient.class.getName(), "WebViewEvent", extraParams);

			// Skips the dialog while the activity is finishing. Any exception from showing it is
			// printed and ignored so loading carries on.
			if (!((Activity) context).isFinishing()) {
				try {
					if (progressDialog == null ) {
					extraParams.put("extra_param_3", "Progress dialog displayed for url");
					progressDialog = LoadingDialog.show(context, null, null, true, true, this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			AppLogger.log(context, AppWebViewClient.class.getSimpleName(), "onPageStarted url : " + url, 1);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			HashMap<String, Object> extraParams = new HashMap<>();
			extraParams.put("extra_param_1", url);
			// Only a dialog still on screen is dismissed. extra_param_2 records whether the
			// dismissal threw, and it is absent when there was nothing to dismiss.
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
					extraParams.put("extra_param_2", "Progress Dialog dismissed : True");
				}
				catch (Exception e) {
					e.printStackTrace();
					extraParams.put("extra_param_2", "Progress Dialog dismissed : False");
				}
			}

			CleverTapEventManager ctEm = CleverTapEventManager.getInstance(context);
			ctEm.pushEvent("Webview_page_finished", AppWebViewClient.class.getName(), "WebViewEvent", extraParams);

			AppLogger.log(context, AppWebViewClient.class.getSimpleName(), "onPageFinished url : " + url, 1);
		}

		/**
		 * Receives the legacy error callback directly, and also the request-based one forwarded
		 * below. In both cases the dialog is closed, an event is pushed, and handleError notifies
		 * the listener.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			AppLogger.log(context, AppWebViewClient.class.getSimpleName(), "GOT Page error : code : " + errorCode + " Desc : " + description, 3);

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			HashMap<String, Object> extraParams = new HashMap<>();
			extraParams.put("extra_param_1", failingUrl);
			extraParams.put("extra_param_2", "Error code :" + errorCode);
			extraParams.put("extra_param_3", "Description :" + description);

			CleverTapEventManager ctEm = CleverTapEventManager.getInstance(context);
			ctEm.pushEvent("Webview_page_received_error", AppWebViewClient.class.getName(), "WebViewEvent", extraParams);

			handleError(errorCode);
		}

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Only main-frame failures are forwarded, so a failed image or script does not end the
			// flow with an error. WebResourceRequest and WebResourceError need Marshmallow, hence
			// the target annotation.
			if (request.isForMainFrame()) {
				onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Clearing the reference after the user cancels lets the next onPageStarted create a
			// fresh dialog.
			if (dialog != null)
				progressDialog = null;
		}
	}

	/**
	 * Maps a WebViewClient error constant to a user-facing title and message; for example,
	 * ERROR_TIMEOUT gives "Connection Timeout". A code not listed leaves both null, so the event
	 * records "Error message :null" and the listener receives null strings alongside the raw code.
	 */
	private void handleError(int errorCode) {

		String title = null;
		String message = null;

		if (errorCode == WebViewClient.ERROR_AUTHENTICATION) {
			message = "User authentication failed on server";
			title = "Auth Error";
		} else if (errorCode == WebViewClient.ERROR_TIMEOUT) {
			message = "The server is taking too much time to communicate. Try again later.";
			title = "Connection Timeout";
		} else if (errorCode == WebViewClient.ERROR_TOO_MANY_REQUESTS) {
			message = "Too many requests during this load";
			title = "Too Many Requests";
		} else if (errorCode == WebViewClient.ERROR_UNKNOWN) {
			message = "Generic error";
			title = "Unknown Error";
		} else if (errorCode == WebViewClient.ERROR_BAD_URL) {
			message = "Check entered URL..";
			title = "Malformed URL";
		} else if (errorCode == WebViewClient.ERROR_CONNECT) {
			message = "Failed to connect to the server";
			title = "Connection";
		} else if (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
			message = "Failed to perform SSL handshake";
			title = "SSL Handshake Failed";
		} else if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
			message = "Server or proxy hostname lookup failed";
			title = "Host Lookup Error";
		} else if (errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
			message = "User authentication failed on proxy";
			title = "Proxy Auth Error";
		} else if (errorCode == WebViewClient.ERROR_REDIRECT_LOOP) {
			message = "Too many redirects";
			title = "Redirect Loop Error";
		} else if (errorCode == WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME) {
			message = "Unsupported authentication scheme (not basic or digest)";
			title = "Auth Scheme Error";
		} else if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
			message = "Unsupported URI scheme";
			title = "URI Scheme Error";
		} else if (errorCode == WebViewClient.ERROR_FILE) {
			message = "Generic file error";
			title = "File";
		} else if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
			message = "File not found";
			title = "File";
		} else if (errorCode == WebViewClient.ERROR_IO) {
			message = "The server failed to communicate. Try again later.";
			title = "IO Error";
		}

		HashMap<String, Object> extraParams = new HashMap<>();
		extraParams.put("extra_param_1", "Error code :" + errorCode);
		extraParams.put("extra_param_2", "Error message :" + message);

		CleverTapEventManager ctEm = CleverTapEventManager.getInstance(context);
		ctEm.pushEvent("Webview_error", AppWebViewClient.class.getName(), "WebViewEvent", extraParams);

		if (listener != null) {
			Bundle result = new Bundle();
			result.putString("Error_Title", title);
			result.putString("Error_Message", message);
			result.putInt("Error_Code", errorCode);
			listener.onError(result);
		}
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Both callbacks receive a Bundle. onSuccess holds the page content under "WebView_Response",
	 * which is null after a redirect match. onError holds "Error_Title", "Error_Message" and
	 * "Error_Code".
	 */
	public interface WebResponseListener {
		void onSuccess(Bundle result);

		void onError(Bundle result);
	}
}
