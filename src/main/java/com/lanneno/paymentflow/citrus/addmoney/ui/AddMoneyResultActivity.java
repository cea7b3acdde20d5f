/*
 * Shows the result of an add-money attempt and decides where the user goes next. onCreate binds
 * the views, sets up the toolbar and the CITRUSPAY gateway, and then reads the extras before
 * handleWalletType draws the result, because the handlers depend on the fields that readExtras
 * fills. A CITRUSPAY wallet is read as a TransactionResponse, and any other wallet as a
 * WalletAddMoneyResponse, both from the TRANSACTION_RESPONSE extra. The proceed button returns
 * RESULT_OK with WALLET_BALANCE to the caller when NMMT_CONTINUE was set, and otherwise opens
 * HomeActivity.
 */
package com.lanneno.paymentflow.citrus.addmoney.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.data.legacy.enums.WalletType;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.NmmtBusTicketEvent;
import com.lanneno.paymentflow.citrus.addmoney.model.TransactionResponse;
import com.lanneno.paymentflow.citrus.addmoney.model.WalletAddMoneyResponse;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.utils.CustomFontButton;

public class AddMoneyResultActivity extends CitrusBaseActivity implements View.OnClickListener {

    private String selectedWallet;
    private ImageView resultImage;
    private TextView titleView, messageView;
    private CustomFontButton proceedButton;
    /**
     * Comes from the NMMT_CONTINUE extra. When true, proceed hands a result back to the caller
     * instead of going home.
     */
    private boolean continueFlow;
    /**
     * Only one of walletResponse and transactionResponse is filled, depending on the wallet name
     * read in readExtras.
     */
    private WalletAddMoneyResponse walletResponse;
    private TransactionResponse transactionResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_result_screen);
        initViews();
        // initToolbar uses the toolbar field that initViews assigns, so initViews must run first.
        initToolbar(toolbar, R.drawable.ic_indicator_close_light);
        initPaymentGateway(this, PaymentGateway.CITRUSPAY, null);
        // Must run before handleWalletType, which only acts on the wallet name and response fields
        // set here.
        readExtras();
        handleWalletType();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        resultImage = (ImageView) findViewById(R.id.imgvw_add_money_result);
        titleView = (TextView) findViewById(R.id.tv_add_money_result_title);
        messageView = (TextView) findViewById(R.id.tv_add_money_result_msg);
        proceedButton = (CustomFontButton) findViewById(R.id.btn_proceed);
        proceedButton.setOnClickListener(this);
    }

    private void readExtras() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // The empty default keeps equalsIgnoreCase from running on null when the key is
            // absent. With no extras bundle at all, selectedWallet stays null and handleWalletType
            // draws nothing.
            selectedWallet = data.getString("WALLET_SELECTED", "");
            if (selectedWallet.equalsIgnoreCase(WalletType.CITRUSPAY.toString())) {
                // The same TRANSACTION_RESPONSE key holds a different parcel type per wallet,
                // matching how AddMoneyWebViewActivity.finishWithResponse writes it.
                transactionResponse = (TransactionResponse) data.getParcelable("TRANSACTION_RESPONSE");
            } else {
                walletResponse = data.getParcelable("TRANSACTION_RESPONSE");
            }
            continueFlow = data.getBoolean("NMMT_CONTINUE", false);
        }
    }

    private void handleWalletType() {
        if (selectedWallet != null) {
            // The wallet name is matched the same way readExtras matches it, ignoring letter case.
            // Any other name takes the add-money path.
            if (selectedWallet.equalsIgnoreCase(WalletType.CITRUSPAY.toString())) {
                handleCitrusResponse();
            } else {
                handleAddMoneyResponse();
            }
        }
    }

    private void handleAddMoneyResponse() {
        // A null wallet response leaves the layout as inflated, while the Citrus path shows the
        // failure views in that case.
        if (walletResponse != null) {
            AppLogger.log(this, "AddMoneyResultActivity", "Wallet txn message :" + walletResponse.getMessage(), 1);
            switch (walletResponse.getCode()) {
                // Only code 5000 takes the success branch. The message is cleared because this
                // response type is not formatted with amounts here.
                case 5000:
                    titleView.setText(getString(R.string.add_money_success_title));
                    messageView.setText("");
                    resultImage.setImageResource(R.drawable.ic_indicator_success);
                    break;
                default:
                    showFailure();
                    break;
            }
        }
    }

    private void handleCitrusResponse() {
        if (transactionResponse != null) {
            AppLogger.log(this, "AddMoneyResultActivity", "Wallet txn message :" + transactionResponse.getMessage(), 1);
            // Only SUCCESSFUL and FAILED change the views, so any other status leaves the layout
            // as inflated.
            switch (transactionResponse.getTransactionStatus()) {
                case SUCCESSFUL:
                    showSuccess();
                    break;
                case FAILED:
                    showFailure();
                    break;
            }
        } else {
            showFailure();
        }
    }

    private void showSuccess() {
        try {
            // The success string gets the transaction amount as its first argument and the balance
            // as its second. If either amount object is missing, the exception is logged and the
            // title, message and image stay unset.
            String message = String.format(getString(R.string.add_money_success_msg), transactionResponse.getTransactionAmount().getValue(), transactionResponse.getBalanceAmount().getValue());
            titleView.setText(getString(R.string.add_money_success_title));
            messageView.setText(message);
            resultImage.setImageResource(R.drawable.ic_indicator_success);
        } catch (Exception e) {
            AppLogger.log(this, "AddMoneyResultActivity", "Error while handling Wallet txn message :" + e.getMessage(), 3);
            e.printStackTrace();
        }
    }

    private void showFailure() {
        resultImage.setImageResource(R.drawable.ic_indicator_cancel);
        titleView.setText(getString(R.string.add_money_failure_title));
        messageView.setText(getString(R.string.add_money_failure_msg));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item also falls through to the superclass handler after goHome has finished
            // this activity.
            case android.R.id.home:
                goHome();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_proceed:
                if (continueFlow) {
                    // Reusing the launching intent returns its original extras together with
                    // WALLET_BALANCE.
                    Intent returnIntent = getIntent();
                    returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // On a Citrus success, the transaction amount is tracked as money added for
                    // NMMT, and the reported balance is the balance amount.
                    if (transactionResponse != null && transactionResponse.getTransactionStatus() == TransactionResponse.TransactionStatus.SUCCESSFUL) {
                        NmmtBusTicketEvent.NmmtBusTicketBuilder builder = new NmmtBusTicketEvent.NmmtBusTicketBuilder();
                        NmmtBusTicketEvent eventBuilder = builder.setMoneyAdded(transactionResponse.getTransactionAmount().getValue()).buildFor(Agency2.NMMT);
                        CleverTapEventManager.getInstance(this).trackEvent(eventBuilder, this);
                        returnIntent.putExtra("WALLET_BALANCE", transactionResponse.getBalanceAmount().getValue());
                    }
                    // The wallet path uses the updated balance both as the tracked money-added
                    // value and as WALLET_BALANCE.
                    if (walletResponse != null && walletResponse.getCode() == 5000) {
                        NmmtBusTicketEvent.NmmtBusTicketBuilder builder = new NmmtBusTicketEvent.NmmtBusTicketBuilder();
                        NmmtBusTicketEvent eventBuilder = builder.setMoneyAdded(walletResponse.getData().getUpdatedBalance()).buildFor(Agency2.NMMT);
                        CleverTapEventManager.getInstance(this).trackEvent(eventBuilder, this);
                        returnIntent.putExtra("WALLET_BALANCE", walletResponse.getData().getUpdatedBalance());
                    }
                    // RESULT_OK is set even when neither block matched, in which case no
                    // WALLET_BALANCE is added.
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    goHome();
                }
                break;
        }
    }

    private void goHome() {
        Intent homeIntent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP removes the activities above an existing HomeActivity. Finishing afterwards
        // makes sure this screen is gone as well.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
    }
}
