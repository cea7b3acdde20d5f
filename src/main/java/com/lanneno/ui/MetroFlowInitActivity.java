/*
 * Runs the metro card screen, where the user enters a card number and a recharge amount and then
 * either checks the card's balance or starts a recharge. Both actions go through validateCard,
 * which sends one METRO_CARD_VALIDATE_REQ request. The reply comes back through the
 * ResponseCallback methods, and onCardValidated uses the shared balanceCheckMode flag to decide
 * whether to only show the balance or to go on to payment. A recharge by a user with an auth token
 * opens PaymentHubActivity with a one-item booking list built from the fields. Without a token,
 * profile creation opens first with request code 1000, and payment resumes from onActivityResult.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.app.payment.PaymentHubActivity;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.Tracking;
import com.ralrobex.logger.analytics.BookingRequestedEvent;
import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.MetroFetchBalanceEvent;
import com.ralrobex.logger.analytics.MetroFetchBalanceResponseEvent;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.lanneno.agency.metro.model.MetroValidateCardResponse;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.MetroRechargeStepsEvent;
import com.lanneno.event.clevertap.analytics.PaymentLabels;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.payment.PaymentFlowAnalytics;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.DebouncedClickListener;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.ui.utils.OnEdgeClickListener;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts both as the click listener for its own views and as the callback for requestManager, so
 * every validation reply lands in the three on...ResponseReceived methods below.
 */
public class MetroFlowInitActivity extends CitrusBaseActivity implements View.OnClickListener, ResponseCallback {

