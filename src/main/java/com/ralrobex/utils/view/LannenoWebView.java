/*
 * Hosts a JavaScript-enabled WebView inside an inflated layout that also holds a progress panel
 * and a no-internet panel with a reload button. The Context that builds the view must implement
 * WebViewCallback. Each constructor stores that context in a static field and then calls
 * initViews. initViews wires the reload button, configures the WebView from the callback, installs
 * a WebViewClient and loads the callback's URL. The client toggles the panels: a page start shows
 * progress, a finished page hides it and notifies the callback, and a main-frame error swaps the
 * WebView for the no-internet panel until reload is pressed.
 */
package com.ralrobex.utils.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralrobex.utils.R;

/**
 * A webview class
 */
public class LannenoWebView extends LinearLayout {

    /**
     * Static, so every instance shares it and each constructor overwrites it with its own context.
     */
    private static Context appContext;

    private LinearLayout progressLayout;
    private LinearLayout noInternetLayout;

    private Button reloadButton;
    private WebView webView;

    /**
     * Supplies the URL, the zoom setting, the optional JavaScript bridge and the page-finish and
     * URL-override hooks.
     */
    private WebViewCallback callback;

    public LannenoWebView(Context context) {
        super(context);
        appContext = context;

        initViews();
    }

    public LannenoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;

        initViews();
    }

    public LannenoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context;

        initViews();
    }

    private void initViews() {

        // Precondition: the context given to the constructor must implement WebViewCallback,
        // otherwise this cast throws ClassCastException and the view cannot be built.
        callback = ((WebViewCallback) appContext);

        // inflate layout
        View view = inflate(appContext, R.layout.layout_lanneno_webview, this);

        progressLayout = (LinearLayout) view.findViewById(R.id.llWebViewProgress);
        noInternetLayout = (LinearLayout) view.findViewById(R.id.llNoInternet);

        reloadButton = (Button) view.findViewById(R.id.reload);
        webView = (WebView) view.findViewById(R.id.webview);

        // Hidden at start; only onReceivedError makes it visible.
        noInternetLayout.setVisibility(GONE);

        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                noInternetLayout.setVisibility(GONE);

                // clear the current page before loading the url again
                webView.loadUrl("about:blank");
                // The URL is asked of the callback again on each click, so a changed value is
                // picked up. The WebView stays hidden until onPageStarted shows it again.
                webView.loadUrl(callback.getWebViewUrl());
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(callback.isBuiltInZoomControlsEnabled());
        // The bridge is added only when both the object and the name are non-null; otherwise page
        // scripts get no interface.
        if(callback.getJsInterface() != null
                && callback.getJsInterfaceName() != null)
            webView.addJavascriptInterface(callback.getJsInterface(), callback.getJsInterfaceName());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // OPEN THE APP'S OWN SCHEME LINKS THROUGH AN INTENT
                boolean result = false;
                // contains matches the scheme anywhere in the URL, not only as a prefix. Returning
                // true stops the WebView from loading the URL itself.
                if(url.contains("commuteapp://")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(url));
                    appContext.startActivity(browserIntent);

                    result = true;
                } else
                    result = callback.shouldOverrideUrlLoading(view, url);

                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // SHOW PROGRESS WHEN PAGE STARTS LOADING
                progressLayout.setVisibility(VISIBLE);
                // Makes the WebView visible again after an error hid it.
                webView.setVisibility(VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // HIDE PROGRESS WHEN PAGE IS LOADED
                progressLayout.setVisibility(GONE);

                // CALLBACK FOR ANY CUSTOM STUFF TO BE DONE
                callback.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors from sub-resources such as images or scripts are ignored, so they don't
                // replace a page whose main document loaded.
                if (!request.isForMainFrame())
                    return;
                // ON ERROR SHOW NO INTERNET AVAILABLE LAYOUT
                noInternetLayout.setVisibility(VISIBLE);
                webView.setVisibility(GONE);
            }
        });

        // load url
        String webViewUrl = callback.getWebViewUrl();
        // Runs during construction, so the first load starts as soon as the view is built.
        webView.loadUrl(webViewUrl);
    }

    /**
     * Given to page scripts when the callback returns it from getJsInterface; pgResponse is
     * reachable from JavaScript because of its annotation.
     */
    public static class JsToastInterface {

        @JavascriptInterface
        public void pgResponse(String message) {
            // Uses the context of the last constructed LannenoWebView, because appContext is static.
            Toast toast = Toast.makeText(appContext.getApplicationContext(), message, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Implemented by the Context that creates the view, as required by the cast in initViews.
     */
    public interface WebViewCallback {
        public JsToastInterface getJsInterface();
        public String getJsInterfaceName();
        public String getWebViewUrl();
        public boolean isBuiltInZoomControlsEnabled();
        public boolean shouldOverrideUrlLoading(WebView view, String url);
        public void onPageFinished();
    }
}
