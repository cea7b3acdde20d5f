/*
 * Shows one of two LazyPay panels, chosen by the launching intent. If the "lazypaystatus" extra is
 * present, successLayout is shown; otherwise lazyPayLayout is. onCreate reads the extras before
 * binding views and only then fills the texts, because updateUi needs both the flag and the views.
 * The main button either starts profile creation in LazyPay mode or closes with result code 1995.
 * The close icon closes with result code 3.
 */
package com.lanneno.paymentflow.userprofile.myprofile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.domain.payment.common.PaymentGateway;
import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;

public class LazyPayStatus extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout lazyPayLayout, successLayout;
    /**
     * False unless the "lazypaystatus" string extra is present. It also stays false when the
     * intent has no extras at all, since the field keeps its default.
     */
    private boolean isSuccess;
    private TextView detailText1, detailText2, detailText3;
    private Button actionButton;
    private ImageView closeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lazy_pay_status);
        readIntentExtras();
        bindViews();
        updateUi();
    }

    private void bindViews() {

        lazyPayLayout = (LinearLayout) findViewById(R.id.llshowlazypay);
        successLayout = (LinearLayout) findViewById(R.id.lllazypaysuccess);
        actionButton = (Button) findViewById(R.id.btn_submit);
        // One listener handles both the main button and the close icon, switching on view id.
        actionButton.setOnClickListener(this);

        detailText1 = (TextView) findViewById(R.id.lpdetail1);
        detailText2 = (TextView) findViewById(R.id.lpdetail2);
        detailText3 = (TextView) findViewById(R.id.lpdetail3);

        closeIcon = (ImageView) findViewById(R.id.iviconcross);
        closeIcon.setOnClickListener(this);
    }

    public void readIntentExtras() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // Only presence counts, not the value. A value stored under that key with a non-String
            // type reads as null and gives false.
            if (extra.getString("lazypaystatus") != null) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        }
    }

    public void updateUi() {
        // Only one layout is made visible here; the other keeps the visibility set in the layout
        // file.
        if (isSuccess) {
            successLayout.setVisibility(View.VISIBLE);
            detailText1.setText(getResources().getString(R.string.string_lazypaysuccess_detail1));
            detailText2.setText(getResources().getString(R.string.string_lazypaysuccess_detail2));
            detailText3.setText(getResources().getString(R.string.string_lazypaysuccess_detail3));
            // The button label is set in code rather than taken from string resources.
            actionButton.setText("OK GOT IT");
        } else {
            lazyPayLayout.setVisibility(View.VISIBLE);
            detailText1.setText(getResources().getString(R.string.string_lazypay_detail1));
            detailText2.setText(getResources().getString(R.string.string_lazypay_detail2));
            detailText3.setText(getResources().getString(R.string.string_lazypay_detail3));
            actionButton.setText("CONTINUE");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_submit:

                // Profile Creation Flow
                if (!isSuccess) {

                    Intent profileCreationIntent = new Intent(LazyPayStatus.this, ProfileCreationActivity.class);
                    // The mode tells ProfileCreationActivity that the flow started from LazyPay.
                    profileCreationIntent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.LAZY_PAY);
                    // Passes the gateway's describe() text as the preselected wallet, and the next
                    // extra turns off changing it.
                    profileCreationIntent.putExtra("WALLET_SELECTED", PaymentGateway.LAZY_PAY.describe(PaymentGateway.LAZY_PAY));
                    profileCreationIntent.putExtra("WALLET_SELECTION_ENABLED", false);
                    // CLEAR_TOP closes activities above an existing ProfileCreationActivity in the
                    // task instead of stacking a second one. This screen then finishes, so back
                    // does not return to it.
                    profileCreationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(profileCreationIntent);
                    finish();
                } else {

                    // The caller tells the outcomes apart by code: 1995 for the success button and
                    // 3 for the close icon. The empty Intent carries no data.
                    setResult(1995, new Intent());
                    finish();
                }
                break;

            case R.id.iviconcross:

                setResult(3);
                finish();
                break;
        }
    }
}