    private static final String TAG = "MetroFlowInitActivity";
    private Toolbar toolbar;
    private CustomFontEditText cardNumberField;
    private EditText amountField;
    private Button rechargeButton;
    private ImageButton checkBalanceButton;
    /**
     * True when the next validation reply should only display the balance, and false when it
     * should continue to payment. checkBalance sets it, onRechargeClicked clears it, and
     * onCardValidated resets it after a balance check.
     */
    private boolean balanceCheckMode = false;
    private WebRequestClient requestManager;
    private TextInputLayout cardNumberLayout;
    private TextInputLayout amountLayout;
    /**
     * Holds at most one open progress dialog. showProgress cancels the previous dialog before
     * replacing it, and hideProgress dismisses it without clearing the reference.
     */
    private ProgressDialog progressDialog;
    /**
     * Agency read from the launching intent and passed on unchanged to PaymentHubActivity and into
     * each BookingDetails.
     */
    private Agency2 company;
    private TextView cardInfoText;
    public ImageButton metroInfoButton;
    private UserProfileManager userProfile;
    private PaymentFlowAnalytics paymentHelper;
    /**
     * Only read in onResume, where it clears the card field's error once and then resets itself.
     */
    private boolean errorPending;
    /**
     * Balance text from the last validation reply, kept in a field so proceedToPayment can run
     * again after profile creation returns.
     */
    private String balance;
    private ImageView removeAmountButton;
    private ImageView addAmountButton;
    EventLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metro_flow_init);
        loadCompany();
        // The channel is set here and again in onResume, so it is applied anew each time the
        // screen comes back to the front.
        LannenoApplication.setChannel("METRO");
        userProfile = new UserProfileManager(this);
        paymentHelper = new PaymentFlowAnalytics(this);
        // This activity is passed as the response callback, so validation results return to
        // onSuccessResponseReceived and the two error handlers.
        requestManager = new WebRequestClient(this, this);
        // Views must be bound before initToolbar receives the toolbar. bindViews may also send a
        // validation request for a saved card.
        initToolbarViews();
        initToolbar(toolbar);
        initPaymentGateway(this, PaymentGateway.CITRUSPAY, this);

        // Analytics
        logger = ComponentLocator.get(D2AppC.class).getALogger();
        logger.enterState(Tracking.State.METRO_PPASS);
    }

    private void loadCompany() {
        // Precondition: the launching intent carries extras holding an Agency2 under COMPANY. The
        // cast fails for any other serializable type.
        company = (Agency2) getIntent().getExtras().getSerializable("COMPANY");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LannenoApplication.setChannel("METRO");
        if (errorPending) {
            errorPending = false;
            cardNumberLayout.setErrorEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Hides the keyboard attached to the card field's window before going back.
                imm.hideSoftInputFromWindow(cardNumberField.getWindowToken(), 0);
                super.onBackPressed();
                break;
        }
        // Every item, home included, is still passed to the superclass after the local handling.
        return super.onOptionsItemSelected(item);
    }


    private void initToolbarViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bindViews();
        // Set after bindViews. If the saved-card validation started there answers after this
        // point, onCardValidated treats it as a balance check: it shows the balance and does not
        // open payment.
        balanceCheckMode = true;
    }

    private void bindViews() {
        rechargeButton = (Button) findViewById(R.id.btn_Recharge);
        // The recharge and balance buttons are wrapped in DebouncedClickListener, while the other
        // views call onClick directly.
        rechargeButton.setOnClickListener(new DebouncedClickListener(this));
        checkBalanceButton = (ImageButton) findViewById(R.id.btnCheckBalance);
        checkBalanceButton.setOnClickListener(new DebouncedClickListener(this));
        metroInfoButton = (ImageButton) findViewById(R.id.ibMetroInfoButton);
        metroInfoButton.setOnClickListener(this);
        removeAmountButton = (ImageView) findViewById(R.id.btn_100);
        removeAmountButton.setOnClickListener(this);
        addAmountButton = (ImageView) findViewById(R.id.btn_500);
        addAmountButton.setOnClickListener(this);
        cardNumberField = (CustomFontEditText) findViewById(R.id.etMetroCardNum);
        cardNumberField.setOnClickListener(this);
        // Tapping the right-edge drawable clears the card number, and the other edges do nothing.
        cardNumberField.setDrawableClickListener(new OnEdgeClickListener() {
            @Override
            public void onClick(final View v, final OnEdgeClickListener.Edge edge) {
                switch (edge) {
                    case RIGHT: {
                        cardNumberField.setText("");
                        break;
                    }
                }
            }
        });
        // Prefills the last card number that passed validation during a recharge. The default is
        // empty text when none has been saved.
        String savedCard = SharedPreferenceConnector.readString(this, "lastMetroCard", "");
        cardNumberField.setText(savedCard);
        amountField = (EditText) findViewById(R.id.etRechargeAmount);
        amountField.setOnClickListener(this);
        // Starts at 100, the value the minus button stops at when stepping down.
        amountField.setText("100");
        cardInfoText = (TextView) findViewById(R.id.tvInfoOnCard);
        cardInfoText.setVisibility(View.GONE);
        cardNumberLayout = (TextInputLayout) findViewById(R.id.entry_cardNum_text_input_layout);
        amountLayout = (TextInputLayout) findViewById(R.id.cardAmt_text_input_layout);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(cardNumberField.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

        // Validate the saved card number right away
        if (!CommonUtils.isEmpty(cardNumberField.getText().toString())) {
            validateCard();
        }
    }

    @Override
    public void onClick(final View view) {
        // Ids not listed here, such as the card and amount fields, fall through with no action.
        switch (view.getId()) {
            case R.id.btn_Recharge:
                onRechargeClicked();
                break;
            case R.id.btnCheckBalance:
                checkBalance();
                break;
            case R.id.btn_100:
                decreaseAmount();
                break;
            case R.id.btn_500:
                increaseAmount();
                break;
            case R.id.ibMetroInfoButton:
                showMetroInfoDialog();
                break;
        }
    }

    /**
     * Adds 100 and caps the result at 3000. For example, 2800 becomes 2900, while 2900 or more
     * becomes 3000 and turns the plus icon grey. The plus button stays enabled, so further taps
     * keep the amount at 3000. An empty field is left unchanged.
     */
    private void increaseAmount() {
        if (!CommonUtils.isEmpty(amountField.getText().toString())) {
            int amount = Integer.parseInt(amountField.getText().toString());
            amount += 100;
            if (amount < 3000) {
                removeAmountButton.setEnabled(true);
                removeAmountButton.setImageResource(R.drawable.ic_icon_remove_blue);
                amountField.setText(String.valueOf(amount));
            } else {
                addAmountButton.setImageResource(R.drawable.ic_icon_add_grey);
                removeAmountButton.setEnabled(true);
                removeAmountButton.setImageResource(R.drawable.ic_icon_remove_blue);
                amountField.setText("3000");
            }
        }
    }

    /**
     * Subtracts 100 only when the amount is above 100. So 200 becomes 100 and greys the minus
     * icon, while 100 stays at 100. A typed value below 100, such as 50, is kept and only restores
     * the plus icon. An empty field is reset to 100 with the plus button enabled.
     */
    private void decreaseAmount() {

        if (!CommonUtils.isEmpty(amountField.getText().toString())) {
            int amount = Integer.parseInt(amountField.getText().toString());
            if (amount > 100) {
                amount -= 100;
            }
            amountField.setText(String.valueOf(amount));
            if (amount == 100) {
                removeAmountButton.setImageResource(R.drawable.ic_icon_remove_grey);
            } else {
                addAmountButton.setImageResource(R.drawable.ic_icon_add);
            }
        } else {
            amountField.setText("100");
            addAmountButton.setEnabled(true);
            addAmountButton.setImageResource(R.drawable.ic_icon_add);
        }
    }

    /**
     * Starts a recharge. Clearing balanceCheckMode before validateCard makes onCardValidated
     * continue to payment when the card passes.
     */
    private void onRechargeClicked() {
        if (!CommonUtils.isEmpty(cardNumberField.getText().toString())) {
            balanceCheckMode = false;

            // Without a network connection only a snackbar is shown, and no request, event or
            // progress dialog starts.
            if (Utility.isNetConnectionAvaialble(this)) {
                // Records the pay-now tap and a booking request keyed by the card number before
                // validation begins.
                MetroRechargeStepsEvent rechargeStepsEvent = new MetroRechargeStepsEvent.MetroRechargeStepsBuilder().setPayNowTap("Yes").build();
                CleverTapEventManager.getInstance(this).trackEvent(rechargeStepsEvent, this);

                Event<BookingRequestedEvent> e = EventFactory.getBookingRequestEvent(getApplicationContext());
                e.properties().setItemIdentifier(cardNumberField.getText().toString());
                e.send();

                // The dialog appears before the request goes out. onSuccessResponseReceived or
                // either error handler hides it.
                showProgress("Validating your card...", true);
                validateCard();
            } else
                SnackbarUtils.showWithDuration(findViewById(android.R.id.content), getResources().getString(R.string.err_no_internet), 0);
        } else {
            // An empty card number shows an inline error and hides the card info text instead of
            // sending a request.
            cardNumberLayout.setErrorEnabled(true);
            cardNumberLayout.setError(Html.fromHtml("<font color=\"#FFF62A4B\">" + "Please enter a card number" + "</font>"));
            cardInfoText.setVisibility(View.GONE);
        }
    }

    private void showMetroInfoDialog() {
        // Dialog without a title, built from the metro info layout. Its cancel button dismisses
        // it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_metro_info);

        Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void proceedToPayment(String balance) {
        // Called from onCardValidated when a recharge validates with no limit message, and from
        // onActivityResult after profile creation succeeds.
        hideProgress();
                /* Proceed to payment only if user is logged in */
        if (userProfile.hasAuthToken()) {
            // Reports a successful booking response with the consent flag, treating a null consent
            // value as false.
            Event<BookingResponseEvent> e = EventFactory.getBookingResponseEvent(getApplicationContext());
            e.properties().setStatus("SUCCESS");
            UserProfileManager userProfileManager = new UserProfileManager(getApplicationContext());
            Boolean gdprStatus = userProfileManager.getPersonalDataCollectionAccepted();
            e.properties().setGDPRAccepted(String.valueOf(gdprStatus == null ? false : gdprStatus));
            e.send();
            paymentHelper.sendPaymentEvent(PaymentLabels.TransitProduct.METRO_RECHARGE.getLabel());
            // PaymentHubActivity receives the MAKE_PAYMENT request type, the agency and a
            // one-entry booking list built from the current field values.
            Intent intent = new Intent(this, PaymentHubActivity.class);
            intent.putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
            intent.putExtra("COMPANY", company);

            intent.putExtra("BOOKING_DETAILS", buildBookingDetails());
            startActivity(intent);
        } else {
                    /* Creates profile and proceeds to payment. Request code 1000 identifies the metro flow */
            Intent i = new Intent(this, ProfileCreationActivity.class);
            i.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.METRO);
            // onActivityResult resumes payment only for this code with result OK or 1, so any
            // other result leaves the user on this screen.
            startActivityForResult(i, 1000);
        }
    }

    /**
     * Builds one BookingDetails holding one smart-card Item. The amount text is parsed to a double
     * for PricingDetails, so "300" gives 300.0, and the item shares that same PricingDetails
     * object. Precondition: the amount field holds a number, because parseDouble throws on empty
     * text.
     */
    private ArrayList<BookingDetails> buildBookingDetails() {
        ArrayList<BookingDetails> bookingDetailsList = new ArrayList<BookingDetails>();
        BookingDetails pDetails = new BookingDetails(PaymentAction.RECHARGE, company, ItemType.SMART_CARD,
                new PricingDetails(Double.parseDouble(amountField.getText().toString())));
        pDetails.setAmount(amountField.getText().toString());
        ArrayList<Item> items = new ArrayList<Item>();
        Item item = buildItem(PaymentAction.RECHARGE, amountField.getText().toString(),
                cardNumberField.getText().toString(), ItemType.SMART_CARD);
        item.setPricingDetails(pDetails.getPricingDetails());
        items.add(item);
        pDetails.setItems(Item.cast(items));
        bookingDetailsList.add(pDetails);
        return bookingDetailsList;
    }

    /**
     * Each item gets a validity of 0 days and today's date as its activation date, formatted
     * yyyy-MM-dd in the device's default time zone.
     */
    private Item buildItem(PaymentAction action, String amount, String productIdentifier, ItemType itemType) {
        Item item = new Item(action, amount, productIdentifier, itemType);
        item.setValidityInDays(0);
        item.setActivationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return item;
    }

    /**
     * Cancels any dialog still open before creating a new one, so repeated calls leave a single
     * dialog on screen. Exceptions while showing are printed and ignored.
     */
    public void showProgress(String msg, Boolean cancelable) {
        try {
            if (progressDialog != null)
                progressDialog.cancel();
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage(msg);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog was ever created. Several handlers call it in a row, and any
     * exception from dismiss is caught and printed.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Balance check. The flag is set before the request is sent, so onCardValidated only displays
     * the result. The progress dialog opens after the request is sent.
     */
    public void checkBalance() {
        if (!CommonUtils.isEmpty(cardNumberField.getText().toString())) {
            if (Utility.isNetConnectionAvaialble(this)) {
                if (!CommonUtils.isEmpty(cardNumberField.getText().toString())) {
                    balanceCheckMode = true;
                    validateCard();
                    showProgress("Fetching balance! Please wait...", true);
                }
            } else
                SnackbarUtils.showWithDuration(findViewById(android.R.id.content), getResources().getString(R.string.err_no_internet), 0);
        } else {
            cardNumberLayout.setErrorEnabled(true);
            cardInfoText.setVisibility(View.GONE);
            cardNumberLayout.setError(Html.fromHtml("<font color=\"#FFF62A4B\">" + "Please enter a card number" + "</font>"));
        }
    }

    /**
     * Shared by the balance check, the recharge and the saved-card prefill. It sends one
     * METRO_CARD_VALIDATE_REQ with the card number as the only parameter, then logs two
     * fetch-balance analytics events. The reply arrives through the ResponseCallback methods, and
     * this method changes no fields.
     */
    private void validateCard() {
        Log.d(TAG, "Pay now clicked for metro.");
        List<String> parameterList = new ArrayList<String>();
        parameterList.add(cardNumberField.getText().toString());
        requestManager.sendRequest(RequestType.METRO_CARD_VALIDATE_REQ, parameterList, null);

        HashMap<String, String> eventProperties = new HashMap<>();
        eventProperties.put("extra_param_1", "MetroCard Number :" + cardNumberField.getText().toString());
        CleverTapEventManager.getInstance(this).trackInstrumentedEvent("Fetching_MetroCard_Balance", MetroFlowInitActivity.class.getName(), "MetroRequest", eventProperties);

        Event<MetroFetchBalanceEvent> e = EventFactory.getMetroCardFetchBalanceEvent(getApplicationContext());
        e.properties().setMetroCard(cardNumberField.getText().toString());
        e.send();
    }

    /**
     * Interprets a validation reply, where code 200 counts as success and any other code as
     * failure. On success with amount 3000 and amountAllowed 2000, message becomes the limit
     * warning, which stops a recharge. On failure, message is the server's text. balance is
     * replaced with the reply's product balance in every case.
     */
    private void onCardValidated(MetroValidateCardResponse data) {
        String message = "";
        cardNumberLayout.setErrorEnabled(false);
        amountLayout.setErrorEnabled(false);
        boolean status = (data.getCode() == 200) ? true : false;
        String amount = amountField.getText().toString();
        // An empty amount field leaves this value at 0.
        int amountValue = 0;
        if (!CommonUtils.isEmpty(amount)) {
            amountValue = Integer.parseInt(amount);
        }
        balance = "" + data.getProductBalance();

        if (status) {
            // Warn when the entered amount exceeds the allowed recharge
            if (amountValue > data.getAmountAllowed())
                message = "You are allowed to recharge a Max of " + data.getAmountAllowed();

            try {
                Event<MetroFetchBalanceResponseEvent> e = EventFactory.getMetroCardFetchBalanceResponseEvent(getApplicationContext());
                e.properties().setMetroCard(cardNumberField.getText().toString());
                e.properties().setStatus("SUCCESS");
                // parseDouble throws if the balance text is not numeric. The catch keeps that from
                // skipping the display logic below.
                e.properties().setBalance(Double.parseDouble(balance));
                e.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            message = data.getMessage();
            Log.d(TAG, "data.getMessage() :" + data.getMessage());
            final MetroValidateCardResponse data1 = data;
            // Failure analytics are posted to run 2000 ms later on a Handler of the current
            // thread. The card number is read at that later moment, so it reflects any edit made
            // in between.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Event<BookingResponseEvent> e = EventFactory.getBookingResponseEvent(getApplicationContext());
                        e.properties().setStatus("FAILURE");
                        e.properties().setStepFailed("VALIDATION");
                        e.properties().setReason(data1.getMessage());
                        e.properties().setErrorCode(data1.getCode());
                        UserProfileManager userProfileManager = new UserProfileManager(getApplicationContext());
                        Boolean gdprStatus = userProfileManager.getPersonalDataCollectionAccepted();
                        e.properties().setGDPRAccepted(String.valueOf(gdprStatus == null ? false : gdprStatus));
                        e.send();

                        Event<MetroFetchBalanceResponseEvent> balanceResponseEvent = EventFactory.getMetroCardFetchBalanceResponseEvent(getApplicationContext());
                        balanceResponseEvent.properties().setMetroCard(cardNumberField.getText().toString());
                        balanceResponseEvent.properties().setStatus("FAILURE");
                        balanceResponseEvent.properties().setReason(data1.getMessage());
                        balanceResponseEvent.properties().setErrorCode("" + data1.getCode());
                        balanceResponseEvent.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }

        // A balance check only shows the result; a recharge goes on to payment
        if (balanceCheckMode) {
            // Reset so that a later reply is not handled as a balance check unless checkBalance
            // sets the flag again.
            balanceCheckMode = false;
            hideProgress();
            if (!CommonUtils.isEmpty(balance))
                showMessage(false, "Current balance of the card is ₹ " + balance + "/-");
            // The error text goes into the same card layout after the balance, so on failure it
            // replaces the balance text.
            if (!CommonUtils.isEmpty(message)) {
                showMessage(true, message);
            }
            if (status) {
                // A successful balance check resets the amount to 100 without updating the plus
                // and minus icons.
                amountField.setText("100");
            }
        } else {
            if (!CommonUtils.isEmpty(balance))
                showMessage(false, "Current balance of the card is ₹ " + balance + "/-");
            // Recharge path with an amount entered. A passing card is stored as the prefill. An
            // over-limit message is then shown in the non-error style and the recharge stops
            // there; otherwise payment starts.
            if (!CommonUtils.isEmpty(amountField.getText().toString())) {
                if (status) {
                    SharedPreferenceConnector.writeString(this, "lastMetroCard", cardNumberField.getText().toString());
                    if (!message.isEmpty()) {
                        hideProgress();
                        showMessage(false, message);
                    } else {
                        amountLayout.setErrorEnabled(false);
                        proceedToPayment(balance);
                    }
                } else {
                    // Falls back to a generic text when the server's message is empty.
                    showMessage(true, message.isEmpty() ? "Please enter a Valid metro card number" : message);
                    hideProgress();
                }
            } else {
                // With no amount entered, the recharge stops after the balance is shown, and only
                // a failed card adds an error.
                hideProgress();
                if (!status)
                    showMessage(true, "Please enter a Valid metro card number");
            }
        }

    }

    /**
     * With isError true, msg becomes the card layout's error and the card info text is hidden.
     * With isError false, msg is wrapped in a colored font tag and set in the same error slot,
     * after error mode is first switched off. Each call replaces the previous text.
     */
    private void showMessage(boolean isError, String msg) {
        if (isError) {
            cardInfoText.setVisibility(View.GONE);
            cardNumberLayout.setErrorEnabled(true);
            cardNumberLayout.setError(msg);
        } else {
            String html_msg = "<font color=\"#289f2b\">" + msg + "</font>";
            cardNumberLayout.setErrorEnabled(false);
            cardNumberLayout.setError(Html.fromHtml(html_msg));
        }
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object response) {
        // Dismisses the validation progress dialog before handling the reply, and other request
        // types are ignored.
        hideProgress();
        switch (requestType) {
            case METRO_CARD_VALIDATE_REQ:
                // In balance mode, onCardValidated dismisses this new dialog again within the same
                // call.
                if (balanceCheckMode)
                    showProgress("Loading Payment Option..", true);
                MetroValidateCardResponse cardResponse = (MetroValidateCardResponse) response;
                Log.i("MetroFlowInitActivity", "Response :" + cardResponse.getCode());
                onCardValidated(cardResponse);

                HashMap<String, String> eventProperties = new HashMap<>();
                // The logged text embeds the whole reply's toString output.
                eventProperties.put("extra_param_1", "status :Success" + cardResponse.toString());
                CleverTapEventManager.getInstance(this).trackInstrumentedEvent("Fetching_MetroCard_Balance", MetroFlowInitActivity.class.getName(), "MetroResponse", eventProperties);
                break;
        }
    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object response, LannenoException.ErrorCode errorCode) {
        hideProgress();
        showMessage(true, "Unable to validate the card. Please try again.");
        HashMap<String, String> eventProperties = new HashMap<>();
        eventProperties.put("extra_param_1", "status :Server Error" + errorCode.name());
        CleverTapEventManager.getInstance(this).trackInstrumentedEvent("Fetching_MetroCard_Balance", MetroFlowInitActivity.class.getName(), "MetroResponse", eventProperties);
        try {
            Event<BookingResponseEvent> e = EventFactory.getBookingResponseEvent(getApplicationContext());
            e.properties().setStatus("FAILURE");
            e.properties().setStepFailed("VALIDATION");
            e.properties().setReason(errorCode.name());
            e.properties().setErrorCode(errorCode.getCode());
            UserProfileManager userProfileManager = new UserProfileManager(getApplicationContext());
            Boolean gdprStatus = userProfileManager.getPersonalDataCollectionAccepted();
            e.properties().setGDPRAccepted(String.valueOf(gdprStatus == null ? false : gdprStatus));
            e.send();

            Event<MetroFetchBalanceResponseEvent> balanceResponseEvent = EventFactory.getMetroCardFetchBalanceResponseEvent(getApplicationContext());
            balanceResponseEvent.properties().setMetroCard(cardNumberField.getText().toString());
            balanceResponseEvent.properties().setStatus("FAILURE");
            balanceResponseEvent.properties().setReason(errorCode.name());
            balanceResponseEvent.properties().setErrorCode("" + errorCode.getCode());
            balanceResponseEvent.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError volleyError) {
        hideProgress();
        switch (requestType) {
            case METRO_CARD_VALIDATE_REQ:
                Log.i("MetroFlowInitActivity", "RequestType :" + requestType);
                Log.i("MetroFlowInitActivity", "ErrorType :" + errorType);
                HashMap<String, String> eventProperties = new HashMap<>();
                eventProperties.put("extra_param_1", "status :Client Error" + errorType);
                CleverTapEventManager.getInstance(this).trackInstrumentedEvent("Fetching_MetroCard_Balance", MetroFlowInitActivity.class.getName(), "MetroResponse", eventProperties);
                // The message shown depends on errorType through the inherited
                // displayErrorMsgBasedOnType. Only validation requests reach this branch.
                displayErrorMsgBasedOnType(errorType);
                try {
                    Event<BookingResponseEvent> e = EventFactory.getBookingResponseEvent(getApplicationContext());
                    e.properties().setStatus("FAILURE");
                    e.properties().setStepFailed("VALIDATION");
                    e.properties().setReason(volleyError.getMessage());
                    e.properties().setErrorCode(errorType.getErrorConstant());
                    UserProfileManager userProfileManager = new UserProfileManager(getApplicationContext());
                    Boolean gdprStatus = userProfileManager.getPersonalDataCollectionAccepted();
                    e.properties().setGDPRAccepted(String.valueOf(gdprStatus == null ? false : gdprStatus));
                    e.send();

                    Event<MetroFetchBalanceResponseEvent> balanceResponseEvent = EventFactory.getMetroCardFetchBalanceResponseEvent(getApplicationContext());
                    balanceResponseEvent.properties().setMetroCard(cardNumberField.getText().toString());
                    balanceResponseEvent.properties().setStatus("FAILURE");
                    balanceResponseEvent.properties().setReason(volleyError.getMessage());
                    balanceResponseEvent.properties().setErrorCode("" + errorType.getErrorConstant());
                    balanceResponseEvent.send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handled. RESULT_OK or a result code of 1 resumes payment with
        // the stored balance, and other results leave the screen as it is.
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK || resultCode == 1) {
                    proceedToPayment(balance);
                }
        }
    }
}
