package com.lanneno.referral.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.referral.ReferralCodeListener;
import com.lanneno.referral.ReferralManager;

/**
 * Refer-and-earn screen, opened from the wallet once the referral earnings have loaded. A signed-in
 * user is shown the referral code that ReferralManager makes from the customer id.
 */
public class ReferralActivity extends AppCompatActivity implements ReferralCodeListener {

    private TextView referralCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        referralCodeView = (TextView) findViewById(R.id.referral_code);

        ReferralManager referralManager = new ReferralManager();
        referralManager.initialize(this);
        if (referralManager.state == ReferralManager.ReferralState.CANREFER) {
            referralManager.generateReferralCode();
        }
    }

    @Override
    public void onReferralCodeReady(String referralCode) {
        referralCodeView.setText(referralCode);
    }
}
