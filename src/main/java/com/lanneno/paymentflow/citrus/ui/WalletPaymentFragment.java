/*
 * Shows the wallet balance against the amount to pay and lets the user either pay straight from
 * the wallet or first top up the shortfall. onCreate reads the arguments and, when online,
 * requests the balance with this fragment as the callback. The balance response sets
 * walletBalance, which updateAmountViews compares with citrusAmount to show either the pay button
 * or the load-and-pay button. Pay hands off to the host PaymentActivity according to productType.
 * Load-and-pay opens the payment options screen for CITRUSPAY; otherwise it requests add money,
 * whose redirect URL opens a web view, and a successful result there triggers payNow. The balance
 * request starts in onCreate, before onCreateView binds the views, so the response handlers depend
 * on the callback arriving after the views exist.
 */
package com.lanneno.paymentflow.citrus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.design.widget.Snackbar;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.core.pg.config.CitrusConstant;
import com.ralrobex.data.legacy.enums.WalletType;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.agency.nmmt.ticketing.utility.Utils;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.citrus.addmoney.CitrusAddMoneyClient;
import com.lanneno.paymentflow.citrus.addmoney.model.AddMoneyResponse;
import com.lanneno.paymentflow.citrus.addmoney.model.WalletAddMoneyResponse;
import com.lanneno.paymentflow.citrus.addmoney.ui.AddMoneyWebViewActivity;
import com.lanneno.paymentflow.payment.PaymentActivity;
import com.lanneno.paymentflow.payment.PaymentFlowAnalytics;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.payment.PaymentOptionsClient;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.NoNetworkDialog;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.ui.utils.CustomFontTextView;
import com.lanneno.utils.TransUtils;
import com.garrerel.utils.Utility;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Attaching throws ClassCastException unless the host implements ResponseCallback. The host is
 * also cast to CitrusBaseActivity, PaymentActivity and BasePaymentFlowActivity in the payment and
 * error paths.
 */
public class WalletPaymentFragment extends BaseFragment implements View.OnClickListener, ResponseCallback {

    public static final String TAG = WalletPaymentFragment.class.getSimpleName();
    /** Pay button and load-and-pay button */
    private Button payButton,loadAndPayButton;

    /** Text views of the wallet payment screen */
    private TextView amountChargeText,payableAmountText,availableBalanceText,finalAmountText,infoMsgText,finalAmountLabelText,
            rechargeAmountLabel,cardNumberText,totalPayableText,paymentDetailsText;
    private CustomFontTextView poweredByText,termsTextView;
    private View separatorView;
    private RelativeLayout rechargeAmountHolder,cardNumberLayout,brandingContainer;

    /** Handle of amount to be paid */
    private String citrusAmount;

    /** Data read from the balance response */
    private String pgBalanceData;

    /** Balance amount in citrus wallet */
    private double walletBalance;

    /** Agency selected by user */
    private Agency2 company;

    /** Type of agency selected */
    private ProductType productType;

    /** Company id, shown as the card number */
    private String companyId;

    /** Object for listener */
    private ResponseCallback listener;

    /** Handle of user login helper */
    private UserProfileManager userSignInHelper;

    /** Handle of payment helper */
    private PaymentFlowAnalytics paymentHelper;

    /** Handle of citrus add money helper */
    private CitrusAddMoneyClient addMoneyHelper;

    /** Type of payment gateway selected */
    private PaymentGateway selectedPg;

    /** Ticket info for agency type BEST_MTICKET */
    private TicketInfo ticketInfo;
    /**
     * Set only in bindViews, from the IS_NMMT_PENDING_TICKET argument.
     */
    boolean pendingTicket=false ;


