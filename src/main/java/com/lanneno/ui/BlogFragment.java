/*
 * Shows one web page, whose address comes in through newInstance's "url" argument, in a WebView
 * built in code. The page loads once the host activity is created. A BlogWebViewClient shows a
 * non-cancellable loading dialog when a page starts and dismisses it when the page finishes or
 * fails; on a failure it also toasts the error description. The progressDialog field is shared by
 * these callbacks and the dialog's cancel listener, and null means no dialog is on screen. When
 * the view is torn down, any dialog is dismissed and the WebView is destroyed.
 */
package com.lanneno.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralrobex.dialog.LoadingDialog;
import com.crashlytics.android.Crashlytics;
import com.lanneno.paymentflow.util.AppLogger;

public class BlogFragment extends Fragment {

    private String url;
    private WebView webView;
    private Callback callback;
    private LoadingDialog progressDialog;

    public static BlogFragment newInstance(String url) {

        BlogFragment blogFragment = new BlogFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments Bundle so the address survives fragment re-creation; onCreate
        // reads it back.
        bundle.putString("url", url);
        blogFragment.setArguments(bundle);
        return blogFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // url stays null when the fragment was created without arguments.
            url = getArguments().getString("url");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The WebView is the whole fragment view, with no layout file.
        webView = new WebView(getActivity());
        return webView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on webView, which onCreateView has already created by this point.
        setupWebView();
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps a secure page from loading insecure resources on API 21 and above. Older
            // versions have no such setting.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The client is set before loadUrl so that the first page's start and finish events reach
        // it.
        webView.setWebViewClient(new BlogWebViewClient());

        webView.loadUrl(url);
    }

    public void showProgressDialog(boolean isCancellable) {
        AppLogger.log(getActivity(), "BlogFragment", "Showing prgrs dialog, cancellable :"+isCancellable, 4);
        // The cancel listener clears the field so that a later onPageStarted can show a fresh
        // dialog.
        progressDialog = LoadingDialog.show(getActivity(), null, null, true, isCancellable, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressDialog = null;
            }
        });
    }

    public void dismissProgressDialog() {
        // A second call is a no-op. For example, onReceivedError dismisses the dialog and clears
        // the field, so the following onPageFinished finds null.
        if (null != progressDialog && progressDialog.isShowing()) {
            try {
                AppLogger.log(getActivity(), "BlogFragment", "Dismissing prgrs dialog.", 4);
                progressDialog.dismiss();
                // The field is cleared on success and on failure, so it never keeps a reference to
                // a dismissed dialog.
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before the WebView is destroyed so it does not stay on screen after
        // the view is gone.
        dismissProgressDialog();
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    public interface Callback {
    }

    public class BlogWebViewClient extends WebViewClient implements DialogInterface.OnCancelListener {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Activity activity = getActivity();
            // No dialog is shown while the fragment is detached or its activity is finishing.
            if (activity != null && !activity.isFinishing()) {
                try {
                    if (null == progressDialog) { // It is possible that progress dialog is not removed. So avoiding showing it multiple times
                        showProgressDialog(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppLogger.log(getActivity(), "BlogFragment", "onPageStarted url : "+url, 1);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Also runs after an error, where the earlier dismiss has already cleared the field.
            dismissProgressDialog();
            AppLogger.log(getActivity(), "BlogFragment", "onPageFinished url : "+url, 1);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            AppLogger.log(getActivity(), "BlogFragment", "GOT Page error :e code : "+errorCode + " Desc : "+description, 3);
            try {
                dismissProgressDialog();
                // Exceptions from showing the toast are logged to Crashlytics and swallowed so
                // that the WebView callback itself never throws.
                Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }catch (NullPointerException ex){
                Crashlytics.log("BlogFragment NPE while showing toast message in Blog.");
                ex.printStackTrace();
            }
            catch (Exception e){
                Crashlytics.log("BlogFragment Exception caught while showing toast message in Blog.");
                e.printStackTrace();
            }
        }

        @Override
        @TargetApi(android.os.Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            // Redirect main frame errors to the deprecated overload
            if (req.isForMainFrame()) {
                // Only main-frame failures are forwarded. Sub-resource errors, such as a missing
                // image, produce no toast and leave the dialog up until the page finishes.
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (null != dialog) {
                progressDialog = null;
            }
        }
    }

    /**
     * perform webview back navigation
     */
    public boolean goBack() {
        // Moves back in the WebView's own history and reports true on every call.
        webView.goBack();
        return true;
    }
}
