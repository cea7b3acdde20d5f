/*
 * Hosts a WebView for a wallet load or a card or net-banking payment, and turns the page's reply
 * into an activity result. onCreate reads the extras, then setupTitle picks the toolbar title and
 * the JavaScript interface name, and setupWebView hands that name and the URL to AppWebViewClient,
 * so setupTitle must run first. The client calls back onSuccess or onError. Success becomes
 * RESULT_OK, carrying a parsed TRANSACTION_RESPONSE for load requests or the raw PAYMENT_RESPONSE
 * otherwise, and an error becomes RESULT_FIRST_USER with its title, message and code. Every back
 * press also sends a failure charged event.
 */
package com.lanneno.paymentflow.citrus.addmoney.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;

import com.ralrobex.data.legacy.enums.WalletType;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.ChargedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.citrus.addmoney.model.TransactionResponse;
import com.lanneno.paymentflow.citrus.addmoney.model.WalletAddMoneyResponse;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;
import com.lanneno.paymentflow.userprofile.AppWebViewClient;
import com.lanneno.ui.utils.CustomFontTextView;

public class AddMoneyWebViewActivity extends BasePaymentFlowActivity implements AppWebViewClient.WebResponseListener {

    private WebView webView;
    private AppWebViewClient webInterface;
    private CustomFontTextView titleView;
    private String requestedUrl, requestType, jsInterfaceName;
    private String selectedWallet;
    private PaymentMethod paymentMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_money_web_view);
        initViews();
        initToolbar(toolbar);
        readExtras();
        setupTitle();
        setupWebView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling, and also when the toolbar home item calls
        // onBackPressed.
        sendBackPressEvent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (CustomFontTextView) toolbar.findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.web_view);
    }

    private void readExtras() {
        Bundle intentData = getIntent().getExtras();
        if (intentData != null) {
            // When the key is absent, requestType defaults to empty so the equalsIgnoreCase checks
            // still run. With no extras bundle at all, it stays null.
            requestType = intentData.getString("REQUEST_TYPE", "");
            requestedUrl = intentData.getString("requested_url", "");
            // This has no default and may be null. setupTitle checks it for emptiness, but
            // finishWithResponse uses it directly for load requests.
            selectedWallet = intentData.getString("WALLET_SELECTED");
            // Only consulted by setupTitle for requests that are neither LOAD_MONEY nor
            // LOAD_AND_PAY.
            paymentMode = (PaymentMethod) intentData.getSerializable("Selected_Payment_Mode");
        }
    }

    private void setupTitle() {
        String title = null;
        AppLogger.log(this, "AddMoneyWebViewActivity", "mRequestType :" + requestType, 1);
        // For load requests the interface is AddMoneyResponse, or CitrusResponse for CITRUSPAY.
        // WalletType.valueOf needs the exact constant name, unlike the case-insensitive matches
        // used elsewhere.
        if (requestType.equalsIgnoreCase("LOAD_MONEY") || requestType.equalsIgnoreCase("LOAD_AND_PAY")) {
            if (!CommonUtils.isEmpty(selectedWallet)) {
                jsInterfaceName = "AddMoneyResponse";
                if (WalletType.valueOf(selectedWallet).equals(WalletType.CITRUSPAY)) {
                    jsInterfaceName = "CitrusResponse";
                }
                title = WalletType.valueOf(selectedWallet).getNameForDisplay();
            }
        } else {
            // paymentMode must be set for non-load requests, because the switch dereferences it.
            // Modes other than the card and net-banking ones leave title null.
            switch (paymentMode) {
                case CREDIT_CARD:
                case SAVED_CARD:
                case DEBIT_CARD:
                    title = getString(R.string.title_card_payment);
                    break;
                case NET_BANKING:
                    title = getString(R.string.title_net_banking_payment);
                    break;
            }
            // Example: MAKE_PAYMENT with a mode that gave no title shows "Make Payment". Other
            // request types keep the null title.
            if (CommonUtils.isEmpty(title) && requestType.equalsIgnoreCase("MAKE_PAYMENT")) {
                title = "Make Payment";
            }
            // Every non-load request uses the RedirectPayment interface name, whatever the payment
            // mode.
            jsInterfaceName = "RedirectPayment";
        }
        AppLogger.log(this, "AddMoneyWebViewActivity", "mJSInterfaceName :" + jsInterfaceName, 1);
        titleView.setText(title);
    }

    private void setupWebView() {
        webInterface = new AppWebViewClient(this, this);
        Bundle bundle = new Bundle();
        bundle.putString("requested_url", requestedUrl);
        bundle.putString("JS_INTERFACE_NAME", jsInterfaceName);
        webInterface.setArguments(bundle);
        // The field is replaced with the WebView that AppWebViewClient returns after configuring
        // it.
        webView = webInterface.setupWebView(webView);
    }

    @Override
    public void onSuccess(Bundle data) {
        if (data != null) {
            String responseString = data.getString("WebView_Response");
            AppLogger.log(this, "AddMoneyWebViewActivity", "Add money response received.", 1);
            finishWithResponse(responseString);
        } else {
            // With no data, the activity finishes without calling setResult.
            finishWithResponse(null);
        }
    }

    @Override
    public void onError(Bundle data) {
        // A null error bundle leaves the activity open on the current page.
        if (data != null) {
            Intent errorIntent = new Intent();
            errorIntent.putExtra("Error_Title", data.getString("Error_Title"));
            errorIntent.putExtra("Error_Message", data.getString("Error_Message"));
            errorIntent.putExtra("Error_Code", data.getString("Error_Code"));
            setResult(Activity.RESULT_FIRST_USER, errorIntent);
            finish();
        }
    }

    private void finishWithResponse(String response) {
        if (response == null) {
            finish();
        } else {
            Intent resultIntent = new Intent();
            // Example: LOAD_MONEY with CITRUSPAY stores
            // TransactionResponse.parseLoadMoneyResponse(response). Any other wallet is parsed by
            // Gson into a WalletAddMoneyResponse. Both go under TRANSACTION_RESPONSE, which
            // AddMoneyResultActivity reads.
            if (requestType.equalsIgnoreCase("LOAD_MONEY") || requestType.equalsIgnoreCase("LOAD_AND_PAY")) {
                if (selectedWallet.equalsIgnoreCase(WalletType.CITRUSPAY.toString())) {
                    resultIntent.putExtra("TRANSACTION_RESPONSE", TransactionResponse.parseLoadMoneyResponse(response));
                } else {
                    Gson gson = new Gson();
                    WalletAddMoneyResponse walletResponse = gson.fromJson(response, WalletAddMoneyResponse.class);
                    resultIntent.putExtra("TRANSACTION_RESPONSE", walletResponse);
                }
            } else {
                resultIntent.putExtra("PAYMENT_RESPONSE", response);
                // Copies every extra from the launching intent, so the caller gets the original
                // request data back along with the raw response.
                resultIntent.putExtras(getIntent().getExtras());
            }
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    private void sendBackPressEvent() {
        Log.i("AddMoneyWebViewActivity", "Sending Charged failure event on Back press in WebView ");
        // The charged event is marked FAILURE with the BACK_PRESS_ERROR constant as a string error
        // code.
        Event event = EventFactory.getChargedEvent(getApplicationContext());
        ((ChargedEvent) event.properties()).setStatus(Event.EventStatus.FAILURE.getValue());
        ((ChargedEvent) event.properties()).setErrorCode(ErrorType.BACK_PRESS_ERROR.getErrorConstant() + "");
        event.send();
    }
}