    /**
     * All state comes from the arguments bundle set in newInstance, which the framework keeps when
     * it recreates the fragment.
     */
    public WalletPaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create new fragment of {@code WalletPaymentFragment}.
     *
     * @param args Arguments for fragment.
     * @return A new instance of fragment {@code WalletPaymentFragment}.
     */
    public static WalletPaymentFragment newInstance(Bundle args) {
        WalletPaymentFragment fragment = new WalletPaymentFragment();
        // readArguments reads this bundle in onCreate, so it must be set before the fragment is
        // added.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order matters: arguments and helpers have to exist before checkNetworkAndFetch.
        // onBalanceFetched later uses selectedPg and citrusAmount, and fetchWalletBalance uses
        // userSignInHelper.
        readArguments();
        userSignInHelper = new UserProfileManager(getActivity(), this);
        paymentHelper = new PaymentFlowAnalytics(getActivity());
        // With no connection this shows a toast and finishes the host activity.
        checkNetworkAndFetch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_wallet,null);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference taken in onAttach.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1000 is the request code used by openAddMoneyWebView for the add-money web view.
            case 1000:

                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The outer catch only prints a stack trace, so any failure while reading
                        // the result, such as a null data intent, leaves the screen unchanged.
                        WalletAddMoneyResponse response = data.getParcelableExtra("TRANSACTION_RESPONSE");
                        if(response!=null) {
                            // A 6022 response shows the error text and returns, so neither payment
                            // nor the analytics call runs.
                            if (response.getCode() == 6022) {
                                SnackbarUtils.showWithDuration(getView(), response.getError()
                                        .getErrorCodeText(), Snackbar.LENGTH_LONG);
                                return;
                            }
                            // Status "OK" (in any case) goes on to pay for the stored company.
                            // Every other status still reaches the analytics call below.
                            if (response.getStatus().equalsIgnoreCase("OK")) {
                                payNow(company);
                            }
                            try {
                                // Wrapped separately so an analytics failure is printed and goes
                                // no further.
                                paymentHelper.sendPaymentResponse(response.getStatus());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
        }

    }

    private void bindViews(View view){
        payButton = view.findViewById(R.id.btn_pay);
        cardNumberText = view.findViewById(R.id.tvCardNumber);
        amountChargeText =view.findViewById(R.id.tvAmountCharge);
        loadAndPayButton = view.findViewById(R.id.btn_pay_n_go);
        payableAmountText =view.findViewById(R.id.tvAmountPayable);
        availableBalanceText =view.findViewById(R.id.tvAvailableBalance);
        finalAmountText =view.findViewById(R.id.tvfinalAmount);
        finalAmountLabelText =view.findViewById(R.id.tvfinalAmounttext);
        infoMsgText =view.findViewById(R.id.tvInfoMsg);
        rechargeAmountLabel =view.findViewById(R.id.tvRechargeAmountLabel);
        totalPayableText =view.findViewById(R.id.tvTotalPayableAmount);
        paymentDetailsText =view.findViewById(R.id.tvPaymentdetils);
        separatorView=view.findViewById(R.id.seperator);
        rechargeAmountHolder =view.findViewById(R.id.rlRechargeAmount_Holder);
        cardNumberLayout =view.findViewById(R.id.rlCardNumber);
        brandingContainer =view.findViewById(R.id.wallet_branding_container);
        // Forced visible whatever its layout state.
        brandingContainer.setVisibility(View.VISIBLE);
        termsTextView =view.findViewById(R.id.wallet_tnc);
        termsTextView.setOnClickListener(this);
        poweredByText=view.findViewById(R.id.text_powered_by);
        payButton.setOnClickListener(this);
        loadAndPayButton.setOnClickListener(this);
        //Handle NMMT pending ticket here
        if (getArguments().getBoolean("IS_NMMT_PENDING_TICKET", false)) {
            pendingTicket = true;
            rechargeAmountLabel.setText("Amount to pay");
        }

        // Hide payment details, recharge amount and card number holders when there is no company id
        // or the agency is NMMT or BEST_MTICKET.

        if (!CommonUtils.isEmpty(companyId) && (productType != ProductType.NMMT) && (productType !=
                ProductType.BEST_MTICKET)) {
            // companyId and productType were already set by readArguments in onCreate, which runs
            // before onCreateView. The card number therefore shows only for other agency types
            // that have an id.
            cardNumberText.setText(companyId);
        } else {
            hideRechargeViews();

        }


    }

