/*
 * Gives payment-flow activities common UI helpers: a toolbar with a back arrow, a tracked progress
 * dialog and soft-keyboard hiding. It also reports client errors to CleverTap and shows a snackbar
 * message chosen by error type. The progress dialog reference lives in mDialog. Each show call
 * overwrites it, and hideProgressBar dismisses only the dialog it currently holds.
 */
package com.lanneno.paymentflow.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.support.design.widget.Snackbar;

import com.ralrobex.dialog.LoadingDialog;
import com.ralrobex.error.ErrorType;
import com.ralrobex.permission.PermissionManager;
import com.ralrobex.utils.SnackbarUtils;
import com.valrebex.fernando.bt.view.activity.BaseActivity;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.NoNetworkDialog;
import com.lanneno.paymentflow.volleycode.RequestType;

import java.util.HashMap;

/**
 * Base class for all the activities in payment flow.
 */
public class BasePaymentFlowActivity extends BaseActivity {
    private static final String TAG = "BasePaymentFlowActivity";
    protected PermissionManager mPermissionManager;
    protected Toolbar toolbar;
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        // The light back-arrow drawable is the default up indicator for subclasses that pass no
        // icon.
        initToolbar(toolbar, R.drawable.ic_indicator_go_back_light);
    }

    @Override
    protected void initToolbar(Toolbar toolbar, int navigationIcon) {
        // A null toolbar leaves the action bar untouched. Once setSupportActionBar runs,
        // getSupportActionBar returns that toolbar, so the calls after it have a bar to configure.
        if(toolbar != null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(navigationIcon);}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button acts as back: super.onBackPressed runs here, and the item still reaches
        // the parent handler, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Show dialog with prompt to check the network connectivity.
     */
    public void showNoNetworkDialog(Class mContext) {
        // Passes this activity as the host, together with the given Class, on to NoNetworkDialog.
        NoNetworkDialog.showNoNetworkDialog(this, mContext);
    }

    /**
     * Shows a non-cancellable progress dialog.
     */
    public void showProgressBar() {
        showProgressBar(false);
    }

    public void showProgressBar(boolean isCancelable) {
        AppLogger.log(this, TAG, "Showing prgrs dialog, cancellable :" + isCancelable, 4);
        // When the dialog is cancellable, cancelling it dismisses it and clears mDialog, so a
        // later hideProgressBar does nothing.
        mDialog = LoadingDialog.showDialog(this, null, null, true, isCancelable, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                mDialog = null;

            }
        });

    }
    /**
     * Show a progress bar with desired Message.
     *
     */
    public void showProgressBarWithMessage(Activity mActivity, boolean isCancelable, String message) {
        AppLogger.log(this, TAG, "Showing prgrs dialog with message, cancellable :" + isCancelable, 4);

        // The dialog is shown on the activity passed in rather than on this one. Its cancel
        // listener only clears mDialog and does not call dismiss itself.
        mDialog = LoadingDialog.showDialog(mActivity, null, message, true, isCancelable,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        mDialog = null;

                    }
                });
    }

    public void hideProgressBar() {
        // The dialog is dismissed only while it is showing; a held dialog that is already hidden
        // keeps its reference. If dismiss throws, the trace is printed and the reference is still
        // cleared.
        if (mDialog != null && mDialog.isShowing()) {
            try {
                AppLogger.log(this, TAG, "Dismissing prgrs dialog.", 4);
                mDialog.dismiss();
                mDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
                mDialog = null;
            }
        }
    }

    protected void hideSoftKeypad(IBinder windowToken) {
        // INPUT_METHOD_SERVICE yields an InputMethodManager, hence the cast. Flag 0 hides the
        // keyboard with no extra conditions.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public void sendClientErrorEvent(RequestType requestType, ErrorType errorType, String apiName) {
        // Builds one Client_Error_Response event, with apiName as its second argument. Four extra
        // params mark it as a failure from the client side and carry the request type and error
        // type, each appended to a fixed label through string concatenation.
        HashMap<String, Object> params = new HashMap<>();
        params.put("extra_param_1", "Status : Failure");
        params.put("extra_param_2", "Error source : Client");
        params.put("extra_param_3", "RequestType :" + requestType);
        params.put("extra_param_4", "ErrorType :" + errorType);

        CleverTapEventManager.getInstance(this)
                .sendInstrumentedEvent("Client_Error_Response", apiName, "ApiResponse", params);
    }

    public void displayErrorMsgBasedOnType(ErrorType type){
        String msg ;
        // A null type throws NullPointerException at the switch. Timeout, server and no-internet
        // errors each map to their own string, and every other type falls back to the server error
        // message.
        switch (type){
            case TIMEOUT_ERROR:  msg = getString(R.string.err_timeout_msg);
                break;
            case SERVER_ERROR: msg = getString(R.string.err_server_msg);
                break;
            case NO_INTERNET_ERROR: msg = getString(R.string.no_internet_msg);
                break;
            default:  msg = getString(R.string.err_server_msg);
        }
        // The snackbar is anchored on the activity's root content view and stays for
        // Snackbar.LENGTH_LONG.
        SnackbarUtils.showWithDuration(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
    }
}
