/*
 * Shows the wallet balance screen. onCreate binds the views and displays a balance passed in the
 * intent. Each onResume then checks for an auth token. Without one it launches profile creation
 * with request code 1006; with one it sets up the payment gateway, requests the balance and places
 * the history fragment. Results return through the ResponseCallback methods: a balance response
 * fills the balance and expiry text, and a referral response opens the referral screen. Cancelling
 * profile creation closes this screen.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.l1.PaymentOptionDetail;
import com.ralrobex.domain.payment.l2.PaymentOption;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.lanneno.agency.nmmt.ui.WebPageActivity;
import com.lanneno.databinding.ActivityLannenoCashBinding;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.referral.model.ReferralEarningResponse;
import com.lanneno.referral.ui.ReferralActivity;
import com.lanneno.transactions.ui.LannenoCashHistoryFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Shows the Lanneno Cash wallet balance, its expiry and a short transaction history. The screen
 * requires a signed-in profile.
 */
public class LannenoCashActivity extends CitrusBaseActivity implements View.OnClickListener, ResponseCallback {


    private ActivityLannenoCashBinding binding;
    private TextView balanceText, expiryText;
    private LinearLayout referralLayout;
    /**
     * Text built from the balance response and written to the views by updateBalanceViews.
     */
    private String expiryString, balanceString;
    private ImageView tncIcon, dropDownIcon;
    private RelativeLayout seeAllLayout;


   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_lanneno_cash);
        bindViews();
        readBalanceFromIntent();
        // toolbar is the inherited field assigned in bindViews, so bindViews must run before this
        // line.
        initToolbar(toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from profile creation. The balance fetch and
        // fragment replacement therefore repeat each time the screen comes back.
        if(checkProfileExists()){
            startPayment();
        }

    }

    private void startPayment() {
        initPaymentGateway(this, PaymentGateway.CITRUSPAY, this);
        fetchWalletBalance();
        showHistoryFragment();
    }

    private boolean checkProfileExists() {
        UserProfileManager profileManager = new UserProfileManager(this);

        if(!profileManager.hasAuthToken()){
            Intent intent = new Intent(this, ProfileCreationActivity.class);
            intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.RIDLRCASH_DEEP_LINK);
            // The request code 1006 is matched in onActivityResult below.
            startActivityForResult(intent, 1006);
            return false;
        }else return true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1006:
                // Any result other than RESULT_OK closes this screen. On RESULT_OK, onResume runs
                // afterwards, finds the new token and starts the payment setup.
                if (resultCode != Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    private void readBalanceFromIntent(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getFloat returns 0.0 when the key is absent, which shows "0.0 ". A value of 12.5
            // shows "12.5 ".
            float blc = bundle.getFloat("LannenoCashBalancez");
            balanceText.setText("" + blc + " ");
        }
    }
    private void fetchWalletBalance() {
        // The progress bar is hidden in whichever response callback fires. This relies on
        // startPayment having called initPaymentGateway first.
        showProgressBar();
        AppLogger.log(this, "LannenoCashActivity", "fetching WalletBalance.", 1);
        mPaymentGateway.fetchBalance();
    }

    private void showHistoryFragment() {
        Bundle bundle = new Bundle();
        // false gives the short embedded history; the full history screen passes true.
        bundle.putBoolean("Scrollable", false);
        LannenoCashHistoryFragment fragment = LannenoCashHistoryFragment.newInstance(bundle);
        // No transaction is attempted when the activity is finishing.
        if (fragment == null || isFinishing()) return;
        try {
            String stringForTAG = LannenoCashHistoryFragment.class.getSimpleName();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // replace swaps out any fragment already in the container, so repeated resumes leave
            // one history fragment, not a stack.
            fragmentTransaction.replace(R.id.fragment_container, fragment, stringForTAG);
            fragmentTransaction.commit();

        } catch (IllegalStateException ex) {
            AppLogger.log(this, "LannenoCashActivity", "Illegal exception caught while committing fragme" +
                    " nt", 3);
            ex.printStackTrace();
        } catch (Exception ex) {
            AppLogger.log(this, "LannenoCashActivity", "Exception caught while committing fragment", 3);
            ex.printStackTrace();
        }

    }

    private void bindViews() {
        dropDownIcon = (ImageView) findViewById(R.id.imgDropDown);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        seeAllLayout = (RelativeLayout) findViewById(R.id.see_all);
        seeAllLayout.setOnClickListener(this);
        tncIcon = (ImageView) findViewById(R.id.tncLannenoPoints);
        balanceText = findViewById(R.id.balance);
        expiryText = findViewById(R.id.expiry);
        referralLayout= findViewById(R.id.llreferral);
        dropDownIcon.setOnClickListener(this);
        referralLayout.setOnClickListener(this);
        tncIcon.setOnClickListener(this);
    }

    private void updateBalanceViews() {
        balanceText.setText(""+balanceString);
        expiryText.setText(expiryString);
    }




    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The see-all row and the drop-down icon both open the full history screen.
            case R.id.see_all:
            case R.id.imgDropDown:
                startActivity(new Intent(this, LannenoCashTransactionHistory.class));

                break;

            case R.id.llreferral:
                openReferralEarnings();
                break;
            case R.id.tncLannenoPoints:
                intent = new Intent(this, WebPageActivity.class);
                // The terms address comes from string resources and is passed under "url".
                intent.putExtra("url", getString(R.string.LANNENO_CASH_TERMS_URL));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object responseObj) {
        hideProgressBar();
        AppLogger.log(this, "LannenoCashActivity", "RequestType :" + requestType, 1);
        switch (requestType) {

            case PG_GET_BALANCE_REQ:
                PgGetBalanceResponse balanceResponse = (PgGetBalanceResponse) responseObj;
                AppLogger.log(this, "LannenoCashActivity", "Response Code:" + balanceResponse.getCode(), 1);


                // Only the option with mode WALLET and gateway LANNENO_CASH updates the views. All
                // other options are ignored.
                for (PaymentOption paymentOption : balanceResponse.getData().getPaymentOptions()) {
                    if (paymentOption.getPaymentMode().equals("WALLET") && paymentOption.getPaymentGateway().equals("LANNENO_CASH")) {
                        PaymentOptionDetail paymentOptionDetail = paymentOption.getDetails();
                        if (paymentOptionDetail != null) {

                            // The pattern gives two-digit day, short month name and four-digit
                            // year.
                            SimpleDateFormat expiryDateFormatter = new SimpleDateFormat("dd MMM, yyyy");

                            Date expiryDate = new Date();
                            // The expiry is read as text holding epoch milliseconds. parseLong
                            // throws NumberFormatException if the text is not a number.
                            expiryDate.setTime(Long.parseLong(paymentOptionDetail.getExpiryDate()));

                            expiryString = "Expires on " + expiryDateFormatter.format(expiryDate);

                            balanceString = String.valueOf(paymentOptionDetail.getBalance());


                            // A zero balance shows no expiry line, only the balance.
                            if (paymentOptionDetail.getBalance() == 0) {
                                String exp = "";
                                expiryString = exp;
                            }



                            // The views are rewritten for each matching option, so the last
                            // matching option in the list is what stays on screen.
                            updateBalanceViews();
                        } else {
                            hideBalanceDetails();

                        }
                    }

                }
                break;
            case REFERRAL_EARNINGS_REQ:
                // The response data is forwarded to the referral screen under
                // "ReferralEarningResponseData".
                ReferralEarningResponse referralEarningResponse = (ReferralEarningResponse) responseObj;
                Intent intent = new Intent(this, ReferralActivity.class);
                intent.putExtra("ReferralEarningResponseData", referralEarningResponse.getData());
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object responseObj, LannenoException.ErrorCode lannenoError) {
        hideProgressBar();
        AppLogger.log(this, "LannenoCashActivity", "Server Error ::::::: RequestType :" + requestType + "  ::  LannenoError :" + lannenoError, 3);
        String errorMessage = null;
        switch (requestType) {

            case PG_GET_BALANCE_REQ:
                PgGetBalanceResponse balanceResponse = (PgGetBalanceResponse) responseObj;
                AppLogger.log(this, "LannenoCashActivity", "Response Code:" + balanceResponse.getCode(), 1);
                // Without data or payment options, the response's error text is kept and shown
                // below. Otherwise the options are applied exactly as in the success path, so
                // balance data carried by an error response still reaches the screen.
                if (balanceResponse.getData() == null || balanceResponse.getData().getPaymentOptions() ==null) {
                    errorMessage = balanceResponse.getError().getErrorCodeText();
                } else {

                    for (PaymentOption paymentOption : balanceResponse.getData().getPaymentOptions()) {
                        if (paymentOption.getPaymentMode().equals("WALLET") && paymentOption.getPaymentGateway().equals("LANNENO_CASH")) {
                            PaymentOptionDetail paymentOptionDetail = paymentOption.getDetails();
                            if (paymentOptionDetail != null) {

                                SimpleDateFormat expiryDateFormatter = new SimpleDateFormat("dd MMM, yyyy");

                                Date expiryDate = new Date();
                                expiryDate.setTime(Long.parseLong(paymentOptionDetail.getExpiryDate()));

                                expiryString = "Expires on " + expiryDateFormatter.format(expiryDate);

                                balanceString = paymentOptionDetail.getBalance() + "";


                                if (paymentOptionDetail.getBalance() == 0) {
                                    String exp = "";
                                    expiryString = exp;
                                }


                                updateBalanceViews();
                            } else {
                                hideBalanceDetails();

                            }
                        }

                    }
                }

                break;
        }
        // Only the balance branch sets a message, and the snackbar appears only for non-empty
        // text.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            SnackbarUtils.showWithDuration(findViewById(android.R.id.content), errorMessage, 0);
        }
    }


    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError volleyError) {
        AppLogger.log(this, "LannenoCashActivity", "RequestType : " + requestType + "  :::::   ErrorType : " + errorType, 3);
        // The client error is reported as an event tagged with this class name. A message chosen
        // by the error type is shown before the progress bar is hidden.
        sendClientErrorEvent(requestType, errorType, LannenoCashActivity.class.getName());
        displayErrorMsgBasedOnType(errorType);
        try {
            hideProgressBar();

            if (errorType == ErrorType.TIMEOUT_ERROR) {
                switch (requestType) {


                }
            }
        } catch (Exception e) {
            AppLogger.log(this, "LannenoCashActivity", "Exception while handling client error response for Lanneno points", 3);
            e.printStackTrace();
        }

    }

    private void hideBalanceDetails() {

    }


    private void openReferralEarnings() {
        // The progress bar is hidden in the response callbacks. The request carries no list, map
        // or body.
        showProgressBar();
        WebRequestClient client = new WebRequestClient(this);
        client.setCallback(this);
        client.sendRequestWithBody(RequestType.REFERRAL_EARNINGS_REQ, (List) null, (Map) null, (Object) null);
    }

}
