/*
 * Lets the user add money through the CITRUSPAY gateway by card or net banking, then hands the
 * outcome back. On creation it reads the amount, request type and wallet from the intent extras
 * and asks the gateway for the wallet balance. That response supplies the saved cards, bank list
 * and card schemes that the two tab fragments are built from. Proceed takes payment details from
 * the visible fragment and submits an add-money request. The response either continues a card
 * payment through CitrusAddMoneyClient or opens a web view on a redirect URL, whose result
 * finishes this screen. Every gateway reply comes back through the ResponseCallback methods, which
 * switch on RequestType.
 */
package com.lanneno.paymentflow.citrus.addmoney.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.design.widget.Snackbar;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.model.l0.BankData;
import com.ralrobex.data.legacy.model.l0.CardData;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l2.PaymentOption;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.AddMoneyRequestEvent;
import com.ralrobex.logger.analytics.AddMoneyResponseEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.FetchBalanceResponseEvent;
import com.ralrobex.utils.AppConstants;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapTracker;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.citrus.addmoney.CitrusAddMoneyClient;
import com.lanneno.paymentflow.citrus.addmoney.model.AddMoneyResponse;
import com.lanneno.paymentflow.citrus.addmoney.model.CitrusLoadMoneyResponse;
import com.lanneno.paymentflow.citrus.addmoney.model.TransactionResponse;
import com.lanneno.paymentflow.citrus.card.ui.CreditDebitCardFragment;
import com.lanneno.paymentflow.citrus.netbanking.ui.NetBankingFragment;
import com.lanneno.paymentflow.citrus.sdk.model.Card;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.payment.PaymentActivity;
import com.lanneno.paymentflow.payment.PaymentOptionsClient;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.ui.utils.CustomFontButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the callback target for the card and net banking fragments and for the gateway. All of
 * these report back to the same instance, so the fields below are shared across the whole flow.
 */
public class AddMoneyPaymentActivity extends CitrusBaseActivity implements View.OnClickListener, CreditDebitCardFragment.CardListener, NetBankingFragment.NetBankingListener, ResponseCallback {


    /**
     * Read from the WALLET_SELECTED extra with no default, so it is null when that key is missing.
     */
    private String walletSelected;

    private TextView amountText;

    /**
     * Kept as the string received in the extras. It defaults to "0.0" when the key is missing but
     * stays null if the intent has no extras. It is parsed to a double only for analytics and is
     * copied into PaymentDetails as text.
     */
    private String amount;

    /**
     * Filled by handleBalanceResponse and given to the card fragment. An empty list hides Proceed
     * when the saved card mode is chosen.
     */
    private List<CardData> savedCards;

    private List<BankData> bankList;

    /**
     * Built in onCreate after the gateway is set up, and used both to submit the add-money request
     * and to finish a card payment.
     */
    private CitrusAddMoneyClient addMoneyHelper;

    /**
     * Set by showTab to 2 for cards or 3 for net banking, and read by Proceed to decide which
     * fragment to ask. Until the first showTab it is 0, so Proceed does nothing.
     */
    private int currentTab;


    private CustomFontButton proceedButton;

    /**
     * The value "LOAD_MONEY" sends a successful web view result to AddMoneyResultActivity. Any
     * other value returns the result to the caller.
     */
    private String requestType;

    /**
     * Set in startPayment before the request goes out, so the ADD_MONEY_REQ response can pick its
     * branch. Switching on it while it is still null would throw NullPointerException.
     */
    private PaymentMethod paymentMode;

    private LinearLayout cardTab, netBankingTab;

    /**
     * Credit card schemes from the balance response, passed to the card fragment under
     * "CreditScheme".
     */
    private ArrayList<String> creditSchemes;

    private ArrayList<String> debitSchemes;

