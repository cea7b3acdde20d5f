/*
 * Wi-Fi helper callback target that acts on one event: when onSmartSwitchOn fires, it shows a
 * dialog on the UI thread that offers to open the Wi-Fi settings. Permission results are forwarded
 * to the injected LocationPermissionPresenter, and the injected AnalyticsClient is handed out
 * through the callback interface. The other Wi-Fi and scan callbacks are empty or return null. The
 * activity, presenter and analytics client are field-injected and must be set before any callback
 * arrives.
 */
package com.ralrobex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import com.ralrobex.domain.conductor.LocationPermissionPresenter;
import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.utils.ProgressDialogUtils;
import com.ralrobex.utils.dialog.GenericDialog;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.WifiHelperCallback;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.interactor.ApEntry;
import com.common.resources.R;

import java.util.List;

import javax.inject.Inject;

public class SmartSwitchActivity extends BaseActivity2 implements WifiHelperCallback,
        WifiHelperCallback.WifiScanCallback {

    public WifiChipHolder wifiController;
    @Inject
    public AnalyticsClient eventManager;

    @Inject
    public Activity activity;

    @Inject
    public LocationPermissionPresenter permissionHandler;

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so the presenter can act on the location permission outcome.
        permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public AnalyticsClient getCleverTapEventManager() {
        return this.eventManager;
    }

    @Override
    public void onCustomFailure(WifiStateEvent event) {

    }

    @Override
    public void onObtainToken(String s) {

    }

    /**
     * Returns null for any scan result list, including an empty one.
     */
    @Override
    public ApEntry onScanResultsFound(List<ApEntry> list) {
        return null;
    }

    @Override
    public void onAlgoFinished() {

    }

    @Override
    public String getDataToSend() {
        return null;
    }

    @Override
    public void onDataReceived(String encryptedData) {
    }

    @Override
    public void onCommunicationCompleted() {

    }

    @Override
    public void onSmartSwitchOn() {
        // runOnUiThread runs the block on the main thread, at once if the caller is already there,
        // because the dialog must be created and shown there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                final SpannableString styledMessage = buildSmartSwitchMessage(activity);

                // Closes any progress dialog still showing before the prompt appears.
                ProgressDialogUtils.dismiss();
                final GenericDialog dialog = new GenericDialog(activity);

                dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(String buttonType) {
                        // POSITIVE only opens the settings and leaves the dialog up; NEGATIVE and
                        // any other button type fall through to dismiss.
                        switch (buttonType) {
                            case "POSITIVE":
                                openWifiSettings(activity);
                                break;
                            case "NEGATIVE":
                            default:
                                dialog.dismiss();
                        }
                    }
                });
                // Cancelable, so the back button also closes the dialog.
                dialog.setCancelable(true);
                dialog.setMessage(styledMessage);
                dialog.setTitleText("");
                dialog.setNegativeVisibility(View.VISIBLE);
                dialog.setTitleVisibility(View.GONE);
                dialog.setPositiveText("SETTINGS");
                dialog.show();
            }
        });
    }


    /**
     * Checking resolveActivity first avoids ActivityNotFoundException on devices without a Wi-Fi
     * settings screen; in that case nothing happens.
     */
    private static boolean canResolveIntent(final Context context, final Intent intent) {
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    private void openWifiSettings(final Context context) {
        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (canResolveIntent(context, intent)) {
            context.startActivity(intent);
        }
    }

    private SpannableString buildSmartSwitchMessage(final Context context) {
        SpannableString spannable;
        // Below Android M the lollipop text gets one bold range; M and later use the marshmallow
        // text with two.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            final String message = context.getString(R.string.samsung_smart_switch_lollipop);
            spannable = new SpannableString(message);
            // Span ends are exclusive, so 12 to 15 bolds characters 12, 13 and 14; setSpan throws
            // IndexOutOfBoundsException if the text is shorter than the end index.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 12, 15, 0);
        } else {
            final String message = context.getString(R.string.samsung_smart_switch_marshmallow);
            spannable = new SpannableString(message);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 12, 15, 0);
            // Bolds characters 105 to 108 of the marshmallow text, so that string must be at least
            // 109 characters long.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 105, 109, 0);
        }
        return spannable;

    }
}
