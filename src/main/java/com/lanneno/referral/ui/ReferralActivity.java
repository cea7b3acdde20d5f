/*
 * Shows the earnings passed in the intent, then asks a ReferralManager for the user's code. When
 * the code arrives through onReferralCodeReady, the activity stores it, displays it and makes the
 * share button visible. A tap on that button sends one shortener request with this activity as its
 * callback. Every callback ends in share(): a successful answer supplies the short link, and
 * either kind of failure falls back to the long link. Because the long link and the message are
 * built from the stored code, sharing depends on onReferralCodeReady having run first.
 */
package com.lanneno.referral.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.ReferralCodeSharedEvent;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.referral.MessagingApp;
import com.lanneno.referral.ReferralCodeListener;
import com.lanneno.referral.ReferralManager;
import com.lanneno.referral.model.ReferralEarningResponse;
import com.lanneno.referral.model.UrlShortenerResponseBody;
import com.ralrobex.error.ErrorType;

import java.util.Collections;

/**
 * Refer-and-earn screen, opened from the wallet once the referral earnings have loaded
 * ("ReferralEarningResponseData"): it shows them, and a signed-in user's referral code that
 * ReferralManager makes from the customer id. Sharing shortens the code's link through the app's
 * shortener (URLSHORTERNER_REQ) and sends it to the messaging app MessagingApp names, or through a
 * chooser when that app is absent, logging "Referral Code Shared".
 */
public class ReferralActivity extends AppCompatActivity implements ReferralCodeListener, ResponseCallback, View.OnClickListener {

    private TextView referralCodeView;
    private View shareButton;
    /**
     * Stays null until onReferralCodeReady sets it; onClick and share read it for both the long
     * link and the message text.
     */
    private String referralCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        referralCodeView = (TextView) findViewById(R.id.referral_code);
        shareButton = findViewById(R.id.referral_share);
        shareButton.setOnClickListener(this);

        // If the extra is absent, the earnings view keeps its layout text. The total goes through
        // String.valueOf, so 100 shows as "100.0" and 120.5 as "120.5"; the count is passed as an
        // int.
        ReferralEarningResponse.ReferralEarningData earnings = (ReferralEarningResponse.ReferralEarningData)
                getIntent().getSerializableExtra("ReferralEarningResponseData");
        if (earnings != null) {
            ((TextView) findViewById(R.id.referral_earnings)).setText(getString(R.string.referral_earnings,
                    String.valueOf(earnings.getTotalEarnings()), earnings.getReferralCount()));
        }

        ReferralManager referralManager = new ReferralManager();
        referralManager.initialize(this);
        // A code is generated only in the CANREFER state; in any other state no code is stored
        // here and the share button is not made visible.
        if (referralManager.state == ReferralManager.ReferralState.CANREFER) {
            referralManager.generateReferralCode();
        }
    }

    @Override
    public void onReferralCodeReady(String referralCode) {
        this.referralCode = referralCode;
        referralCodeView.setText(referralCode);
        shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Each tap creates a new client whose answer comes back to one of the three callbacks
        // below. Each of them calls share, so every answered request opens exactly one share.
        WebRequestClient client = new WebRequestClient(this);
        client.setCallback(this);
        // The body is the single field longUrl, holding the referral link with the code formatted
        // into it.
        client.sendRequestWithBody(RequestType.URLSHORTERNER_REQ, null, null,
                Collections.singletonMap("longUrl", getString(R.string.REFERRAL_LINK_URL, referralCode)));
    }

    private void share(String link) {
        // Setting the package limits the send to the one messaging app.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.referral_share_message, referralCode, link))
                .setPackage(MessagingApp.MESSAGING_APP_PACKAGE);
        String platform = MessagingApp.MESSAGING_APP_PACKAGE;
        // A null result means that app is not installed. The package is then cleared so the
        // chooser lists every app that can send text, and the event records "chooser" as the
        // platform.
        if (send.resolveActivity(getPackageManager()) == null) {
            platform = "chooser";
            send = Intent.createChooser(send.setPackage(null), getString(R.string.referral_share_title));
        }
        startActivity(send);
        // The event is logged right after the share screen starts, whether or not the user goes on
        // to send.
        CleverTapEventManager eventManager = CleverTapEventManager.getInstance(this);
        eventManager.trackEvent(new ReferralCodeSharedEvent.ReferralCodeSharedBuilder().setPlatform(platform)
                .setReferralCode(referralCode).setReferralLink(link).build(), this);
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object response) {
        // The short link is the id field. The cast holds because this screen sends no request
        // other than URLSHORTERNER_REQ.
        share(((UrlShortenerResponseBody) response).getId());
    }

    /** Without a short link the long one is shared. */
    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object response, LannenoException.ErrorCode errorCode) {
        share(getString(R.string.REFERRAL_LINK_URL, referralCode));
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError error) {
        // A network or client failure shares the long link too, so a tap always ends in a share.
        share(getString(R.string.REFERRAL_LINK_URL, referralCode));
    }
}