    /**
     * A fresh list holding the payment options from the latest balance response.
     */
    private List<PaymentOption> paymentOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views first, because the toolbar is assigned there, then the gateway,
        // then the client, because the client receives mPaymentGateway right after. Extras are
        // read before showAmount uses them, and the balance fetch comes last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_payment);
        initViews();
        initToolbar(toolbar);
        initPaymentGateway(this, PaymentGateway.CITRUSPAY, this);
        addMoneyHelper =  new CitrusAddMoneyClient(this, AddMoneyPaymentActivity.class.getName()) ;
        addMoneyHelper.setPaymentGateway(mPaymentGateway);
        readExtras();
        showAmount();
        fetchWalletBalance("Loading Payment Options....");
    }

    private void initViews() {
        // toolbar is an inherited field that initToolbar and hideSoftKeypad rely on.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        amountText = (TextView) findViewById(R.id.amount);
        cardTab = (LinearLayout) findViewById(R.id.ll_tab_card);
        netBankingTab = (LinearLayout) findViewById(R.id.ll_tab_netbanking);
        cardTab.setOnClickListener(this);
        netBankingTab.setOnClickListener(this);
        proceedButton = (CustomFontButton) findViewById(R.id.btnProceed);
        proceedButton.setOnClickListener(this);
    }

    /**
     * With no extras at all, amount, requestType and walletSelected all stay null.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            amount = bundle.getString("CITRUS_AMOUNT", "0.0");
            requestType = bundle.getString("REQUEST_TYPE", "");
            walletSelected = bundle.getString("WALLET_SELECTED");
        }
    }

    private void showAmount() {
        // For example, an amount of "500" shows as the rupee symbol, a space, then 500.
        amountText.setText(AppConstants.RUPEE_SYMBOL + " " + amount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the gateway's response listener on every resume. startPayment
        // registers it again before each submit.
        setResponseListenerForPg(this);
    }

    @Override
    public void onBackPressed() {
        // The back stack count is only logged. The activity finishes at once instead of popping
        // the tab fragments one by one.
        AppLogger.log(this, "AddMoneyPaymentActivity", "Performing exit flow on backpress :"+getFragmentManager().getBackStackEntryCount(), 4);
        hideSoftKeypad(toolbar.getWindowToken());
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow takes the same exit path as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The progress bar shown here is hidden by every PG_GET_BALANCE_REQ callback: the success one
     * and both error ones.
     */
    private void fetchWalletBalance(String message) {
        AppLogger.log(this, "AddMoneyPaymentActivity", "fetching WalletBalance." , 1 );
        showProgressBarWithMessage(this, false, message);
        // The "LOAD_MONEY" type is passed on to the gateway. The reply arrives as
        // PG_GET_BALANCE_REQ.
        mPaymentGateway.fetchBalanceForType("LOAD_MONEY");

        Map<String, Object> data = new HashMap<>();
        data.put("extra_param_1", "User signed into Wallet.");
        CleverTapTracker.getInstance(this).trackEvent("Fetching_Wallet_Balance", AddMoneyPaymentActivity.class.getName(), "CitrusRequest", data);
    }

    /**
     * Everything the tabs show comes from this response. The card and bank lists are cast to
     * ArrayList, so the client must return ArrayList instances or the cast throws
     * ClassCastException. One auth token is stored for both CITRUSPAY and LANNENO_CASH from the same
     * data.
     */
    private void handleBalanceResponse(PgGetBalanceResponse response) {
        PaymentOptionsClient mPaymentOptionClient = new PaymentOptionsClient(this);
        paymentOptions = new ArrayList<>();
        // addAll copies the element references into the new list, so later clearing of this list
        // does not touch the response object.
        paymentOptions.addAll(response.getData().getPaymentOptions());
        mPaymentOptionClient.storeAuthToken(response.getData(), PaymentGateway.CITRUSPAY );
        mPaymentOptionClient.storeAuthToken(response.getData(), PaymentGateway.LANNENO_CASH );
        // No cast is made here, but showTab later casts savedCards to ArrayList.
        savedCards = mPaymentOptionClient.getSavedCards(response.getData(), PaymentGateway.CITRUSPAY);
        bankList = (ArrayList<BankData>) mPaymentOptionClient.getBankList(response.getData(), PaymentGateway.CITRUSPAY );
        creditSchemes = (ArrayList<String>) mPaymentOptionClient.getCardSchemes(response.getData(), PaymentGateway.CITRUSPAY, PaymentMethod.CREDIT_CARD );
        debitSchemes = (ArrayList<String>) mPaymentOptionClient.getCardSchemes(response.getData(), PaymentGateway.CITRUSPAY, PaymentMethod.DEBIT_CARD);
    }


    /**
     * Forwards all original extras, then the mode, request type and URL. Because those are put
     * afterwards, they overwrite same-named keys; for example, REQUEST_TYPE takes this activity's
     * value. Request code 1000 is matched in onActivityResult.
     */
    public void launchWebView(String url) {

        Intent intent = new Intent(this, AddMoneyWebViewActivity.class);
        Bundle extras = getIntent().getExtras();
        if ( extras != null ) {
            intent.putExtras(extras);
        }
        intent.putExtra("Selected_Payment_Mode", paymentMode);
        intent.putExtra("REQUEST_TYPE", requestType);
        intent.putExtra("requested_url", url);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the web view started with request code 1000 are handled here.
        if (requestCode == 1000) {

            switch (resultCode) {
                // The success event is sent even when data is null. In that case the screen stays
                // open, because finish is only reached inside the null check.
                case RESULT_OK: {
                    Event<AddMoneyResponseEvent> event = EventFactory.getAddMoneyResponseEvent(getApplicationContext());
                    event.properties().setStatus("SUCCESS");
                    event.send();

                    if (data != null) {
                        TransactionResponse transactionResponse = data.getParcelableExtra("TRANSACTION_RESPONSE");
                        // A LOAD_MONEY flow opens its own result screen. Otherwise the transaction
                        // response and the original extras go back to whoever started this
                        // activity.
                        if (!CommonUtils.isEmpty(requestType) && "LOAD_MONEY".equals(requestType) ){
                            Intent resultIntent = new Intent(this, AddMoneyResultActivity.class);
                            resultIntent.putExtra("TRANSACTION_RESPONSE", transactionResponse);
                            resultIntent.putExtras(getIntent().getExtras());
                            startActivity(resultIntent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("TRANSACTION_RESPONSE", transactionResponse);
                            intent.putExtras(getIntent().getExtras());
                            setResult(RESULT_OK, intent);
                        }
                        // Closes this screen in both branches, so the back key never returns the
                        // user to a completed payment.
                        finish();
                    }
                }
                break;

                // Error result: the reason goes into analytics and a snackbar, and the screen
                // stays open so the user can try again. Other result codes, such as
                // RESULT_CANCELED, are ignored.
                case RESULT_FIRST_USER: {
                    Event<AddMoneyResponseEvent> event = EventFactory.getAddMoneyResponseEvent(getApplicationContext());
                    event.properties().setStatus("ERROR");
                    if (data != null) {
                        event.properties().setReason(data.getStringExtra("Error_Message"));
                    }
                    event.send();
                    if (data != null) {
                        SnackbarUtils.showWithDuration(findViewById(android.R.id.content), data.getStringExtra("Error_Message"), Snackbar.LENGTH_LONG);

                    }
                }
                break;
            }
        }
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object data) {
        // Results are routed by RequestType. Types not listed below, other than SAVE_CARD, are
        // dropped silently.
        AppLogger.log(this, "AddMoneyPaymentActivity", "RequestType :" + requestType , 1 );
        Map<String, Object> eventData = new HashMap<>();
        switch (requestType) {
            case PG_GET_BALANCE_REQ:
                // Hides the progress bar shown by fetchWalletBalance before the tabs are built.
                hideProgressBar();
                PgGetBalanceResponse response = (PgGetBalanceResponse) data;
                AppLogger.log(this, "AddMoneyPaymentActivity", "Response Code:" + response.getCode(), 1);
                handleBalanceResponse(response);
                // The card tab is opened only now, because its arguments come from the saved cards
                // and schemes just stored.
                showTab(2);

                // Sends one fetch-balance event for each option whose mode is "WALLET", matched
                // ignoring case. So two wallet options produce two events.
                for(PaymentOption paymentOption : response.getData().getPaymentOptions()){
                    if(paymentOption.getPaymentMode().equalsIgnoreCase("WALLET")){
                        Event<FetchBalanceResponseEvent> event = EventFactory.getFetchBalanceResponseEvent(getApplicationContext());
                        event.properties().setStatus("SUCCESS");
                        if(paymentOption != null && paymentOption.getDetails() != null) {
                            event.properties().setBalance((double) paymentOption.getDetails().getBalance());
                            event.properties().setWallet(paymentOption.getPaymentGateway().toString());
                        }
                        event.send();
                    }
                }
                break;
            case ADD_MONEY_REQ:
                // The same response leads to a different next step, depending on the mode stored
                // by startPayment.
                AddMoneyResponse mResponse = (AddMoneyResponse) data;

                eventData.put("extra_param_1", "RequestType :" + requestType);
                eventData.put("extra_param_2", "ResponseCode :" + mResponse.getCode());

                switch (paymentMode) {
                    case CREDIT_CARD:
                    case DEBIT_CARD:
                        // The card payment goes ahead only if the card fragment is still current
                        // and visible. If the user has switched to net banking meanwhile, the
                        // response is ignored.
                        Fragment current = getCurrentFragment();
                        CreditDebitCardFragment fragment = current instanceof CreditDebitCardFragment ? (CreditDebitCardFragment) current : null;
                        if (fragment != null && fragment.isVisible()) {
                            fragment.getPaymentMode();
                            // Rebuilds the details so the fragment's card reflects the current
                            // input before getCard is read.
                            fragment.buildPaymentDetails();
                            Card card = fragment.getCard();
                            addMoneyHelper.makePayment(card, mResponse.getData());
                        }
                        break;
                    case SAVED_CARD:
                    // Saved card and net banking need no card entry here and go straight to the
                    // gateway's redirect URL.
                    case NET_BANKING:
                        launchWebView(mResponse.getData().getRedirectUrl());
                        break;
                }
                CleverTapTracker.getInstance(this).trackEvent("Add_Money_Response", PaymentActivity.class.getName(), "ApiResponse", eventData);
                break;
            case LOAD_MONEY_CITRUS_REQ:
                CitrusLoadMoneyResponse citrusResponse = (CitrusLoadMoneyResponse) data;
                AppLogger.log(this, "AddMoneyPaymentActivity", "PG response code :" + citrusResponse.getPgRespCode(), 1);

                Map<String, Object> eventDatum = new HashMap<>();
                eventDatum.put("extra_param_1", "RequestType :" + requestType);

                // A response code of "0" opens the web view on the redirect URL; any other number,
                // such as "1", shows txMsg. A code that is not numeric makes Integer.valueOf throw
                // NumberFormatException.
                if (Integer.valueOf(citrusResponse.getPgRespCode()) == 0) {

                    launchWebView(citrusResponse.getRedirectUrl());
                } else {
                    SnackbarUtils.showWithDuration(findViewById(android.R.id.content), citrusResponse.getTxMsg(), Snackbar.LENGTH_LONG);
                }
                CleverTapTracker.getInstance(this).trackEvent("Load_Money_Response", PaymentActivity.class.getName(), "ApiResponse", eventDatum);
                break;

            // Only logged, with no effect on the UI.
            case SAVE_CARD:
                AppLogger.log(this, "AddMoneyPaymentActivity", "Card saved successfully", 1);
                break;

        }

    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object data, LannenoException.ErrorCode errorCode) {

        switch (requestType) {
            case PG_GET_BALANCE_REQ:
                hideProgressBar();
                Event<FetchBalanceResponseEvent> event = EventFactory.getFetchBalanceResponseEvent(getApplicationContext());
                event.properties().setStatus("ERROR");
                event.properties().setReason(errorCode.getErrorMessage());
                event.send();
                break;
            case ADD_MONEY_REQ:

                AddMoneyResponse mResponse = (AddMoneyResponse) data;
                // Shows the server's own error text to the user, while analytics gets the message
                // and code from errorCode.
                SnackbarUtils.showWithMaxLines(findViewById(android.R.id.content), mResponse.getError().getErrorCodeText(), 0, 3);
                Event<AddMoneyResponseEvent> addMoneyResponseEvent = EventFactory.getAddMoneyResponseEvent(getApplicationContext());
                addMoneyResponseEvent.properties().setStatus("ERROR");
                addMoneyResponseEvent.properties().setReason(errorCode.getErrorMessage());
                addMoneyResponseEvent.properties().setErrorCode(errorCode.getCode());
                addMoneyResponseEvent.send();
                break;

        }

    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError error) {
        AppLogger.log(this, "AddMoneyPaymentActivity", "RequestType : " + requestType + "  :::::   ErrorType : " + errorType, 3);

        switch (requestType){
            case PG_GET_BALANCE_REQ:
                // Hides the loader, but no tab is opened because showTab(2) runs only on success.
                hideProgressBar();
                Event<FetchBalanceResponseEvent> event = EventFactory.getFetchBalanceResponseEvent(getApplicationContext());
                event.properties().setStatus("ERROR");
                event.properties().setReason(error.getMessage());
                event.send();
                break;
            case ADD_MONEY_REQ:
                Event<AddMoneyResponseEvent> addMoneyResponseEvent = EventFactory.getAddMoneyResponseEvent(getApplicationContext());
                addMoneyResponseEvent.properties().setStatus("ERROR");
                addMoneyResponseEvent.properties().setReason(error.getMessage());
                // Records the ErrorType constant as the error code, not an HTTP status.
                addMoneyResponseEvent.properties().setErrorCode(errorType.getErrorConstant());
                addMoneyResponseEvent.send();
                break;
        }

    }

    /**
     * Any amount the fragment put in is overwritten with this screen's amount. The mode is stored
     * before submitting so the response handler can read it.
     */
    public void startPayment(PaymentDetails paymentDetails, PaymentMethod paymentMode) {
        paymentDetails.setAmount(amount);
        this.paymentMode = paymentMode;
        setResponseListenerForPg(this);
        addMoneyHelper.submitAddMoney(paymentDetails, paymentMode);
    }

    // Tab 2 shows the card fragment, tab 3 the net banking fragment
    private void showTab(int tab) {
        // Clears both tab highlights first, so exactly one tab ends up selected.
        hideSoftKeypad(toolbar.getWindowToken());
        cardTab.setSelected(false);
        netBankingTab.setSelected(false);

       this.currentTab = tab;
        Fragment fragment = null;
        String tag = null;
        // A fresh set of fragment arguments is taken from the intent extras on each call, then the
        // tab-specific lists are added.
        Bundle bundle = getIntent().getExtras();
        switch (tab) {
            case 2:
                cardTab.setSelected(true);
                fragment = CreditDebitCardFragment.newInstance(null);
                // The cast needs savedCards to be an ArrayList, or it throws ClassCastException.
                bundle.putParcelableArrayList("SavedCards", (ArrayList<CardData>) savedCards);
                bundle.putSerializable("CreditScheme", creditSchemes);
                bundle.putSerializable("DebitScheme", debitSchemes);
                // The fragment gets "MAKE_PAYMENT" as its own request type. The activity's
                // requestType field is not changed.
                bundle.putString("REQUEST_TYPE", "MAKE_PAYMENT");
                tag = CreditDebitCardFragment.class.getSimpleName();
                break;

            case 3:
                netBankingTab.setSelected(true);
                fragment = NetBankingFragment.newInstance(null);
                bundle.putParcelableArrayList("BankList", (ArrayList<BankData>) bankList);
                tag = NetBankingFragment.class.getSimpleName();
                // Net banking starts with Proceed hidden. The fragment shows it again through
                // onProceed.
                proceedButton.setVisibility(View.GONE);
                break;
        }
        // Skips the transaction while the activity is closing, to avoid committing into a screen
        // that is going away.
        if (fragment != null && !isFinishing()) {
                try {
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // Each tab switch replaces the fragment in flPager and adds a back stack
                    // entry.
                    transaction.replace(R.id.flPager, fragment, tag);
                    transaction.addToBackStack(tag);
                    transaction.commit();
                } catch (IllegalStateException e){
                    AppLogger.log(this, "AddMoneyPaymentActivity","Illegal exception caught while committing fragment" , 3 );
                    e.printStackTrace();
                } catch (Exception ex){
                    AppLogger.log(this, "AddMoneyPaymentActivity","Exception caught while committing fragment" , 3 );
                    ex.printStackTrace();
                }

            }
        }

        /**
         * Returns whatever fragment sits in flPager, which callers cast based on currentTab.
         */
        private Fragment getCurrentFragment(){
            return getFragmentManager().findFragmentById(R.id.flPager);
        }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tab_card:
                showTab(2);
                break;
            case R.id.ll_tab_netbanking:
                showTab(3);
                break;
            case R.id.btnProceed:

                Event<AddMoneyRequestEvent> addMoneyRequest = EventFactory.getAddMoneyRequestEvent(getApplicationContext());

                // Assumes the fragment in flPager matches currentTab. The casts below rely on
                // showTab keeping the two in step.
                switch (currentTab) {

                    case 2:
                        CreditDebitCardFragment fragment = (CreditDebitCardFragment) getCurrentFragment();
                        // If validation fails, no event or request is sent, and the fragment's
                        // input stays for correction.
                        if ( fragment.validateInput()) {
                            PaymentDetails paymentDetails = fragment.buildPaymentDetails();
                            Card card = fragment.getCard();
                            if(fragment.getPaymentMode().equals(PaymentMethod.SAVED_CARD)) {
                                addMoneyRequest.properties().setSavedCard(true);
                            }
                            addMoneyRequest.properties().setPaymentMethod(fragment.getPaymentMode().getName());
                            // For example, "250.50" records 250.5, and a null or empty amount
                            // records 0.0. A value that is not numeric makes parseDouble throw
                            // NumberFormatException.
                            if(amount != null && !"".equalsIgnoreCase(amount)) {
                                addMoneyRequest.properties().setAmount(Double.parseDouble(amount));
                            } else {
                                addMoneyRequest.properties().setAmount(0.0);
                            }
                            if( card != null && card.getScheme() != null) {
                                addMoneyRequest.properties().setCardType(card.getScheme());
                            }
                            addMoneyRequest.send();
                            startPayment(paymentDetails, fragment.getPaymentMode());
                        }
                        break;

                    case 3:

                        // Net banking has no validation step here, so the details are built and
                        // submitted at once.
                        NetBankingFragment netBankingFragment = (NetBankingFragment) getCurrentFragment();
                        PaymentDetails paymentDetails = netBankingFragment.buildPaymentDetails();
                        addMoneyRequest.properties().setPaymentMethod(PaymentMethod.NET_BANKING.toString());
                        if(amount != null && !"".equalsIgnoreCase(amount)) {
                            addMoneyRequest.properties().setAmount(Double.parseDouble(amount));
                        } else {
                            addMoneyRequest.properties().setAmount(0.0);
                        }
                        // The bank is recorded by the issuer code taken from the built payment
                        // details.
                        addMoneyRequest.properties().setBank(paymentDetails.getDetails().getIssuerCode());
                        addMoneyRequest.send();
                        startPayment(paymentDetails, PaymentMethod.NET_BANKING);
                        break;
                }
                break;
        }
    }

    @Override
    public void onProceed() {
        proceedButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPaymentModeSelected(PaymentMethod mPaymentMethod) {
        updateProceedButton(mPaymentMethod);
    }

    /**
     * Proceed is hidden only for saved card mode when CommonUtils.isEmpty reports no saved cards.
     * Every other mode shows it.
     */
    private void updateProceedButton(PaymentMethod paymentMethod) {
        if (paymentMethod == PaymentMethod.SAVED_CARD) {
            if (CommonUtils.isEmpty(savedCards)) {
                proceedButton.setVisibility(View.GONE);
            } else {
                proceedButton.setVisibility(View.VISIBLE);
            }
        } else {
            proceedButton.setVisibility(View.VISIBLE);
        }
    }


}
