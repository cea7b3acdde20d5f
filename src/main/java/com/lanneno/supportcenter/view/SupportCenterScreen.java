package com.lanneno.supportcenter.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanneno.R;

/**
 * The support center's help, opened from the help icon of each refund screen: how a refund request
 * goes and what it needs.
 */
public class SupportCenterScreen {
    private final Activity activity;

    public SupportCenterScreen(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sc_help_title)
                .setMessage(R.string.sc_help_message)
                .setPositiveButton(R.string.sc_help_ok, null)
                .show();
    }
}
