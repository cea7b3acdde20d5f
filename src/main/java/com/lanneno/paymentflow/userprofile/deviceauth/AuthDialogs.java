/*
 * Builds and shows the device-authorization and logout dialogs, each a GenericDialog on the given
 * Activity. Every method sets a click listener that dismisses the dialog before forwarding the
 * button type, and takes its texts from string resources. When messageFromServer is null it falls
 * back to a default resource message, and it shows the dialog only if the activity is not
 * finishing. The methods differ in cancelability, in whether the negative button is visible and in
 * which button types reach the callback.
 */
package com.lanneno.paymentflow.userprofile.deviceauth;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ralrobex.utils.dialog.GenericDialog;
import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

public class AuthDialogs {

    private Context context;

    public AuthDialogs(Context context) {
        this.context = context;
    }

    /**
     * Asks the user to authorize this device. Both buttons are visible and every button type is
     * forwarded to callback, which may be null.
     */
    public void showAuthorizeDialog(final Activity activity,
                                    String messageFromServer,
                                    GenericDialog.ButtonClickListener callback) {
        final GenericDialog dialog = new GenericDialog(activity);

        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String buttonType) {
                // Dismissing before forwarding means the callback can open another dialog without
                // this one still on screen.
                dialog.dismiss();
                if (callback != null) callback.onButtonClick(buttonType);
            }
        });

        // Not cancelable, so the dialog is meant to close only through one of its buttons.
        dialog.setCancelable(false);
        dialog.setPositiveText(activity.getResources().getString(R.string.txt_authorize));
        dialog.setTitleText(activity.getResources().getString(R.string.title_authorize_device));

        // Only null falls back to the default message; an empty string from the server is shown as
        // is.
        String msgToShow = (messageFromServer == null) ?
                activity.getResources().getString(R.string.message_authorize_device) : messageFromServer;

        dialog.setMessage(msgToShow);
        dialog.setNegativeVisibility(View.VISIBLE);
        // Skips showing when the activity is finishing, so no dialog window is attached to an
        // activity that is going away.
        if(!activity.isFinishing())
            dialog.show();
    }


    /**
     * Tells the user the device limit is reached. It shows a single acknowledgement button and,
     * unlike the other dialogs, can be cancelled.
     */
    public void showMaxDevicesDialog(final Activity activity,
                                    String messageFromServer,
                                    GenericDialog.ButtonClickListener callback) {
        final GenericDialog dialog = new GenericDialog(activity);

        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String buttonType) {
                dialog.dismiss();
                if (callback != null) callback.onButtonClick(buttonType);
            }
        });

        dialog.setCancelable(true);
        dialog.setPositiveText(activity.getResources().getString(R.string.ok_got_it));

        dialog.setTitleText(activity.getResources().getString(R.string.title_authorize_device_max_num));

        String msgToShow = (messageFromServer == null) ?
                activity.getResources().getString(R.string.message_authorize_device_max_num) : messageFromServer;

        dialog.setMessage(msgToShow);

        dialog.setNegativeVisibility(View.GONE);
        if(!activity.isFinishing())
            dialog.show();
    }


    /**
     * The negative button is forwarded straight to callback. A positive tap is not forwarded; it
     * starts profile setup, and once that completes it opens showLoginDialog with the same
     * callback. For example, tapping Logout, finishing setup and then tapping Login delivers
     * "POSITIVE" to the caller from the login dialog, not from this one.
     */
    public void showLogoutConfirmDialog(final Activity activity, String messageFromServer, final GenericDialog.ButtonClickListener callback) {
        final GenericDialog dialog = new GenericDialog(activity);

        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String buttonClicked) {
                dialog.dismiss();

                if ("POSITIVE".equals(buttonClicked)) {
                    UserProfileManager userProfileManager = new UserProfileManager(activity, null);
                    userProfileManager.startProfileSetup(new UserProfileManager.ProfileCallback() {
                        @Override
                        public void onComplete() {
                            showLoginDialog(activity, null, callback);
                        }
                    });
                } else {
                    if (callback != null) callback.onButtonClick(buttonClicked);
                }
            }
        });

        dialog.setCancelable(false);
        dialog.setPositiveText(activity.getResources().getString(R.string.txt_logout));
        dialog.setTitleText(activity.getResources().getString(R.string.title_logout_confirmation));

        String msgToShow = (messageFromServer == null) ?
                activity.getResources().getString(R.string.msg_logout_confirmation) : messageFromServer;
        dialog.setMessage(msgToShow);

        dialog.setNegativeVisibility(View.VISIBLE);

        if(!activity.isFinishing())
            dialog.show();

    }


    /**
     * Only "POSITIVE" is forwarded. Any other button type is dropped after the dialog is
     * dismissed, and the negative button is hidden.
     */
    public void showLoginDialog(Activity activity, String messageFromServer, final GenericDialog.ButtonClickListener callback) {

        final GenericDialog dialog = new GenericDialog(activity);

        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String buttonClicked) {
                dialog.dismiss();
                if("POSITIVE".equals(buttonClicked)) {
                    if(callback != null) callback.onButtonClick(buttonClicked);
                }
            }
        });

        dialog.setCancelable(false);
        dialog.setPositiveText(activity.getResources().getString(R.string.txt_login));
        dialog.setTitleText(activity.getResources().getString(R.string.title_logout_status));

        String msgToShow = messageFromServer == null ?
                activity.getResources().getString(R.string.msg_logout_status) : messageFromServer;
        dialog.setMessage(msgToShow);

        dialog.setNegativeVisibility(View.GONE);

        if(!activity.isFinishing())
            dialog.show();
    }


    /**
     * Reports a failed authorization with one acknowledgement button. Every button type is
     * forwarded to callback.
     */
    public void showAuthFailedDialog(final Activity activity, String messageFromServer,
                                     GenericDialog.ButtonClickListener callback) {

        final GenericDialog dialog = new GenericDialog(activity);

        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String buttonClicked) {
                dialog.dismiss();
                if(callback != null) callback.onButtonClick(buttonClicked);
            }
        });

        dialog.setCancelable(false);
        dialog.setPositiveText(activity.getResources().getString(R.string.ok_got_it));
        dialog.setTitleText(activity.getResources().getString(R.string.title_general_authorization_failed));


        String msgToShow = messageFromServer == null ?
                activity.getResources().getString(R.string.message_authorization_failed) : messageFromServer;
        dialog.setMessage(msgToShow);
        dialog.setNegativeVisibility(View.GONE);

        if(!activity.isFinishing())
            dialog.show();
    }

}
