/*
 * Runs a payment screen. It reads a purchase or wallet-load request from the launching intent,
 * shows one payment-method fragment, and sends the chosen payment either to the gateway as an
 * add-money request or to the agency client as a booking payment. Replies arrive through the
 * ResponseCallback methods, which branch on the shared paymentMode field to pick the next step:
 * open the gateway web page, pass the stored card to the gateway client, or show receipts. The web
 * page's outcome returns in onActivityResult under request code 1000, where requestType picks the
 * follow-up. Outcomes are reported to analytics and to a transaction-timing tracker along the way.
 */
package com.lanneno.paymentflow.payment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.support.design.widget.Snackbar;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.core.pg.config.CitrusConstant;
import com.ralrobex.data.legacy.model.l0.BankData;
import com.ralrobex.data.legacy.model.l0.CardData;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.payment.viewmodel.PaymentOptionBT;
import com.ralrobex.utils.SnackbarUtils;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.AgencyAdapter;
import com.lanneno.agency.AgencyPaymentClient;
import com.lanneno.agency.PaymentRequest;
import com.lanneno.agency.ProductType;
import com.lanneno.agency.best.model.BestPPassDetailsResponseItem;
import com.lanneno.agency.nmmt.model.TicketDetailsInfo;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.MetroRechargeStepsEvent;
import com.lanneno.event.clevertap.analytics.NmmtBusTicketEvent;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.citrus.addmoney.CitrusAddMoneyClient;
import com.lanneno.paymentflow.citrus.addmoney.model.AddMoneyResponse;
import com.lanneno.paymentflow.citrus.addmoney.model.CitrusLoadMoneyResponse;
import com.lanneno.paymentflow.citrus.addmoney.model.TransactionResponse;
import com.lanneno.paymentflow.citrus.addmoney.ui.AddMoneyResultActivity;
import com.lanneno.paymentflow.citrus.addmoney.ui.AddMoneyWebViewActivity;
import com.lanneno.paymentflow.citrus.card.ui.CreditDebitCardFragment;
import com.lanneno.paymentflow.citrus.netbanking.ui.NetBankingFragment;
import com.lanneno.paymentflow.citrus.savedcards.ui.SavedCardsFragment;
import com.lanneno.paymentflow.citrus.sdk.model.Card;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.citrus.ui.LazyPayFragment;
import com.lanneno.paymentflow.citrus.ui.WalletPaymentFragment;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.upi.UPIFragment;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.NoNetworkDialog;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.transactions.ui.BookingReceiptsActivity;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.utils.CustomFontTextView;
import com.lanneno.utils.TransUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Hosts one payment-method fragment and receives all network callbacks for the payment flow.
 * Fragment tags are always PaymentMethod.getName(), so the callbacks can find the active fragment
 * with findFragmentByTag(paymentMode.getName()). The pay control sends the fragment's payment
 * details (startPayment); the wallet and saved-card fragments pay with their own buttons.
 */
