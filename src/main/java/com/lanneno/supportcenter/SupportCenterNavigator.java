/*
 * Wraps one Activity and turns support-center navigation requests into Intents started from it,
 * plus a long toast for the sign-in message. Each open method launches one screen. The
 * metro-refund and refund-success variants can instead start the screen for a result, which
 * happens only for request code 100.
 */
package com.lanneno.supportcenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.R;
import com.lanneno.supportcenter.view.activities.ScMetroRefundReasonActivity;
import com.lanneno.supportcenter.view.activities.ScPassSelectionActivity;
import com.lanneno.supportcenter.view.activities.ScRefundReasonActivity;
import com.lanneno.supportcenter.view.activities.ScRefundRequestSuccessActivity;
import com.lanneno.supportcenter.view.activities.ScRefundSummaryActivity;
import com.lanneno.supportcenter.view.activities.ScTakePictureActivity;
import com.lanneno.ui.NFeedBackActivity;

public class SupportCenterNavigator {
    /**
     * Every Intent and the toast use this activity both as context and as launcher.
     */
    public Activity activity;

    public SupportCenterNavigator(Activity activity) {
        this.activity = activity;
    }

    public void openFeedback(){
        Intent intent = new Intent(activity, NFeedBackActivity.class);
        activity.startActivity(intent);
    }

    public void openPassSelection() {
        Intent intent = new Intent(activity, ScPassSelectionActivity.class);
        activity.startActivity(intent);
    }

    public void openRefundReason() {
        Intent intent = new Intent(activity, ScRefundReasonActivity.class);
        activity.startActivity(intent);
    }

    public void openTakePicture() {
        Intent intent = new Intent(activity, ScTakePictureActivity.class);
        activity.startActivity(intent);
    }

    public void openRefundSummary() {
        Intent intent = new Intent(activity, ScRefundSummaryActivity.class);
        activity.startActivity(intent);
    }

    public void openRefundSuccess() {
        Intent intent = new Intent(activity, ScRefundRequestSuccessActivity.class);
        activity.startActivity(intent);
    }

    public void showSignMessage() {
        Toast.makeText(activity, activity.getString(R.string.support_sign_message), Toast.LENGTH_LONG).show();
    }

    public void openMetroRefund(Agency2 company) {
        Intent intent = new Intent(activity, ScMetroRefundReasonActivity.class);
        // Agency2 travels under the key COMPANY, so the target screen has to read that same key;
        // putExtra accepts it only as a Serializable or Parcelable.
        intent.putExtra("COMPANY", company);
        activity.startActivity(intent);
    }

    public void openMetroRefundForResult(Agency2 company, int requestCode) {
        Intent intent = new Intent(activity, ScMetroRefundReasonActivity.class);
        intent.putExtra("COMPANY", company);
        // only request code 100 expects a result
        if (requestCode == 100) {
            activity.startActivityForResult(intent, requestCode);
        } else
            activity.startActivity(intent);
    }


    public void openRefundSuccessForResult(int requestCode) {
        Intent intent = new Intent(activity, ScRefundRequestSuccessActivity.class);
        // only request code 100 expects a result
        if (requestCode == 100) {
            activity.startActivityForResult(intent, requestCode);
        } else
            activity.startActivity(intent);
    }
}