    private void updateWalletLabel() {

        Drawable drawable = null;

        // The existence check guards WalletType.valueOf, which throws IllegalArgumentException for
        // a name that is not a constant. For an unknown gateway the label keeps its layout text
        // and drawable stays null.
        if (WalletType.isWalletExists(selectedPg.getName())) {
            // set wallet name for payment option screen
            final WalletType walletType = WalletType.valueOf(selectedPg.getName());
            amountChargeText.setText(walletType.getNameForDisplay() + " "+ getResources().getString(R.string.wallet_balance));
            drawable = getResources().getDrawable(walletType.getDrawableResLogo());
        }

        // Puts the wallet logo below the "powered by" text. A null drawable clears that spot.
        poweredByText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);


    }

    private void readArguments() {
        //read extras from previous activity
        Bundle extras = getArguments();

        if(extras!=null) {
            company = (Agency2) extras.getSerializable("COMPANY");
            // This default string is later parsed with Double.parseDouble. A non-numeric value
            // makes updateAmountViews and getShortfallText throw NumberFormatException.
            citrusAmount = extras.getString("CITRUS_AMOUNT", "0.0");
            selectedPg = (PaymentGateway) extras.getSerializable(CitrusConstant.i_SELECTED_PG);
            // A missing gateway falls back to CITRUSPAY, so onClick's load-and-pay branch then
            // opens the options screen.
            if (selectedPg == null)
                selectedPg = PaymentGateway.CITRUSPAY;
            ticketInfo = extras.getParcelable("TICKETINFO");
            if (ticketInfo != null) {
                // A ticket overrides CITRUS_AMOUNT with fare times count. For example, a fare of
                // 10.0 with 3 tickets gives "30.0".
                citrusAmount = Double.toString(ticketInfo.getFare().getAmount() * ticketInfo
                        .getNumberOfTickets());
                productType = ProductType.BEST_MTICKET;
            }
        }
        // Shown as the card number by bindViews. When empty, the recharge views are hidden.
        companyId = extras.getString("COMPANY_ID");
        // Read after the ticket block, so AGENCY_TYPE replaces the BEST_MTICKET value set there,
        // which stays when the key is absent.
        productType = (extras.getSerializable("AGENCY_TYPE") == null) ? productType :
                (ProductType) extras.getSerializable("AGENCY_TYPE");
    }

    /**
     * Called when balance is received from the server. Updates the amount views
     * with the fetched balance.
     *
     * @param getBalanceResponse handle for Get Balance Response
     */
    private void onBalanceFetched(PgGetBalanceResponse getBalanceResponse) {
        PaymentOptionsClient paymentOptionsClient = new PaymentOptionsClient(getActivity());
        // Both values are pulled from the same response data by PaymentOptionsClient.
        pgBalanceData = paymentOptionsClient.getWalletEmail(getBalanceResponse.getData());
        //getting balances
        walletBalance =paymentOptionsClient.getWalletBalance(getBalanceResponse.getData(),selectedPg.name());
        // Formed by double-to-string concatenation, so a balance of 250 shows as "₹ 250.0/-".
        availableBalanceText.setText("\u20B9 " + walletBalance + "/-");
        updateWalletLabel();
        // store citrus wallet balance in shared preference
        SharedPreferenceConnector.writeString(getActivity(), SharedPreferenceConnector.CITRUS_WALLET_BALANCE,  String.valueOf(walletBalance));
        //updating amounts
        updateAmountViews();

        // Closes the wait dialog opened in checkNetworkAndFetch.
        TransUtils.dismissProgressDialog();

        // CLEVERTAP
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("extra_param_1", "Wallet balance :" + walletBalance);
        CleverTapEventManager.getInstance(getActivity()).logEvent("Fetching_Citrus_Balance", PaymentOptionsActivity.class.getName(), "CitrusResponse", prop);

    }

    /**
     * A balance of zero or less, or an amount above the balance, shows load-and-pay with the
     * shortfall. Otherwise only pay is shown. For example, amount "120.0" with balance 100.0 shows
     * load-and-pay and "₹ 20.00". A balance of exactly 120.0 shows pay. The error callbacks also
     * call this, with walletBalance still 0 if no balance arrived, which always takes the
     * load-and-pay branch.
     */
    private void updateAmountViews() {
        // updating amount views

        if (walletBalance <= 0 || (Double.parseDouble(citrusAmount) > walletBalance)) {
            //hide pay button if balance is insufficient and insufficient pay and go button
            payButton.setVisibility(View.GONE);
            loadAndPayButton.setVisibility(View.VISIBLE);
            finalAmountText.setVisibility(View.VISIBLE);
            finalAmountLabelText.setVisibility(View.VISIBLE);
            // The shortfall uses getShortfallText, so it always has two decimals, unlike the other
            // amounts.
            finalAmountText.setText("\u20B9 " + getShortfallText());

        } else {
            //show pay button if balance is sufficient in citrus wallet
            payButton.setVisibility(View.VISIBLE);
            payButton.setEnabled(true);
            loadAndPayButton.setVisibility(View.GONE);
            finalAmountText.setVisibility(View.GONE);
            finalAmountLabelText.setVisibility(View.GONE);
            // The separator is hidden only in this branch; the other branch does not set its
            // visibility.
            separatorView.setVisibility(View.GONE);
        }
        // citrusAmount is shown exactly as held, for example "30.0" from a ticket.
        payableAmountText.setText("\u20B9 " + citrusAmount + "/-");
        availableBalanceText.setText("\u20B9 " + walletBalance + "/-");
        totalPayableText.setText("\u20B9 " + citrusAmount + "/-");
    }

    /**
     * Hides the views which are not required for nmmt & best
     */
    void hideRechargeViews() {
        // All three are hidden together whenever the card number cannot be shown.
        paymentDetailsText.setVisibility(View.GONE);
        rechargeAmountHolder.setVisibility(View.GONE);
        cardNumberLayout.setVisibility(View.GONE);

    }


    void checkNetworkAndFetch() {
        if (Utility.isNetConnectionAvaialble(getActivity())) {
            // This dialog is dismissed by onBalanceFetched or by either error callback for
            // PG_GET_BALANCE_REQ.
            TransUtils.showWaitDialog(true, getActivity());
            //fetching wallet balance
            fetchWalletBalance();
        } else {
            Utils.showToast(getActivity(), "Network connection might be slow or unavailable. Kindly check your connection");
            getActivity().finish();

        }
    }

    /**
     * For a signed-in user, asks the gateway for the payment options with the wallet balances
     * (answered in onSuccessResponseReceived) and sends an analytics event.
     *
     */
    private void fetchWalletBalance() {

        AppLogger.log(getActivity(), "Walletpayment", "fetching WalletBalance.", 1);
        // Without an auth token no request is made and no callback follows.
        if (userSignInHelper.hasAuthToken()) {
            AppLogger.log(getActivity(), "Walletpayment", "User signed in.", 1);
            // The gateway is always initialised as CITRUSPAY here, whatever selectedPg is.
            // Failures come back through onServerErrorResponseReceived or
            // onClientErrorResponseReceived.
            initPaymentGateway(getActivity(), PaymentGateway.CITRUSPAY, this);
            mPaymentGateway.fetchBalance();

            // CLEVERTAP
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("extra_param_1", "User signed into Wallet.");
            CleverTapEventManager.getInstance(getActivity()).logEvent("Fetching_Wallet_Balance",
                    WalletPaymentFragment.class.getName(), "CitrusRequest", prop);

        }
    }


    @Override
    public void onClick(View view) {
        // Button ids decide the action: btn_pay pays from the wallet, and btn_pay_n_go tops up
        // first.
        switch (view.getId()) {
            case R.id.btn_pay:
                payNow(company);
                break;
            case R.id.btn_pay_n_go:
                // CITRUSPAY tops up through the payment options screen. Any other gateway requests
                // add money from this screen, and nothing happens when selectedPg is null.
                if(selectedPg!=null) {
                    if (selectedPg == PaymentGateway.CITRUSPAY) {
                        startLoadAndPay();
                    } else {
                       addMoney();
                    }
                }
                break;
        }
    }

    /**
     * This method requests citrus pg add money api
     */

    private void addMoney() {
        if (NoNetworkDialog.isNetworkAvailable(getActivity())) {
            // An empty or zero amount sends no request.
            if (!(CommonUtils.isEmpty(citrusAmount) || Double.parseDouble(citrusAmount) == 0)) {
                addMoneyHelper=new CitrusAddMoneyClient(getActivity(), WalletPaymentFragment.class.getName());
                // Reuses the gateway set up by fetchWalletBalance, so that fetch must have run.
                addMoneyHelper.setPaymentGateway(mPaymentGateway);
                // Requests only the difference; for example, 120.0 minus a 100.0 balance asks for
                // 20.0, always as FREECHARGE. The reply arrives in onSuccessResponseReceived under
                // ADD_MONEY_REQ.
                addMoneyHelper.addMoney(Double.parseDouble(citrusAmount)-walletBalance,WalletType.FREECHARGE.toString());
            }
        }else{
            ((BasePaymentFlowActivity)getActivity()).showNoNetworkDialog(WalletPaymentFragment.class);
        }
    }

    private String getShortfallText() {
        // The pattern gives at least one integer digit and exactly two decimals, with
        // DecimalFormat's default half-even rounding. So 20 gives "20.00", 0.5 gives "0.50", and a
        // balance above the amount gives a negative value.
        DecimalFormat df = new DecimalFormat("####0.00");
        return df.format(Double.parseDouble(citrusAmount) - walletBalance);
    }
    /**
     * Opens the payment options screen to load the shortfall amount and pay.
     */
    private void startLoadAndPay() {

        // CLEVERTAP
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("extra_param_1", "Insufficient Balance - " + walletBalance);

        CleverTapEventManager.getInstance(getActivity()).logEvent("Load Money and Go Click", WalletPaymentFragment.class.getName(), "UI", prop);

        Intent intent = new Intent(getActivity(), PaymentOptionsActivity.class);
        // The host's extras are copied first, so the CITRUS_AMOUNT put below replaces the full
        // amount with the shortfall.
        intent.putExtras(getActivity().getIntent()
                .getExtras());
        intent.putExtra("CITRUS_AMOUNT", getShortfallText());
        intent.putExtra("REQUEST_TYPE", "LOAD_AND_PAY");
        intent.putExtra("Selected_Payment_Mode", PaymentMethod.WALLET);
        startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Keeps the host as the listener; a host of the wrong type fails here with a clear
            // message.
            listener = (ResponseCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnWalletSelectedListener");
        }
    }

    public void enablePayButton() {
        // Undoes the disabling done in payNow, which leaves the button disabled after a tap.
        payButton.setEnabled(true);
    }

    /**
     * Handles the pay now case from citrus payment screen's pay now button press.
     *
     * @param selectedAgency company type selected by user.
     */

    private void payNow(Agency2 selectedAgency) {
        if (NoNetworkDialog.isNetworkAvailable(getActivity())) {

            // Return from here in case of invalid amount to pay.
            if (CommonUtils.isEmpty(citrusAmount) || "0".equals(citrusAmount)) {
                // Only the exact string "0" counts as zero, so the "0.0" default from
                // readArguments passes this check.
                return;
            }

            // Disable pay button
            payButton.setEnabled(false);


            // With no product type the button stays disabled and nothing else happens. The same is
            // true for types the switch does not list.
            if (productType != null && !CommonUtils.isEmpty(productType.name())) {

                // CLEVERTAP
                HashMap<String, Object> prop = new HashMap<>();
                prop.put("extra_param_1", "Sufficient Balance - " + walletBalance);

                CleverTapEventManager.getInstance(getActivity()).logEvent("Pay Now Click", WalletPaymentFragment.class.getName(), "UI", prop);

                switch (productType) {
                    case NMMT:
                        ((CitrusBaseActivity)getActivity()).showProgressBar();
                        ((PaymentActivity) getActivity()).startAgencyPayment(Agency2.NMMT);
                        break;
                    case BEST_MTICKET:
                        ((CitrusBaseActivity)getActivity()).showProgressBar();
                        ((PaymentActivity) getActivity()).startAgencyPayment(Agency2.BEST);
                        break;
                    case BEST_PPASS:
                        // BEST_PPASS uses the wait dialog, while NMMT and BEST_MTICKET use the
                        // host's progress bar.
                        TransUtils.showWaitDialog(true, getActivity());
                        ((PaymentActivity) getActivity()).startBestPPassPayment();
                        break;
                    case RELIANCE_METRO_CARD:

                        // Start reliance payment.
                        ((PaymentActivity) getActivity()).startReliancePayment(selectedAgency);
                        // For Reliance the progress dialog is shown after the payment call is
                        // started, not before.
                        TransUtils.showProgressDialog(false, getActivity(), "Please wait while we complete your recharge...");
                        break;
                }
            }
        }else{
            ((CitrusBaseActivity)getActivity()).showNoNetworkDialog(WalletPaymentFragment.class);
        }
    }

    public void openAddMoneyWebView(String url) {
        Intent intent = new Intent(getActivity(), AddMoneyWebViewActivity.class);

        // Carries the host's extras forward when there are any, then sets the load-money request
        // fields.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null)
            intent.putExtras(extras);

        intent.putExtra("REQUEST_TYPE", "LOAD_MONEY");

        intent.putExtra("WALLET_SELECTED", WalletType.FREECHARGE.toString());

        if (CommonUtils.isEmpty(getShortfallText())) {
            intent.putExtra("CITRUS_AMOUNT", citrusAmount);
        }

        intent.putExtra("requested_url", url);
        // The result returns to onActivityResult under request code 1000, where a successful
        // status calls payNow.
        startActivityForResult(intent, 1000);

    }


    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object responseObject) {
        switch (requestType) {
            case PG_GET_BALANCE_REQ:
                PgGetBalanceResponse balanceResponse = (PgGetBalanceResponse) responseObject;
                // Skips the view update when the fragment is detached, but the analytics event
                // below is still logged.
                if (getActivity() != null) {
                    onBalanceFetched(balanceResponse);
                }
                // CLEVERTAP
                HashMap<String, Object> prop = new HashMap<>();
                prop.put("extra_param_1", "Request Type - " + requestType);
                prop.put("extra_param_2", "response Code - " + balanceResponse.getCode());

                CleverTapEventManager.getInstance(getActivity()).logEvent("PG_Balance response", WalletPaymentFragment.class.getName(), "CitrusRequest", prop);

                break;
            case ADD_MONEY_REQ:
                AddMoneyResponse addMoneyResponse = (AddMoneyResponse) responseObject;
                // CLEVERTAP
                HashMap<String, Object> addMoneyProperties = new HashMap<>();
                addMoneyProperties.put("extra_param_1", "RequestType :" +requestType);
                addMoneyProperties.put("extra_param_2", "ResponseCode :" +addMoneyResponse.getCode());

               // The redirect URL from the add-money reply opens the web view before the event is
               // logged.
               openAddMoneyWebView(addMoneyResponse.getData().getRedirectUrl());

                CleverTapEventManager.getInstance(getActivity()).logEvent("Add_Money_Response", WalletPaymentFragment.class.getName(), "ApiResponse", addMoneyProperties);

                break;
        }

    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object serverResponse, LannenoException.ErrorCode exception) {
        switch (requestType) {

            case PG_GET_BALANCE_REQ:
                PgGetBalanceResponse balanceResponse = (PgGetBalanceResponse) serverResponse;
                // Closes the wait dialog and still lays out the amounts, using whatever
                // walletBalance holds, so the user can top up.
                TransUtils.dismissProgressDialog();

                updateAmountViews();

                // CLEVERTAP
                HashMap<String, Object> prop = new HashMap<>();
                prop.put("extra_param_1", "Request Type - " + requestType);
                prop.put("extra_param_2", "response Code - " + balanceResponse.getCode());
                // The app-side error code name is logged with the server's response code.
                prop.put("extra_param_3", "App error - " + exception.name());

                CleverTapEventManager.getInstance(getActivity()).logEvent("PG_Balance response", WalletPaymentFragment.class.getName(), "CitrusRequest", prop);


                break;
        }

    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError error) {
        switch (requestType) {
            case PG_GET_BALANCE_REQ:
                TransUtils.dismissProgressDialog();

                // Same fallback as the server-error path. The host then shows a message for the
                // error type and records the client error.
                updateAmountViews();
                if (getActivity() != null) {
                    ((CitrusBaseActivity) getActivity()).displayErrorMsgBasedOnType(errorType);
                    ((BasePaymentFlowActivity) getActivity()).sendClientErrorEvent(requestType, errorType, WalletPaymentFragment.class.getName());
                }

                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        // Applies the same host requirement as the Activity overload, for attachment through a
        // Context.
        super.onAttach(context);

        try {
            listener = (ResponseCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnWalletSelectedListener");
        }
    }
}
