/*
 * Card entry screen for a payment flow, driven by either a new-card form or a list of saved cards
 * chosen with a radio group. The host must call validateInput before buildPaymentDetails.
 * Validation of a new card stores the card and its validator in fields that the builders read.
 * Saved-card building also relies on a selected row that validation guarantees. The request type
 * from the arguments picks the built form: a plain card payment, or add-money details priced from
 * the passed amount. The host activity must implement CardListener and ResponseCallback, is told
 * of every mode change, and receives save-card responses.
 */
package com.lanneno.paymentflow.citrus.card.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.support.design.widget.Snackbar;

import com.ralrobex.data.legacy.model.l0.CardData;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l0.Details;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.PaymentLabels;
import com.lanneno.paymentflow.citrus.addmoney.CitrusAddMoneyClient;
import com.lanneno.paymentflow.citrus.card.CardMonth;
import com.lanneno.paymentflow.citrus.card.CardNumberTextWatcher;
import com.lanneno.paymentflow.citrus.card.CardValidator;
import com.lanneno.paymentflow.citrus.card.CardValidator.CardCategory;
import com.lanneno.paymentflow.citrus.card.CardValidator.CardErrorType;
import com.lanneno.paymentflow.citrus.card.CardValidator.CardIssuerName;
import com.lanneno.paymentflow.citrus.card.CardValidator.CardScheme;
import com.lanneno.paymentflow.citrus.card.CardValidator.CardValidationListener;
import com.lanneno.paymentflow.citrus.card.CardYear;
import com.lanneno.paymentflow.citrus.savedcards.adapter.CardListAdapter;
import com.lanneno.paymentflow.citrus.sdk.model.Card;
import com.lanneno.paymentflow.decoration.DividerItemDecoration;
import com.lanneno.paymentflow.payment.PaymentFlowAnalytics;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.ui.utils.ExpiryDate;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.NoNetworkDialog;
import com.lanneno.paymentflow.util.PasswordToggleListener;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.utils.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreditDebitCardFragment extends BaseFragment {
    /**
     * Defaults to a direct payment. readArguments overwrites it, and Bundle.getString yields null
     * for a missing key.
     */
    private String requestType = "MAKE_PAYMENT";
    private TextInputLayout cardNumberLayout;
    private TextInputLayout expiryLayout;
    private TextInputLayout cvvLayout;
    private LinearLayout creditDebitLayout;
    private CustomFontEditText cardNumberEdit;
    private ExpiryDate expiryDate;
    private CustomFontEditText cvvEdit;
    /**
     * Current tab: SAVED_CARD, CREDIT_CARD or DEBIT_CARD. It decides which validator and builder
     * run.
     */
    private PaymentMethod paymentMode;
    private Context activity;
    private CheckBox saveCardCheckBox;
    private RadioGroup cardTypeGroup;
    private RadioButton creditCardRadio;
    private RadioButton debitCardRadio;
    private RadioButton savedCardRadio;
    private ProductType productType;
    private ArrayList<String> debitSchemes;
    private ArrayList<String> creditSchemes;
    /**
     * Starts empty so the emptiness checks in onViewCreated and setupSavedCardList work without
     * arguments.
     */
    private List<CardData> savedCards = new ArrayList<CardData>();
    /**
     * Built only by a successful validateNewCard. Both the save-card call and the expiry in
     * buildCardPaymentDetails read it.
     */
    private Card card;
    private EmptyRecyclerView savedCardList;
    private LinearLayout savedCardContainer;
    private LinearLayout emptyView;
    private CardListAdapter savedCardAdapter;
    private String amount;
    private CitrusAddMoneyClient addMoneyPayment;
    private PaymentFlowAnalytics paymentAnalytics;
    /**
     * Kept from the last new-card validation so buildCardPaymentDetails can reuse its last four
     * digits and scheme detection.
     */
    private CardValidator cardValidator;
    /**
     * Set in validateNewCard just before the scheme check, because the unsupported-scheme snackbar
     * reads its short name.
     */
    private CardScheme cardScheme;
    private CardListener cardListener;
    private ResponseCallback paymentDetailsListener;
    /**
     * Routes validator results to the matching field. A result of 2 shows the error text, and any
     * other value clears it through showFieldError.
     */
    private CardValidationListener validationListener = new CardValidationListener() {
        @Override
        public void onValidationResult(final CardErrorType cardErrorType, final int result) {
            switch (cardErrorType) {
                case CARD_NUMBER_VALIDATION:
                    showFieldError(cardNumberLayout, result, getString(R.string.invalid_card_number));
                    break;
                case CARD_EXPIRY_DATE_VALIDATION:
                    showFieldError(expiryLayout, result, getString(R.string.invalid_card_expiry_date));
                    break;
                case CARD_CVV_VALIDATION:
                    if (paymentMode == PaymentMethod.SAVED_CARD) {
                        // Saved-card rows tag their CVV layout as "tip" plus the row position, so
                        // the error lands on the selected row's field.
                        TextInputLayout ipLayout = (TextInputLayout) savedCardList.findViewWithTag("tip" + savedCardAdapter.selectedPosition);
                        showFieldError(ipLayout, result, getString(R.string.invalid_card_cvv));
                    } else {
                        showFieldError(cvvLayout, result, getString(R.string.invalid_card_cvv));
                    }
                    break;
                case CARD_SCHEME_SUPPORTED:
                    String msg = String.format(getString(R.string.card_scheme_not_supported_msg), cardScheme.getShortName());
                    SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), msg,
                        Snackbar.LENGTH_LONG);
                    break;
            }
        }
    };

    public static CreditDebitCardFragment newInstance(final Bundle args) {
        CreditDebitCardFragment fragment = new CreditDebitCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_credit_debit_card, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The gateway is initialised first because the add-money client and
        // updateSaveCardVisibility both read mPaymentGateway right after.
        initPaymentGateway(getActivity(), PaymentGateway.CITRUSPAY);
        addMoneyPayment = new CitrusAddMoneyClient(getActivity(), CreditDebitCardFragment.class.getName());
        addMoneyPayment.setPaymentGateway(mPaymentGateway);
        paymentAnalytics = new PaymentFlowAnalytics(getActivity());
        updateSaveCardVisibility();
        // With saved cards, the saved tab opens first. Checking its radio also fires the group
        // listener, which builds the saved-card list and notifies the host.
        if (!CommonUtils.isEmpty(savedCards)) {
            paymentMode = PaymentMethod.SAVED_CARD;
            savedCardRadio.setChecked(true);
            savedCardContainer.setVisibility(View.VISIBLE);
            creditDebitLayout.setVisibility(View.GONE);
            cardListener.onPaymentModeSelected(PaymentMethod.SAVED_CARD);
        } else {
            paymentMode = PaymentMethod.CREDIT_CARD;
            creditCardRadio.setChecked(true);
            savedCardContainer.setVisibility(View.GONE);
            creditDebitLayout.setVisibility(View.VISIBLE);
            cardListener.onPaymentModeSelected(PaymentMethod.CREDIT_CARD);
            // Focus moves to the number field while the soft keyboard stays hidden until the user
            // taps.
            cardNumberEdit.requestFocus();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Captures the host as both listeners. A host that does not implement either interface fails
     * immediately with a ClassCastException naming the host.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        try {
            cardListener = (CardListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement CardListener");
        }
        try {
            paymentDetailsListener = (ResponseCallback) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PaymentDetailsListener");
        }
    }

    /**
     * Older platform entry point doing the same capture as the Context overload, so the listeners
     * are set whichever callback the platform invokes.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
        try {
            cardListener = (CardListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CardListener");
        }
        try {
            paymentDetailsListener = (ResponseCallback) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PaymentDetailsListener");
        }
    }

    private void initViews(final View layout) {
        cardNumberLayout = (TextInputLayout) layout.findViewById(R.id.txt_ip_card_number);
        expiryLayout = (TextInputLayout) layout.findViewById(R.id.txt_ip_card_expiry);
        cvvLayout = (TextInputLayout) layout.findViewById(R.id.txt_ip_card_cvv);
        creditDebitLayout = (LinearLayout) layout.findViewById(R.id.llCreditDebit);
        cardTypeGroup = (RadioGroup) layout.findViewById(R.id.rg_cards);
        // Switching tabs swaps between the form and the saved list. Choosing the saved tab
        // rebuilds its adapter each time, and the host is notified after every change.
        cardTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                switch (checkedId) {
                    case R.id.rb_credit_card:
                        paymentMode = PaymentMethod.CREDIT_CARD;
                        creditDebitLayout.setVisibility(View.VISIBLE);
                        savedCardContainer.setVisibility(View.GONE);
                        cardNumberEdit.requestFocus();
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        break;
                    case R.id.rb_debit_card:
                        paymentMode = PaymentMethod.DEBIT_CARD;
                        creditDebitLayout.setVisibility(View.VISIBLE);
                        savedCardContainer.setVisibility(View.GONE);
                        cardNumberEdit.requestFocus();
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        break;
                    case R.id.rb_saved_card:
                        paymentMode = PaymentMethod.SAVED_CARD;
                        creditDebitLayout.setVisibility(View.GONE);
                        savedCardContainer.setVisibility(View.VISIBLE);
                        setupSavedCardList();
                        break;
                }
                if (cardListener != null) {
                    cardListener.onPaymentModeSelected(paymentMode);
                }
            }

        });
        cardNumberEdit = (CustomFontEditText) layout.findViewById(R.id.et_card_number);
        // Runs the base watcher first, then refreshes the brand icon from the current digits on
        // every edit. Icon failures are logged and swallowed so typing never stops.
        cardNumberEdit.addTextChangedListener(new CardNumberTextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                super.afterTextChanged(editable);
                // Update icon as per card scheme.
                try {
                    CardValidator mCardValidator = new CardValidator();
                    CardScheme scheme = CardScheme.fromScheme(editable.toString());
                    Drawable image = mCardValidator.getBrandIcon(getActivity(), scheme);
                    cardNumberEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
                } catch (Exception ex) {
                    AppLogger.log(getActivity(), CreditDebitCardFragment.class.getSimpleName(), "Exception while fetching card icon.", 3);
                    ex.printStackTrace();
                }
            }
        });
        expiryDate = (ExpiryDate) layout.findViewById(R.id.card_expiry);
        cvvEdit = (CustomFontEditText) layout.findViewById(R.id.et_card_cvv);
        // The CVV field's drawable toggles between masked and visible text.
        cvvEdit.setDrawableClickListener(new PasswordToggleListener(getActivity(), cvvEdit));
        creditCardRadio = (RadioButton) layout.findViewById(R.id.rb_credit_card);
        debitCardRadio = (RadioButton) layout.findViewById(R.id.rb_debit_card);
        savedCardRadio = (RadioButton) layout.findViewById(R.id.rb_saved_card);
        saveCardCheckBox = (CheckBox) layout.findViewById(R.id.chkbx_save_card);
        savedCardList = (EmptyRecyclerView) layout.findViewById(R.id.recycler_view_saved_card);
        savedCardList.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.layer_list_shape_divider)));
        savedCardContainer = (LinearLayout) layout.findViewById(R.id.ll_saved_card_container);
        emptyView = (LinearLayout) layout.findViewById(R.id.empty_view);
        // Each toggle of the save-card box sends one analytics tap, with a distinct label for
        // check and uncheck.
        saveCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    paymentAnalytics.sendOtherUiTap(PaymentLabels.PaymentTapAction.CHECK_TO_SAVE_CARD.getLabel());
                } else {
                    paymentAnalytics.sendOtherUiTap(PaymentLabels.PaymentTapAction.UNCHECK_TO_SAVE_CARD.getLabel());

                }

            }
        });
    }


    /**
     * Reads the flow inputs from the arguments bundle. Without arguments every field keeps its
     * declared default, and amount stays null. With arguments but no "CITRUS_AMOUNT" key, amount
     * becomes "0.0".
     */
    private void readArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            // A missing "SavedCards" entry is replaced by an empty list so later isEmpty and get
            // calls have a list to work on.
            savedCards = (List<CardData>) args.get("SavedCards");
            if (savedCards == null) {
                savedCards = new ArrayList<CardData>();
            }
            creditSchemes = (ArrayList<String>) args.get("CreditScheme");
            debitSchemes = (ArrayList<String>) args.get("DebitScheme");
            requestType = args.getString("REQUEST_TYPE");
            amount = args.getString("CITRUS_AMOUNT", "0.0");
            productType = (ProductType) args.getSerializable("AGENCY_TYPE");
        }
    }

    /**
     * The save-card box is shown only when the initialised gateway reports save-card support.
     * onViewCreated therefore calls this after initPaymentGateway.
     */
    private void updateSaveCardVisibility() {
        if (mPaymentGateway.isSaveCardSupported()) {
            saveCardCheckBox.setVisibility(View.VISIBLE);
        } else {
            saveCardCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: validateNewCard succeeded, since card and cardValidator come from it. The
     * masked number is twelve X's plus the validator's last four digits. The card type is the
     * detected scheme's enum name.
     */
    private PaymentDetails buildCardPaymentDetails(String cardNumber) {
        Details cardDetails = new Details();
        cardDetails.setCardExpiry(card.getExpiry());
        cardDetails.setCardMaskedNumber("XXXXXXXXXXXX" + cardValidator.getLastFourDigits());
        cardDetails.setCardType(cardValidator.detectScheme(cardNumber).name());
        PaymentDetails paymentDetails = getPaymentDetails(paymentMode);
        paymentDetails.setDetails(cardDetails);
        return paymentDetails;
    }

    public Card getCard() {
        return card;
    }

    /**
     * Returns false when no row is selected (position -1) and redraws the list. Otherwise it
     * validates the selected card's token, typed CVV and scheme. Each failure is logged and sent
     * as an analytics event with its reason.
     */
    private boolean validateSavedCard() {
        boolean validationSuccess;
        if (savedCardAdapter.selectedPosition == -1) {
            HashMap<String, Object> extraParams = new HashMap<>();
            extraParams.put("extra_param_1", "Failure reason :" + "No Saved Card Selected");
            CleverTapEventManager.getInstance(mContext).sendInstrumentedEvent("Saved_Card_Not_Selected", CreditDebitCardFragment.class.getName(), "FrontendValidation", extraParams);
            savedCardAdapter.notifyDataSetChanged();
            validationSuccess = false;
        } else {
            CardData selectedCard = savedCards.get(savedCardAdapter.selectedPosition);
            String cardToken = selectedCard.getToken();
            String cvv = savedCardAdapter.getCvvValues().get(savedCardAdapter.selectedPosition);
            String cardScheme = selectedCard.getScheme();
            CardValidator cardValidator = new CardValidator(cardToken, cvv, cardScheme);
            if (cardValidator.isValid()) {
                validationSuccess = true;
            } else {
                TextView cvvView = (TextView) savedCardList.findViewWithTag(savedCardAdapter.selectedPosition + "");
                // The field-error listener is attached before the errors are read, so the
                // validator has it in place when errors are collected.
                cardValidator.setValidationListener(validationListener);
                String validationError = cardValidator.getValidationErrors();
                AppLogger.log(getActivity(), CreditDebitCardFragment.class.getSimpleName(), "Failure reason :" + validationError, 1);
                // CleverTap Event : Invalid Saved Card
                HashMap<String, Object> extraParams = new HashMap<>();
                extraParams.put("extra_param_1", "Failure reason :" + validationError);
                CleverTapEventManager.getInstance(mContext).sendInstrumentedEvent("Invalid_Saved_Card", CreditDebitCardFragment.class.getName(), "FrontendValidation", extraParams);
                validationSuccess = false;
            }
        }
        return validationSuccess;
    }

    /**
     * Validates number, CVV and expiry, then checks that the detected brand is in the allowed list
     * for the checked radio. A valid but unlisted brand still fails and shows a snackbar. On
     * success, card, cardValidator and cardScheme are left set for the builders.
     */
    private boolean validateNewCard() {
        boolean validationSuccess;
        // Spaces are stripped so the validator and scheme detection see bare digits.
        String cleanCardNumber = cardNumberEdit.getText().toString().replaceAll(" ", "");
        String cvv = cvvEdit.getText().toString();
        CardMonth cardMonth = expiryDate.getMonth();
        CardYear cardYear = expiryDate.getYear();
        cardValidator = new CardValidator(cleanCardNumber, cvv, cardMonth, cardYear);
        if (cardValidator.isValid()) {
            String payMode = null;
            // paymentMode is re-derived from the radios here, so the allowed-list check matches
            // what the user has checked.
            if (creditCardRadio.isChecked()) {
                payMode = CardCategory.CREDIT.getCardPaymentType();
                paymentMode = PaymentMethod.CREDIT_CARD;
            } else if (debitCardRadio.isChecked()) {
                payMode = CardCategory.DEBIT.getCardPaymentType();
                paymentMode = PaymentMethod.DEBIT_CARD;
            }
            String schemeName = CardIssuerName.getSchemeName(cardValidator.detectScheme(cleanCardNumber));
            // Expiry text is the month's two-digit form, a slash, then the year's text. For
            // example, MAR gives "03/" followed by the year.
            card = new Card(cvv, cleanCardNumber, "", payMode, schemeName, cardMonth + "/" + cardYear);
            cardScheme = CardScheme.fromScheme(cleanCardNumber);
            boolean isCardSchemeSupported = true;
            // Only credit and debit modes are checked against a list, either creditSchemes or
            // debitSchemes. Any other mode leaves the scheme treated as supported.
            if (paymentMode.toString().equals(PaymentMethod.CREDIT_CARD.getName())) {
                isCardSchemeSupported = cardValidator.isBrandListed(cardScheme, creditSchemes);
            } else if (paymentMode.toString().equals(PaymentMethod.DEBIT_CARD.getName())) {
                isCardSchemeSupported = cardValidator.isBrandListed(cardScheme, debitSchemes);
            }
            if (!isCardSchemeSupported) {
                // Result 2 is the "show error" code in showFieldError's convention. It makes the
                // listener display the unsupported-scheme snackbar.
                validationListener.onValidationResult(CardErrorType.CARD_SCHEME_SUPPORTED, 2);
                AppLogger.log(getActivity(), CreditDebitCardFragment.class.getSimpleName(), "Failure reason :" + "Card scheme not supported.", 1);
                // CleverTap Event : Card Scheme Not Supported
                HashMap<String, Object> extraParams = new HashMap<>();
                extraParams.put("extra_param_1", "Failure reason :" + "Card scheme not supported.");
                extraParams.put("extra_param_2", "Card number :" + maskCardNumber(cleanCardNumber));
                extraParams.put("extra_param_3", "Card Scheme :" + schemeName);
                CleverTapEventManager.getInstance(mContext).sendInstrumentedEvent("Card_Scheme_Not_Supported", CreditDebitCardFragment.class.getName(), "FrontendValidation", extraParams);

                validationSuccess = false;
            } else {
                validationSuccess = true;
            }
        } else {
            cardValidator.setValidationListener(validationListener);
            String validationError = cardValidator.getValidationErrors();
            AppLogger.log(getActivity(), CreditDebitCardFragment.class.getSimpleName(), "Failure reason :" + validationError, 1);
            // CleverTap Event : Invalid Credit/Debit Card
            HashMap<String, Object> extraParams = new HashMap<>();
            extraParams.put("extra_param_1", "Failure reason :" + validationError);
            extraParams.put("extra_param_2", "Card number :" + maskCardNumber(cleanCardNumber));
            CleverTapEventManager.getInstance(mContext).sendInstrumentedEvent("Invalid_Credit_Debit_Card", CreditDebitCardFragment.class.getName(), "FrontendValidation", extraParams);
            validationSuccess = false;
        }

        return validationSuccess;
    }

    // Only the last four digits of the card number are sent to analytics.
    private static String maskCardNumber(final String cardNumber) {
        // Shows at most the last four digits. For example, a 3-digit input keeps all three and an
        // empty input yields only the X's, so substring never goes out of range.
        int visible = Math.min(4, cardNumber.length());
        return "XXXXXXXXXXXX" + cardNumber.substring(cardNumber.length() - visible);
    }

    /**
     * Validates whichever tab is active. A true result is the precondition for
     * buildPaymentDetails.
     */
    public boolean validateInput() {
        boolean result = false;
        if (paymentMode == PaymentMethod.SAVED_CARD) {
            result = validateSavedCard();
        } else {
            result = validateNewCard();
        }
        return result;
    }

    /**
     * Precondition: validateSavedCard returned true, otherwise the get at position -1 throws. A
     * payment sends only the token and CVV. Both add-money request types build through
     * buildSavedCardDetails. Any other request type returns null.
     */
    private PaymentDetails buildSavedCardPaymentDetails() {
        PaymentDetails paymentDetail = null;
        CardData selectedCard = savedCards.get(savedCardAdapter.selectedPosition);
        String cardToken = selectedCard.getToken();
        String cvv = savedCardAdapter.getCvvValues().get(savedCardAdapter.selectedPosition);
        String cardScheme = selectedCard.getScheme();
        new CardValidator(cardToken, cvv, cardScheme);
        // CleverTap Event: Valid Saved Card
        CleverTapEventManager.getInstance(mContext).sendInstrumentedEvent("Valid_Saved_Card", CreditDebitCardFragment.class.getName(), "FrontendValidation", null);
        if (!CommonUtils.isEmpty(requestType) && requestType.equalsIgnoreCase("MAKE_PAYMENT")) {
            Details details = new Details();
            details.setToken(cardToken);
            details.setCvv(cvv);
            paymentDetail = getPaymentDetails(paymentMode);
            paymentDetail.setDetails(details);
        } else if (!CommonUtils.isEmpty(requestType) && requestType.equalsIgnoreCase("LOAD_MONEY")) {
            paymentDetail = buildSavedCardDetails(selectedCard, cvv);
        } else if (!CommonUtils.isEmpty(requestType) && requestType.equalsIgnoreCase("LOAD_AND_PAY")) {
            paymentDetail = buildSavedCardDetails(selectedCard, cvv);
        }
        return paymentDetail;
    }

    private PaymentDetails buildSavedCardDetails(final CardData selectedCard, final String cvv) {
        PaymentDetails paymentDetail = null;
        // Returns null when offline or when the amount is empty or zero; Double.valueOf
        // throws on non-numeric amounts.
        if (NoNetworkDialog.isNetworkAvailable(getActivity()) && !CommonUtils.isEmpty(amount) &&
                Double.valueOf(amount) != 0) {
            paymentDetail = addMoneyPayment.createSavedCardPaymentDetails(selectedCard, cvv, Double.valueOf(amount));
        }
        return paymentDetail;
    }

    /**
     * Sends the valid-card analytics event, optionally starts a save-card request whose reply goes
     * to the host's ResponseCallback, then builds details by request type. An unknown or empty
     * type returns null.
     */
    private PaymentDetails buildNewCardPaymentDetails() {
        PaymentDetails paymentDetail = null;

        String cleanCardNumber = cardNumberEdit.getText().toString().replaceAll(" ", "");
        String cvv = cvvEdit.getText().toString();
        CardMonth cardMonth = expiryDate.getMonth();
        CardYear cardYear = expiryDate.getYear();
        // CleverTap Event: Valid Credit/Debit Card
        HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put("extra_param_1", "Card Type :" + this.paymentMode);
        CleverTapEventManager.getInstance(mContext).sendInstrumentedEvent("Valid_Credit_Debit_Card", CreditDebitCardFragment.class.getName(), "FrontendValidation", extraParams);

        // The save request is issued before the payment details are built and does not affect the
        // returned details.
        if (saveCardCheckBox.isChecked()) {
            setResponseListenerForPg(paymentDetailsListener);
            addMoneyPayment.saveCard(card);
        }

        if (!CommonUtils.isEmpty(requestType)) {
            if (requestType.equalsIgnoreCase("MAKE_PAYMENT")) {
                paymentDetail = buildCardPaymentDetails(cleanCardNumber);
            } else if (requestType.equalsIgnoreCase("LOAD_MONEY")) {
                paymentDetail = buildAddMoneyDetails();
            } else if (requestType.equalsIgnoreCase("LOAD_AND_PAY")) {
                paymentDetail = buildAddMoneyDetails();
            }
        }
        return paymentDetail;
    }

    /**
     * Entry point for the host after validateInput returned true. It dispatches on the current
     * mode.
     */
    public PaymentDetails buildPaymentDetails() {
        PaymentDetails paymentDetail = null;
        if (paymentMode == PaymentMethod.SAVED_CARD) {
            paymentDetail = buildSavedCardPaymentDetails();
        } else {
            paymentDetail = buildNewCardPaymentDetails();
        }
        return paymentDetail;
    }

    /**
     * Type 2 shows the message. Any other value turns the error display off, which also clears a
     * previous message.
     */
    private void showFieldError(final TextInputLayout layout, final int type, final String errorMessage) {
        if (type == 2) {
            layout.setError(errorMessage);
        } else {
            layout.setErrorEnabled(false);
        }
    }

    /**
     * Both add-money request types come here. amount is parsed with Double.valueOf, so it must
     * hold numeric text.
     */
    private PaymentDetails buildAddMoneyDetails() {
        return addMoneyPayment.createPaymentDetails(paymentMode, Double.valueOf(amount));
    }

    /**
     * Creates a fresh adapter over savedCards each time the saved tab is chosen. The first card is
     * preselected when any exist, so validateSavedCard can pass without a tap. An empty list shows
     * emptyView instead.
     */
    private void setupSavedCardList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        savedCardList.setHasFixedSize(true);
        savedCardList.setLayoutManager(layoutManager);
        savedCardList.setEmptyView(emptyView);
        savedCardAdapter = new CardListAdapter(activity, savedCards);
        savedCardList.setAdapter(savedCardAdapter);
        if (!CommonUtils.isEmpty(savedCards)) {
            savedCardAdapter.selectedPosition = 0;
        }
        savedCardAdapter.notifyDataSetChanged();
    }

    public PaymentMethod getPaymentMode() {
        return paymentMode;
    }

    /**
     * Implemented by the host activity, and enforced in onAttach. It is told the payment method on
     * every tab change and on the initial selection.
     */
    public interface CardListener {
        void onPaymentModeSelected(final PaymentMethod paymentMode);
    }
}
