/*
 * Shows the signed-in user's name, e-mail and mobile number from the helper, then asks the payment
 * gateway for the wallet balance and, when the answer comes, places a wallet list fragment built
 * from it. An edit returns through onActivityResult and redraws the text. Linking a wallet from
 * the fragment's empty view runs profile creation in add-wallet mode and, on success, fetches the
 * wallets again. The fragment reports back through the listener methods, and a selected wallet
 * opens the add money screen. Each response callback hides the progress bar that fetchWallets
 * shows.
 */
package com.lanneno.paymentflow.userprofile.myprofile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.support.design.widget.Snackbar;

import com.android.volley.VolleyError;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.payment.viewmodel.PaymentOptionBT;
import com.ralrobex.utils.SnackbarUtils;
import com.ralrobex.utils.dialog.GenericDialog;
import com.lanneno.R;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.citrus.addmoney.ui.AddMoneyActivity;
import com.lanneno.paymentflow.mywallet.MyWalletFragment;
import com.lanneno.paymentflow.payment.PaymentOptionsClient;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.userprofile.deviceauth.AuthDialogs;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.ui.utils.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile: name, e-mail and mobile number, the wallets (linked ones with their
 * balance, the others to link), editing the profile and logging out.
 */
public class MyProfileActivity extends BaseUserProfileActivity implements View.OnClickListener, ResponseCallback,
        MyWalletFragment.MyWalletEventListener {

    /**
     * Request code for the edit screen; onActivityResult redraws the profile only for this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_EDIT_PROFILE = 1001;

    private CustomFontTextView nameText;
    private CustomFontTextView emailText;
    private CustomFontTextView mobileText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Must run before showProfile, which reads the name, e-mail and number through the helper.
        initHelper(this, this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        nameText = (CustomFontTextView) findViewById(R.id.tv_profile_name);
        emailText = (CustomFontTextView) findViewById(R.id.tv_profile_email);
        mobileText = (CustomFontTextView) findViewById(R.id.tv_profile_mobile);
        findViewById(R.id.btn_edit_profile).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        initToolbar(toolbar);
        showProfile();
        fetchWallets();
    }

    private void showProfile() {
        nameText.setText(helper.getProfileName(this));
        emailText.setText(helper.getProfileEmail(this));
        mobileText.setText(helper.getProfileContactNumber(this));
    }

    /** The wallets come with the payment options answer; the list is shown once it arrives. */
    private void fetchWallets() {
        // Runs on every fetch with this activity as the callback, so a fetch after a wallet is
        // linked ends in the same response methods.
        initPaymentGateway(this, PaymentGateway.CITRUSPAY, this);
        // Shown here and hidden in each of the three response callbacks, whichever one the request
        // ends in.
        showProgressBar();
        mPaymentGateway.fetchBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_profile:
                startActivityForResult(new Intent(this, EditProfileActivity.class), REQUEST_EDIT_PROFILE);
                break;
            case R.id.btn_logout:
                // The dialog logs the user out on its positive button and then asks to log in
                // again; whatever is chosen there, this screen of the old profile closes.
                new AuthDialogs(this).showLogoutConfirmDialog(this, null, new GenericDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(String buttonClicked) {
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_PROFILE && resultCode == Activity.RESULT_OK) {
            showProfile();
        } else if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            // The wallet list starts the add-wallet screen through this activity with code 1005.
            onWalletAdded();
        }
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestCode, Object responseObject) {
        hideProgressBar();
        if (requestCode == RequestType.PG_GET_BALANCE_REQ) {
            PgGetBalanceResponse response = (PgGetBalanceResponse) responseObject;
            PaymentOptionsClient optionsClient = new PaymentOptionsClient(this);
            // The token from the balance answer is stored before the wallet list is built from the
            // same data.
            optionsClient.storeAuthToken(response.getData(), PaymentGateway.CITRUSPAY);
            List<PaymentOptionBT> wallets = optionsClient.getWalletList(response.getData(), true);
            Bundle bundle = new Bundle();
            // A null wallet list becomes an empty one, so the fragment always finds a list under
            // "WalletList".
            bundle.putParcelableArrayList("WalletList", wallets == null ? new ArrayList<PaymentOptionBT>() : new ArrayList<>(wallets));
            // replace swaps out the fragment from an earlier fetch instead of adding a second one;
            // commitAllowingStateLoss keeps an answer that arrives after the activity's state was
            // saved from throwing.
            getFragmentManager().beginTransaction()
                    .replace(R.id.fl_my_wallet, MyWalletFragment.newInstance(bundle))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestCode, Object responseObject, LannenoException.ErrorCode errorCode) {
        hideProgressBar();
        // The server's error message is shown in a long snackbar on the content view.
        SnackbarUtils.showWithDuration(findViewById(android.R.id.content), errorCode.getErrorMessage(), Snackbar.LENGTH_LONG);
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestCode, ErrorType errorType, VolleyError volleyError) {
        hideProgressBar();
        displayErrorMsgBasedOnType(errorType);
    }

    @Override
    public void onEmptyViewClicked() {
        Intent intent = new Intent(this, ProfileCreationActivity.class);
        intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.ADD_WALLET);
        // Must match the 1005 that onActivityResult checks; on RESULT_OK that path calls
        // onWalletAdded, which fetches the wallets again.
        startActivityForResult(intent, 1005);
    }

    @Override
    public void onWalletsToggled() {
    }

    @Override
    public void onWalletsLoaded(boolean isConfigured) {
    }

    /** A wallet linked from here shows up with its balance once the options are fetched again. */
    @Override
    public void onWalletAdded() {
        fetchWallets();
    }

    /** A linked wallet is topped up on the add money screen. */
    @Override
    public void onWalletSelected(PaymentOptionBT selectedWallet) {
        Intent intent = new Intent(this, AddMoneyActivity.class);
        intent.putExtra("REQUEST_TYPE", "LOAD_MONEY");
        // The add money screen gets the chosen wallet's gateway and the load-money request type
        // from these extras.
        intent.putExtra("WALLET_SELECTED", selectedWallet.getPaymentGateway());
        startActivity(intent);
    }

    @Override
    public void onAmazonLinkRequested() {
        // No linking starts here; the user is only shown a message.
        SnackbarUtils.showWithDuration(findViewById(android.R.id.content), getString(R.string.amazon_pay_link_msg), Snackbar.LENGTH_LONG);
    }
}
