/*
 * Shows a dialog telling the user there is no internet, with a button that opens the system
 * settings. Through CleverTapEventManager it records an event when the dialog is shown and one for
 * each button outcome. Failures to launch settings are logged at error level and don't propagate.
 */
package com.lanneno.paymentflow.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralrobex.logger.account.WifiStatus;
import com.ralrobex.utils.dialog.GenericDialog;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapEventManager;

public final class NoNetworkDialog extends WifiStatus {

    /**
     * targetClass is used only for its name, which labels every recorded event. It must not be
     * null, because getName is called before the dialog is built.
     */
    public static void showNoNetworkDialog(final Context context, final Class targetClass) {
        CleverTapEventManager.getInstance(context).recordEvent("Show no network dialog",
                targetClass.getName(), "Volley", null);
        GenericDialog noInternetDialog = new GenericDialog(context);
        noInternetDialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String tagName) {
                // Putting the constant first keeps a null tagName from throwing. An unknown tag
                // records nothing.
                if ("POSITIVE".equals(tagName)) {
                    //launch setting screen
                    CleverTapEventManager.getInstance(context).recordEvent("Nw_dlg_setting_clicked",
                            targetClass.getName(), "UI", null);
                    try {
                        Intent intent = new Intent();
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(android.provider.Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    } catch (final ActivityNotFoundException e) {
                        AppLogger.log(context, "NetworkClient",
                                "Activity not found for no internet setting.", 3);
                        e.printStackTrace();
                    } catch (Exception e) {
                        AppLogger.log(context, "NetworkClient",
                                "Exception while launching setting activity for no internet.", 3);
                        e.printStackTrace();
                    }
                } else if ("BACK".equals(tagName)) {
                    //Handled on backpress
                    CleverTapEventManager.getInstance(context).recordEvent("Nw_dlg_back_btn_clicked",
                            targetClass.getName(), "UI", null);
                } else if ("NEGATIVE".equals(tagName)) {
                    CleverTapEventManager.getInstance(context).recordEvent("Nw_dlg_cancel_btn_clicked",
                            targetClass.getName(), "UI", null);
                }
            }
        });
        noInternetDialog.setCancelable(false);
        noInternetDialog.setPositiveText(context.getString(R.string.settings));
        noInternetDialog.setTitleText(context.getString(R.string.no_internet_title));
        noInternetDialog.setMessage(context.getString(R.string.no_internet_msg));
        // The negative button is made visible, which gives the NEGATIVE outcome; its label is left
        // to GenericDialog.
        noInternetDialog.setNegativeVisibility(View.VISIBLE);
        noInternetDialog.show();
    }
}