public class PaymentActivity extends CitrusBaseActivity implements NetBankingFragment.NetBankingListener, ResponseCallback,
        CreditDebitCardFragment.CardListener, UPIFragment.UPIFragmentListener, LazyPayFragment.LazyPayListener, View.OnClickListener {
    /**
     * Product being bought, from the AGENCY_TYPE extra. It picks how handlePaymentResponse parses
     * a reply and which agency flow handleAgencyPayment starts.
     */
    private ProductType productType;

    private boolean userInteracted;
    /**
     * Agency from the COMPANY extra. It is the agency that startPayment pays for a purchase and
     * that a successful LOAD_AND_PAY load goes on to pay.
     */
    private Agency2 company;
    private String companyId;
    /**
     * Purchase amount as text, from the AMOUNT extra. sendAgencyPayment writes it into every
     * agency payment, and handleAgencyPayment refuses to start when it is empty or exactly "0".
     */
    private String amount;
    private String citrusAmount;

    /**
     * Method on screen, from the Selected_Payment_Mode extra. It is also the fragment tag, so
     * every callback that finds the fragment by tag relies on it naming the fragment actually
     * shown. A LOAD_AND_PAY result switches it to WALLET.
     */
    private PaymentMethod paymentMode;
    private PaymentMethod defaultPaymentMode = PaymentMethod.CREDIT_CARD;
    /**
     * Card chosen before this screen; only the SAVED_CARD fragment receives it.
     */
    private CardData selectedSavedCard;
    /**
     * Gateway from the launching intent. startAgencyPayment falls back to CITRUSPAY when it is
     * null.
     */
    private PaymentGateway selectedGateway;

    private ArrayList<String> debitCardList;
    private ArrayList<String> creditCardList;
    private ArrayList<BankData> bankList;
    /**
     * Card taken from the card fragment on a valid pay click. It is kept so the later
     * ADD_MONEY_REQ or AGENCY_MAKE_PAYMENT reply can hand it to the gateway client.
     */
    private Card card;
    private CustomFontTextView titleView;
    private View proceedButton;
    /**
     * Set by onPaymentOptionSelected, which also shows the pay control. In UPI mode, onClick reads
     * its gateway name.
     */
    private PaymentOptionBT upiOption;
    /**
     * Flow kind from the REQUEST_TYPE extra, and empty when that key is missing. LOAD_MONEY and
     * LOAD_AND_PAY go through the gateway's add-money request, and any other value is treated as
     * an agency purchase. onActivityResult branches on it again.
     */
    private String requestType;
    /**
     * Agency request object built by initAgency. It must be set before an AgencyPaymentClient is
     * given it.
     */
    private PaymentRequest paymentRequest;
    private AgencyPaymentClient agencyPaymentClient;
    /**
     * Collects start and stop times and payment responses for analytics. It is created in onCreate
     * and used by most reply paths.
     */
    private PaymentFlowAnalytics transactionTracker;

    /**
     * Start time passed in by the launching screen, 0 when absent. handleBookingResult uses it as
     * the tracker's start.
     */
    private long requestStartTime;

    /**
     * The order matters: the views must exist before the toolbar is set up, and the extras must be
     * read before showPaymentFragment, which switches on paymentMode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citrus_payment);
        initViews();
        initToolbar(toolbar);
        readIntentExtras();
        transactionTracker = new PaymentFlowAnalytics(this);
        showPaymentFragment(paymentMode);
    }

    /**
     * The title view is looked up inside the toolbar, so setToolbarTitle only works once this has
     * run.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.title);
        proceedButton = findViewById(R.id.btnProceed);
        proceedButton.setOnClickListener(this);
    }

    /**
     * Closes the whole screen instead of popping the fragment back stack that showPaymentFragment
     * fills.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandledEvent;
        switch (item.getItemId()) {
            // The toolbar's home arrow behaves like back and closes the screen.
            case android.R.id.home:
                onBackPressed();
                isHandledEvent = true;
                break;
            default:
                isHandledEvent = super.onOptionsItemSelected(item);
                break;
        }
        return isHandledEvent;
    }

    private void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Every extra except AMOUNT and COMPANY_ID is read only when the intent has a bundle. Those
     * two are read directly and are null when missing. The String defaults apply when a key is
     * missing.
     */
    private void readIntentExtras() {
        Bundle receivedBundledData = getIntent().getExtras();

        if (receivedBundledData != null) {
            company = ((Agency2) receivedBundledData.getSerializable("COMPANY"));
            requestType = receivedBundledData.getString("REQUEST_TYPE", "");
            citrusAmount = receivedBundledData.getString("CITRUS_AMOUNT", "0.0");
            selectedSavedCard = receivedBundledData.getParcelable("Selected_Saved_Card");
            paymentMode = (PaymentMethod) receivedBundledData.getSerializable("Selected_Payment_Mode");
            selectedGateway = (PaymentGateway) receivedBundledData.getSerializable(CitrusConstant.i_SELECTED_PG);
            productType = (ProductType) receivedBundledData.getSerializable("AGENCY_TYPE");
            bankList = receivedBundledData.getParcelableArrayList("BANK_LIST");
            debitCardList = receivedBundledData.getStringArrayList("DEBIT_CARD_LIST");
            creditCardList = receivedBundledData.getStringArrayList("CREDIT_CARD_LIST");
            requestStartTime = receivedBundledData.getLong("request_start_time ", 0);
        }

        amount = getIntent().getStringExtra("AMOUNT");
        companyId = getIntent().getStringExtra("COMPANY_ID");

    }

    /**
     * Builds the fragment for the chosen method and hands it the launch extras plus whatever list
     * or card that method needs. It then replaces the container with it, tagged with the method's
     * name. A method with no case leaves paymentFragment null, so nothing is shown.
     */
    private void showPaymentFragment(PaymentMethod paymentMethod) {
        AppLogger.log(this, "PaymentActivity","Payment mode selected :" + paymentMode, 4);
        BaseFragment paymentFragment = null;
        String fragmentTag = null;
        Bundle args = getIntent().getExtras();

        // Without launch extras, the fragments still receive a non-null, empty Bundle.
        if (null == args) {
            args = new Bundle();
        }

        switch (paymentMethod) {

            case WALLET:
                setToolbarTitle(getString(R.string.title_wallet));
                paymentFragment = WalletPaymentFragment.newInstance(args);
                fragmentTag = PaymentMethod.WALLET.getName();
                break;

            case DEBIT_CARD:
                setToolbarTitle(getString(R.string.title_credit_debit_card));
                args.putStringArrayList("DebitScheme", debitCardList);
                args.putStringArrayList("CreditScheme", creditCardList);
                paymentFragment = CreditDebitCardFragment.newInstance(args);
                fragmentTag = PaymentMethod.DEBIT_CARD.getName();
                break;

            // Same fragment as DEBIT_CARD; only the tag differs. That tag must equal paymentMode's
            // name for the later lookups to find it.
            case CREDIT_CARD:
                setToolbarTitle(getString(R.string.title_credit_debit_card));
                args.putStringArrayList("DebitScheme", debitCardList);
                args.putStringArrayList("CreditScheme", creditCardList);
                paymentFragment = CreditDebitCardFragment.newInstance(args);
                fragmentTag = PaymentMethod.CREDIT_CARD.getName();
                break;

            case NET_BANKING:
                setToolbarTitle(getString(R.string.title_net_banking));
                args.putParcelableArrayList("BankList", bankList);
                paymentFragment = NetBankingFragment.newInstance(args);
                fragmentTag = PaymentMethod.NET_BANKING.getName();
                break;

            case SAVED_CARD:
                setToolbarTitle(getString(R.string.title_saved_card));
                args.putParcelable("Selected_Saved_Card", selectedSavedCard);
                paymentFragment = SavedCardsFragment.newInstance(args);
                fragmentTag = PaymentMethod.SAVED_CARD.getName();
                break;

            case UPI:
                setToolbarTitle(getString(R.string.payment_option_upi));
                paymentFragment = UPIFragment.newInstance(args);
                fragmentTag = PaymentMethod.UPI.getName();
                break;

            case DEFERRED_PAY:
                setToolbarTitle(getString(R.string.pay_with_lazypay));
                paymentFragment = LazyPayFragment.newInstance(args);
                fragmentTag = PaymentMethod.DEFERRED_PAY.getName();
                // An eligible user's box starts ticked without telling this screen.
                onLazyPayToggled(args.getBoolean("lazypayeligibility", false));
                break;
        }



        // The transaction is skipped while the activity is finishing. A commit can still throw,
        // for example after the state has been saved, and any such failure is only printed.
        if (null != paymentFragment && !isFinishing()) {
            try {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, paymentFragment, fragmentTag);
                // Each fragment goes on the back stack under its tag, even though onBackPressed
                // finishes the activity.
                fragmentTransaction.addToBackStack(fragmentTag);
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the gateway web page for the URL, with all launch extras copied across. Its result
     * comes back to onActivityResult under request code 1000, which must match REQ_CODE there.
     */
    public void openAddMoneyWebView(String url) {
        Intent intent = new Intent(this, AddMoneyWebViewActivity.class);
        intent.putExtras(getIntent().getExtras());
        intent.putExtra("requested_url", url);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userInteracted = true;
    }

    /**
     * Only request code 1000 is handled. RESULT_OK with data acts according to requestType.
     * RESULT_FIRST_USER shows the page's Error_Message. Any other result, such as a cancel, does
     * nothing.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final int REQ_CODE = 1000;
        if (requestCode == REQ_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK: {

                    if (data != null && !CommonUtils.isEmpty(requestType)) {
                        // requestType was checked non-empty just above, so this String switch
                        // never receives null.
                        final String requestType = this.requestType;

                        switch (requestType) {
                            case "LOAD_AND_PAY":
                                // Set to WALLET first so the agency reply callbacks treat the
                                // coming payment as a wallet payment, which goes straight to
                                // receipts.
                                paymentMode = PaymentMethod.WALLET;
                                TransactionResponse loadAndPayResponse = data.getParcelableExtra("TRANSACTION_RESPONSE");
                                if (loadAndPayResponse != null && loadAndPayResponse.getTransactionStatus()
                                        == TransactionResponse.TransactionStatus.SUCCESSFUL) {
                                    // Only a SUCCESSFUL load goes on to pay the agency. Any other
                                    // status shows the response's message and stops there.
                                    handleAgencyPayment(company);
                                    break;
                                }
                                if (loadAndPayResponse != null) {
                                    SnackbarUtils.showWithDuration(findViewById(android.R.id.content), loadAndPayResponse.getMessage(), Snackbar.LENGTH_LONG);
                                }
                                break;

                            // The page returns the agency reply as JSON text, which
                            // handlePaymentResponse parses according to the product.
                            case "MAKE_PAYMENT":
                                final String paymentResponse = data.getStringExtra("PAYMENT_RESPONSE");
                                handlePaymentResponse(paymentResponse);
                                break;
                            // Hands the result to AddMoneyResultActivity and closes this screen.
                            // The tracker call is wrapped so that a null response or status cannot
                            // stop finish from running.
                            case "LOAD_MONEY":
                                TransactionResponse transactionResponse = data.getParcelableExtra("TRANSACTION_RESPONSE");
                                Intent intent = new Intent(PaymentActivity.this, AddMoneyResultActivity.class);
                                intent.putExtra("TRANSACTION_RESPONSE", transactionResponse);
                                intent.putExtras(getIntent().getExtras());
                                startActivity(intent);
                                try {
                                    transactionTracker.sendPaymentResponse(transactionResponse.getTransactionStatus().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;

                // The page reports its own failure through this result code, with the text to
                // show.
                case Activity.RESULT_FIRST_USER: {
                    if (data != null) {
                        final String errorMessage = data.getStringExtra("Error_Message");
                        SnackbarUtils.showWithDuration(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_LONG);
                    }
                }
                break;
            }
        }
    }

    /**
     * Parses the JSON into an AgencyPaymentResponse and branches on the product. BEST_PPASS sends
     * pass events and then opens receipts. NMMT clears the stored ticket and goes home on code
     * 5000. Every other product goes to handleBookingResult for events and receipts.
     */
    private void handlePaymentResponse(final String response) {

        transactionTracker.sendPaymentResponse(response);
        hideProgressBar();
        if (productType == ProductType.BEST_PPASS) {
            final Gson gson = new Gson();
            final AgencyPaymentResponse bookingResponse = gson.fromJson(response, AgencyPaymentResponse.class);
            handleBestPassResponse(bookingResponse);
        } else if(productType == ProductType.NMMT) {
            hideProgressBar();

            final Gson gson = new Gson();
            AgencyPaymentResponse bookingResponseeeee = gson.fromJson(response, AgencyPaymentResponse.class);
            // Clears the stored ticket before the code is checked, so the ticket is cleared even
            // when payment fails. Agency2.valueOf relies on ProductType.NMMT's name matching an
            // Agency2 value.
            clearTicketData(Agency2.valueOf(productType.toString()));

            // Only code 5000 goes home; CLEAR_TOP removes any screens above an existing
            // HomeActivity. Any other code stays on this screen with a failure message.
            if(bookingResponseeeee.getCode()==5000){
                SnackbarUtils.showWithDuration(findViewById(android.R.id.content),"Ticket Payment Completed Successfully!", Snackbar.LENGTH_LONG);
                Intent intent=new Intent(this,HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            else {

                SnackbarUtils.showWithDuration(findViewById(android.R.id.content),"Ticket Payment failed!", Snackbar.LENGTH_LONG);

            }
        }else {
            final Gson gson = new Gson();
            final AgencyPaymentResponse bookingResponse = gson.fromJson(response, AgencyPaymentResponse.class);
            handleBookingResult(bookingResponse);

        }

    }

    /**
     * Sent by handleBestPassResponse when the reply has the connection-failed code but still
     * carries data.
     */
    private void sendBestRenewPendingEvent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("extra_param_1", "Agency - BEST_PPASS");
        map.put("extra_param_2", "Response - Not null");
        map.put("extra_param_3", "Status - Pending");

        CleverTapEventManager
                .getInstance(this)
                .sendEvent("Citrus_BEST_Renew_Pass_Pending", PaymentActivity.class.getName(),
                        "ApiResponse", map);
    }

    /**
     * Sent for any code other than 5000 or connection-failed, and for a connection-failed reply
     * without data.
     */
    private void sendBestRenewFailedEvent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("extra_param_1", "Agency - BEST_PPASS");
        map.put("extra_param_2", "Response - Not Null");

        CleverTapEventManager
                .getInstance(this)
                .sendEvent("Citrus_BEST_Renew_Pass_Failed", PaymentActivity.class.getName(),
                        "ApiResponse", map);
    }


    /**
     * Dispatches on the request kind. The map starts with the request type and picks up reply
     * fields before the analytics event each case sends. SAVE_CARD only logs and sends no event.
     */
    @Override
    public void onSuccessResponseReceived(final RequestType requestType, final Object successResponse) {
        TransUtils.dismissProgressDialog();
        AppLogger.log(this, "PaymentActivity","RequestType :" + requestType, 4);
        HashMap<String, Object> map = new HashMap<>();
        map.put("extra_param_1", "RequestType :" + requestType);
        switch (requestType) {

            case SAVE_CARD:
                AppLogger.log(PaymentActivity.this, "PaymentActivity","Card saved successfully", 1);
                break;
            case LOAD_MONEY_CITRUS_REQ:
                final CitrusLoadMoneyResponse loadMoneyResponse = (CitrusLoadMoneyResponse) successResponse;
                AppLogger.log(PaymentActivity.this, "PaymentActivity","PG response code :" + loadMoneyResponse.getPgRespCode(), 1);
                // The gateway's code arrives as text. Code 0 opens the redirect page; any other
                // code shows the gateway's message instead.
                final int citrusResponseCode = Integer.valueOf(loadMoneyResponse.getPgRespCode());

                switch (citrusResponseCode) {

                    case 0:
                        final String redirectUrl = loadMoneyResponse.getRedirectUrl();
                        openAddMoneyWebView(redirectUrl);
                        break;


                    default:
                        SnackbarUtils.showWithDuration(findViewById(android.R.id.content), loadMoneyResponse.getTxMsg(), Snackbar.LENGTH_LONG);
                        break;
                }

                CleverTapEventManager
                        .getInstance(this)
                        .sendEvent("Load_Money_Response", PaymentActivity.class.getName(),
                                "ApiResponse", map);
                break;

            // The next step depends on paymentMode. A wallet payment is already complete and goes
            // to receipts. Redirect-based methods open the gateway page from the reply's payment
            // details. Cards are charged through the gateway client with the card stored by
            // onClick.
            case AGENCY_MAKE_PAYMENT:
                String paymentResponse;
                final AgencyPaymentResponse paymentResponse1 = (AgencyPaymentResponse) successResponse;
                map.put("extra_param_2", "ResponseCode :" + paymentResponse1.getCode());
                map.put("extra_param_3", "Selected Payment Mode :" + paymentMode);
                switch (paymentMode) {
                    case WALLET:

                        WalletPaymentFragment walletPaymentFragment =
                                (WalletPaymentFragment) getFragmentManager().findFragmentByTag(paymentMode.getName());
                        // The wallet fragment's pay button is re-enabled only while that fragment
                        // is on screen.
                        if (null != walletPaymentFragment && walletPaymentFragment.isVisible()) {
                            walletPaymentFragment.enablePayButton();
                        }
                        Gson gson = new Gson();

                        // Turned back into JSON so the tracker gets the same text form that
                        // handlePaymentResponse sends.
                        paymentResponse = gson.toJson(paymentResponse1);
                        transactionTracker.sendPaymentResponse(paymentResponse);
                        handleBookingResult(paymentResponse1);
                        break;
                    case SAVED_CARD:
                    case NET_BANKING:
                    case UPI:
                    case DEFERRED_PAY:
                        openAddMoneyWebView(paymentResponse1.getData().getPaymentDetails().getRedirectUrl());
                        break;
                    case DEBIT_CARD:
                    case CREDIT_CARD:

                        CreditDebitCardFragment creditDebitCardFragment =
                                (CreditDebitCardFragment) getFragmentManager().findFragmentByTag(paymentMode.getName());
                        // Nothing is charged if the card fragment has been removed or is hidden by
                        // the time the reply arrives.
                        if (null != creditDebitCardFragment && creditDebitCardFragment.isVisible()) {
                            // The card itself goes to the gateway with the payment the server made.
                            initPaymentGateway(this, PaymentGateway.CITRUSPAY, this);
                            CitrusAddMoneyClient cardPaymentClient = new CitrusAddMoneyClient(this, PaymentActivity.class.getName());
                            cardPaymentClient.setPaymentGateway(mPaymentGateway);
                            cardPaymentClient.makePayment(card, paymentResponse1.getData());
                        }
                        break;
                }

                CleverTapEventManager
                        .getInstance(this)
                        .sendEvent("Metro_Recharge_Payment", PaymentActivity.class.getName(),
                                "ApiResponse", map);

                break;

            // Reply to the add-money request sent by startPayment. Cards are charged with the
            // stored card; net banking and saved cards open the reply's redirect URL. Any other
            // mode only sends the event.
            case ADD_MONEY_REQ:

                final AddMoneyResponse response = (AddMoneyResponse) successResponse;
                map.put("extra_param_1", "RequestType :" + requestType);
                map.put("extra_param_2", "ResponseCode :" + response.getCode());

                switch (paymentMode) {
                    case CREDIT_CARD:
                    case DEBIT_CARD:
                        CreditDebitCardFragment creditDebitCardFragment =
                                (CreditDebitCardFragment) getFragmentManager().findFragmentByTag(paymentMode.getName());
                        if (null != creditDebitCardFragment && creditDebitCardFragment.isVisible()) {
                            // Here the gateway is set up without a listener, and
                            // setResponseListenerForPg attaches this activity before makePayment
                            // runs.
                            initPaymentGateway(this, PaymentGateway.CITRUSPAY);
                            CitrusAddMoneyClient citrusAddMoneyClient =
                                    new CitrusAddMoneyClient(this, PaymentActivity.class.getName());
                            citrusAddMoneyClient.setPaymentGateway(mPaymentGateway);
                            setResponseListenerForPg(this);
                            citrusAddMoneyClient.makePayment(card, response.getData());
                        }
                        break;

                    case NET_BANKING:
                    case SAVED_CARD:
                        openAddMoneyWebView(response.getData().getRedirectUrl());
                        break;
                }

                CleverTapEventManager
                        .getInstance(this)
                        .sendEvent("Add_Money_Response", PaymentActivity.class.getName(),
                                "ApiResponse", map);
                break;
        }
    }

    /**
     * Each case casts data to that request's reply type, so data must match requestType. Add-money
     * errors show the reply's error text; load-money errors are only logged. Agency errors go to
     * handleBookingResult, which also opens receipts. An event is sent for every request type.
     */
    @Override
    public void onServerErrorResponseReceived(final RequestType requestType, final Object data, final LannenoException.ErrorCode serverError) {

        TransUtils.dismissProgressDialog();
        AppLogger.log(PaymentActivity.this, "PaymentActivity","Server Error ::::::: RequestType :" + requestType + "  ::  LannenoError :" + serverError, 4);

        HashMap<String, Object> map = new HashMap<>();
        map.put("extra_param_1", "RequestType :" + requestType);
        switch (requestType) {
            case ADD_MONEY_REQ:
                final AddMoneyResponse response = (AddMoneyResponse) data;
                map.put("extra_param_2", "ErrorResponseCode :" + response.getCode());
                SnackbarUtils.showWithMaxLines(findViewById(android.R.id.content),
                        response.getError().getErrorCodeText(), 0,
                        3);
                break;

            case LOAD_MONEY_CITRUS_REQ:
                final CitrusLoadMoneyResponse loadMoneyResponse = (CitrusLoadMoneyResponse) data;
                map.put("extra_param_2", "ErrorResponseCode :" + loadMoneyResponse.getCode());
                AppLogger.log(PaymentActivity.this, "PaymentActivity","PG response code :" + loadMoneyResponse.getPgRespCode(), 3);

                break;

            case AGENCY_MAKE_PAYMENT:
                TransUtils.dismissProgressDialog();
                final AgencyPaymentResponse paymentResponse = (AgencyPaymentResponse) data;
                Gson gson = new Gson();
                String paymentResponseJson = gson.toJson(paymentResponse);
                transactionTracker.sendPaymentResponse(paymentResponseJson);

                map.put("extra_param_2", "ErrorResponseCode :" + paymentResponse.getCode());
                if (paymentMode == PaymentMethod.WALLET) {
                    WalletPaymentFragment walletPaymentFragment =
                            (WalletPaymentFragment) getFragmentManager().findFragmentByTag(paymentMode.getName());
                    if (null != walletPaymentFragment && walletPaymentFragment.isVisible()) {
                        walletPaymentFragment.enablePayButton();
                    }
                }
                handleBookingResult(paymentResponse);

                break;
        }

        CleverTapEventManager
                .getInstance(this)
                .sendEvent("Server_Error_Response", PaymentActivity.class.getName(),
                        "ApiResponse", map);
    }

    /**
     * Records a dues-paid event for the given agency, then clears its stored entries.
     */
    private void clearTicketData(Agency2 selectedAgency_string) {


        NmmtBusTicketEvent nmmtBusTicketEvent =new NmmtBusTicketEvent
          .NmmtBusTicketBuilder()
          .setDuesPaid("Yes")
          .buildFor(selectedAgency_string);
        CleverTapEventManager.getInstance(this).trackEvent(nmmtBusTicketEvent,this);

        // The agency's stored ticket data is its last ticket, its ticket info the pre-booked payment.
        SharedPreferenceConnector.writeString(this, selectedAgency_string.getAgencyConfig().getLastTicketKey(), null);

        SharedPreferenceConnector.writeString(this, selectedAgency_string.getAgencyConfig().getPreBookPaymentKey(), null);

    }




    /**
     * Each of these listener callbacks shows the pay control. onLazyPayToggled can also hide it
     * when deferred pay is switched off.
     */
    @Override
    public void onProceed() {
        proceedButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPaymentModeSelected(PaymentMethod paymentMethod) {
        proceedButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPaymentOptionSelected(PaymentOptionBT paymentOption) {
        upiOption = paymentOption;
        proceedButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLazyPayToggled(boolean isLazyPayApplied) {
        proceedButton.setVisibility(isLazyPayApplied ? View.VISIBLE : View.GONE);
    }

    /**
     * The pay control: the shown fragment's payment details, built as the add-money screen builds
     * them (a card only once it checks out, a bank once one is picked).
     */
    @Override
    public void onClick(View view) {
        // paymentMode decides the cast, so the fragment under that tag must be of the matching
        // type. WALLET and SAVED_CARD have no case here, so paymentDetails stays null and nothing
        // is sent.
        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag(paymentMode.getName());
        PaymentDetails paymentDetails = null;
        switch (paymentMode) {
            case CREDIT_CARD:
            case DEBIT_CARD:
                CreditDebitCardFragment cardFragment = (CreditDebitCardFragment) fragment;
                // An invalid card leaves paymentDetails null, so no request goes out and card
                // keeps its previous value.
                if (cardFragment.validateInput()) {
                    paymentDetails = cardFragment.buildPaymentDetails();
                    card = cardFragment.getCard();
                }
                break;
            case NET_BANKING:
                paymentDetails = ((NetBankingFragment) fragment).buildPaymentDetails();
                break;
            case UPI:
                // Uses the gateway of the option picked through onPaymentOptionSelected.
                paymentDetails = paymentDetailsFor(PaymentMethod.UPI, PaymentGateway.fromName(upiOption.getPaymentGateway()));
                break;
            case DEFERRED_PAY:
                paymentDetails = paymentDetailsFor(PaymentMethod.DEFERRED_PAY, PaymentGateway.LAZY_PAY);
                break;
        }
        if (paymentDetails != null) {
            startPayment(paymentDetails);
        }
    }

    /**
     * As on the add-money screen: loading the wallet (LOAD_MONEY, or LOAD_AND_PAY before a wallet
     * payment) asks the gateway to add money (ADD_MONEY_REQ); a purchase sends its bookings with
     * these payment details, at the purchase's amount, to the agency (AGENCY_MAKE_PAYMENT).
     */
    public void startPayment(PaymentDetails paymentDetails) {
        // Putting the constant first also handles a null requestType, which falls through to the
        // agency branch.
        if ("LOAD_MONEY".equals(requestType) || "LOAD_AND_PAY".equals(requestType)) {
            initPaymentGateway(this, PaymentGateway.CITRUSPAY, this);
            CitrusAddMoneyClient addMoneyClient = new CitrusAddMoneyClient(this, PaymentActivity.class.getName());
            addMoneyClient.setPaymentGateway(mPaymentGateway);
            addMoneyClient.submitAddMoney(paymentDetails, paymentMode);
        } else {
            sendAgencyPayment(company, paymentDetails);
        }
    }

    /**
     * Overwrites the details' amount with the purchase amount. initAgency must run before the
     * client gets paymentRequest, or the client would hold an old or null request. The bookings
     * come from the BOOKING_DETAILS extra and are sent with a one-element list of payment details.
     */
    private void sendAgencyPayment(Agency2 agency, PaymentDetails paymentDetails) {
        paymentDetails.setAmount(amount);
        ArrayList<BookingDetails> bookings = getIntent().getParcelableArrayListExtra("BOOKING_DETAILS");
        initAgency(PaymentActivity.this, agency, this);
        agencyPaymentClient = new AgencyPaymentClient();
        agencyPaymentClient.setAgency(paymentRequest);
        agencyPaymentClient.makePayment(bookings, Collections.singletonList(paymentDetails));
    }

    /**
     * Only the mode and gateway are set here; sendAgencyPayment fills in the amount later.
     */
    private static PaymentDetails paymentDetailsFor(PaymentMethod paymentMethod, PaymentGateway paymentGateway) {
        PaymentDetails paymentDetails = new PaymentDetails();
        paymentDetails.setPaymentMode(paymentMethod);
        paymentDetails.setPaymentGateway(paymentGateway);
        return paymentDetails;
    }


    /**
     * Handles network-level failures. An agency payment re-enables the visible wallet pay button
     * and dismisses the progress dialog; other requests hide the progress bar and are logged. Both
     * paths show a message chosen by errorType and send an event.
     */
    @Override
    public void onClientErrorResponseReceived(final RequestType requestType, final ErrorType errorType, final VolleyError error) {

        switch (requestType) {
            case AGENCY_MAKE_PAYMENT:
                if (paymentMode == PaymentMethod.WALLET) {
                    WalletPaymentFragment walletPaymentFragment =
                            (WalletPaymentFragment) getFragmentManager().findFragmentByTag(paymentMode.getName());
                    if (null != walletPaymentFragment && walletPaymentFragment.isVisible()) {
                        walletPaymentFragment.enablePayButton();
                    }
                }
                TransUtils.dismissProgressDialog();

                // Handle Error
                displayErrorMsgBasedOnType(errorType);

                sendClientErrorEvent(requestType, errorType, PaymentActivity.class.getName());

                break;
            default:
                hideProgressBar();
                AppLogger.log(PaymentActivity.this, "PaymentActivity","Client error ::::: RequestType :" + requestType + "  ::  ErrorType :" + errorType, 3);

                sendClientErrorEvent(requestType, errorType, PaymentActivity.class.getName());
                displayErrorMsgBasedOnType(errorType);
                break;
        }
    }

    /**
     * Runs after a successful LOAD_AND_PAY load. Nothing happens when amount is empty or "0", when
     * productType is null, or when the product has no case. Without a network, a dialog is shown
     * instead. For example, "0.00" passes, because only the exact string "0" is refused.
     */
    private void handleAgencyPayment(final Agency2 company) {
        if (NoNetworkDialog.isNetworkAvailable(PaymentActivity.this)) {
            if (!CommonUtils.isEmpty(amount) && !"0".equals(amount) && null != productType && !CommonUtils.isEmpty(productType.name())) {

                switch (productType) {

                    // startReliancePayment starts the tracker's clock and prepares paymentRequest
                    // and a client; the progress dialog is shown after that call.
                    case RELIANCE_METRO_CARD:
                        startReliancePayment(company);
                        TransUtils.showProgressDialog(false, PaymentActivity.this, "Please wait while we complete your recharge...");
                        break;
                    case BEST_PPASS:
                        TransUtils.showWaitDialog(true, PaymentActivity.this);
                        startBestPPassPayment();
                        break;
                    // NMMT pays its bookings as a wallet payment through startAgencyPayment.
                    case NMMT:
                        showProgressBar();
                        startAgencyPayment(Agency2.NMMT);
                        break;
                    default:
                        break;
                }



            }
        } else {
            showNoNetworkDialog(PaymentActivity.class);
        }

    }

    /**
     * The reply comes back as AGENCY_MAKE_PAYMENT. With paymentMode set to WALLET on the
     * LOAD_AND_PAY path, it goes to receipts.
     */
    public void startAgencyPayment(final Agency2 agency) {

        // The wallet pays the purchase's bookings as the pay control sends the other ways to pay.
        sendAgencyPayment(agency, paymentDetailsFor(PaymentMethod.WALLET, null == selectedGateway ? PaymentGateway.CITRUSPAY : selectedGateway));

        if (buildTicketItems() != null) {
        }
    }

    /**
     * Turns the stored last-ticket JSON into Items, as many as getAdl gives, with the total from
     * getPrt split evenly. Returns null when nothing is stored. For example, getAdl "3" and getPrt
     * "45" give three items of 15.0 each. Non-numeric getAdl, getPrt, getFsn or getTsn values make
     * the parse calls throw NumberFormatException.
     */
    public ArrayList<Item> buildTicketItems() {

        ArrayList<Item> itemList = new ArrayList<>();
        String value = SharedPreferenceConnector.readString(this, "last_ticket_details", "");
        if (value == null || value.equals("")) {
            itemList = null;
        } else {
            final Gson gson = new Gson();
            final TicketDetailsInfo ticketDetailsInfo = gson.fromJson(value, TicketDetailsInfo.class);
            int count = Integer.parseInt(ticketDetailsInfo.getAdl());

            for (int i = 0; i < count; i++) {

                Item nmmtTicketListItem = new Item();
                double totalAmount = Double.parseDouble(ticketDetailsInfo.getPrt());
                // Each item gets total divided by count. With count 0 the loop body never runs, so
                // an empty list comes back and no division takes place.
                PricingDetails pricingDetails = new PricingDetails(totalAmount / count);


                RouteDetails route = new RouteDetails();
                route.setRouteId(ticketDetailsInfo.getRouteName());
                // Source and destination ids are fixed at 0; only the stage ids and names come
                // from the stored ticket.
                route.setSourceId(0);
                route.setSourceStageId(Integer.parseInt(ticketDetailsInfo.getFsn()));
                route.setSourceName(ticketDetailsInfo.getFsnm());
                route.setDestinationId(0);
                route.setDestinationStageId(Integer.parseInt(ticketDetailsInfo.getTsn()));
                route.setDestinationName(ticketDetailsInfo.getTsnm());

                ArrayList<RouteDetails> routes = new ArrayList<>();
                routes.add(route);
                nmmtTicketListItem.setRouteDetails(RouteDetails.cast(routes));
                nmmtTicketListItem.setIssuerTag("conductor");
                nmmtTicketListItem.setIssuerIdentifier(ticketDetailsInfo.getConductorId());
                nmmtTicketListItem.setPricingDetails(pricingDetails);
                nmmtTicketListItem.setItemAmount(pricingDetails.getTotalAmount());
                nmmtTicketListItem.setActivationDate(ticketDetailsInfo.getTs());
                itemList.add(nmmtTicketListItem);
            }


        }

        return itemList;
    }

    /**
     * Reads the best_p_pass_item extra and prepares the BEST agency's paymentRequest, with this
     * activity receiving its replies.
     */
    public void startBestPPassPayment() {
        Bundle bundle = getIntent().getExtras();
        BestPPassDetailsResponseItem bestPPassDetailsResponseItem = (BestPPassDetailsResponseItem) bundle.get("best_p_pass_item");
        initAgency(PaymentActivity.this, Agency2.BEST, this);
    }

    /**
     * Starts the tracker's clock now, then builds paymentRequest for the given agency and a client
     * bound to it.
     */
    public void startReliancePayment(final Agency2 company) {

        transactionTracker.setStartTime(System.currentTimeMillis());

        initAgency(PaymentActivity.this, company, this);
        agencyPaymentClient = new AgencyPaymentClient();
        agencyPaymentClient.setAgency(paymentRequest);
    }

    /**
     * Replaces paymentRequest with the agency's instance, gives it a web client and routes its
     * replies to responseCallback. Callers must run this before handing paymentRequest to a
     * client.
     */
    protected void initAgency(Context context, Agency2 agency, ResponseCallback responseCallback) {
        paymentRequest = AgencyAdapter.getAgencyInstance(context, agency);
        paymentRequest.createWebRequestClient(context);
        paymentRequest.setResponseListener(responseCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets the tracker's window from requestStartTime to now. Only code 5000 sends the duration
     * and a success event carrying the amount; every other code sends a failure event. Receipts
     * then open with the first booking, so the reply must carry data with at least one booking.
     */
    private void handleBookingResult(final AgencyPaymentResponse response) {
        transactionTracker.setStartTime(requestStartTime);
        transactionTracker.setStopTime(System.currentTimeMillis());

        if (response.getCode() == 5000) {
            transactionTracker.sendTransactionDuration();
            MetroRechargeStepsEvent metroRechargeStepsEvent = new MetroRechargeStepsEvent.MetroRechargeStepsBuilder()
                    .setMetroRechargeSuccess(amount)
                    .setTransactionStatus("Success")
                            .build();
            CleverTapEventManager.getInstance(this).trackEvent(metroRechargeStepsEvent,this);
        } else if (response.getCode() == 7999) {
            MetroRechargeStepsEvent metroRechargeStepsEvent = new MetroRechargeStepsEvent.MetroRechargeStepsBuilder()
                    .setTransactionStatus("Failure")
                    .build();
            CleverTapEventManager.getInstance(this).trackEvent(metroRechargeStepsEvent,this);
        } else {
            MetroRechargeStepsEvent metroRechargeStepsEvents = new MetroRechargeStepsEvent.MetroRechargeStepsBuilder()
                    .setTransactionStatus("Failure")
                    .build();
            CleverTapEventManager.getInstance(this).trackEvent(metroRechargeStepsEvents,this);
        }

        openBookingReceipts(new BookingDetails(response.getData().getBookingDetails().get(0)));
    }

    /**
     * Picks the event: 5000 is success; the connection-failed code is pending with data or failed
     * without; anything else is failed. Receipts then open for the first booking. A reply without
     * data or bookings throws inside the try and only skips the receipts.
     */
    private void handleBestPassResponse(final AgencyPaymentResponse response) {

        if (response.getCode() == 5000) {

            sendBestRenewSuccessEvent();
        } else if (response.getCode() == LannenoException.ErrorCode.COMPANY_CONNECTION_FAILED.getCode()) {

            if (response.getData() != null) {
                sendBestRenewPendingEvent();
            } else {
                sendBestRenewFailedEvent();
            }
        } else {
            sendBestRenewFailedEvent();
        }

        try{
            openBookingReceipts(new BookingDetails(response.getData().getBookingDetails().get(0)));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Passes a single booking to the receipts screen under the bookingDetails key.
     */
    private void openBookingReceipts(BookingDetails bookingResponse) {
        Intent receipts = new Intent(this, BookingReceiptsActivity.class);
        receipts.putExtra("bookingDetails", bookingResponse);
        startActivity(receipts);
    }

    /**
     * Sent by handleBestPassResponse when the reply code is 5000.
     */
    private void sendBestRenewSuccessEvent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("extra_param_1", "Agency - " + "BEST");
        map.put("extra_param_2", "Response - Not null");
        map.put("extra_param_3", "Status - Success");

        CleverTapEventManager
                .getInstance(this)
                .sendEvent("Citrus_BEST_Renew_Pass_Success", PaymentActivity.class.getName(),
                        "ApiResponse", map);
    }


}
