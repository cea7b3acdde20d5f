/*
 * Shows one saved card from the fragment arguments and collects its CVV before starting a payment.
 * Arguments are read in onCreate, views are bound in onCreateView and filled in onViewCreated, so
 * cardData and the view fields are set before the proceed button can be tapped. On a tap, a
 * CardValidator checks the token, CVV and scheme. A valid card goes to PaymentActivity either as a
 * saved-card payment or, for LOAD_MONEY and LOAD_AND_PAY, as an add-money payment built by
 * CitrusAddMoneyClient. An invalid input is logged, reported as an analytics event and can mark
 * the CVV field with an error.
 */
package com.lanneno.paymentflow.citrus.savedcards.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrobex.data.legacy.model.l0.CardData;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l0.Details;
import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.event.clevertap.CleverTapTracker;
import com.lanneno.paymentflow.citrus.addmoney.CitrusAddMoneyClient;
import com.lanneno.paymentflow.citrus.card.CardValidator;
import com.lanneno.paymentflow.payment.PaymentActivity;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.DebouncedClickListener;
import com.lanneno.paymentflow.util.NoNetworkDialog;
import com.lanneno.paymentflow.util.PasswordToggleListener;
import com.lanneno.ui.utils.CustomFontButton;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.ui.utils.CustomFontTextView;

import java.util.HashMap;
import java.util.Map;

public class SavedCardsFragment extends BaseFragment implements View.OnClickListener {

    private String companyId;
    /**
     * Kept as the argument string, default "0.0"; loadMoney parses it and starts no payment when
     * it is empty or zero.
     */
    private String amount;
    /**
     * Compared case-insensitively in onClick against MAKE_PAYMENT, LOAD_MONEY and LOAD_AND_PAY.
     * Any other value, including the empty default, makes a valid tap log the event and do nothing
     * else.
     */
    private String requestType;
    private ProductType productType;
    private CardData cardData;
    private ImageView cardSchemeView;
    private CustomFontTextView cardNumberView;
    private CustomFontTextView cardInfoView;
    private TextInputLayout cvvLayout;
    private CustomFontEditText cvvEditText;
    private CustomFontButton proceedButton;
    private CitrusAddMoneyClient addMoneyHelper;

    /**
     * Storing the values as arguments rather than fields lets the framework restore them when it
     * recreates the fragment; readArguments expects the keys it reads there.
     */
    public static SavedCardsFragment newInstance(Bundle args) {
        SavedCardsFragment fragment = new SavedCardsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout attributes are not resolved against
        // the container.
        View rootView = inflater.inflate(R.layout.fragment_saved_cr_db_cards, null);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateCard();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews(View view) {
        cardSchemeView = (ImageView) view.findViewById(R.id.iv_card_scheme);
        cardNumberView = (CustomFontTextView) view.findViewById(R.id.tv_card_number);
        cardInfoView = (CustomFontTextView) view.findViewById(R.id.tv_card_info);
        cvvLayout = (TextInputLayout) view.findViewById(R.id.txt_ip_card_cvv);
        cvvEditText = (CustomFontEditText) view.findViewById(R.id.et_card_cvv);
        cvvEditText.setDrawableClickListener(new PasswordToggleListener(getActivity(), cvvEditText));
        proceedButton = (CustomFontButton) view.findViewById(R.id.btn_proceed);


        // Taps reach onClick only through DebouncedClickListener, which wraps this fragment as its
        // target.
        proceedButton.setOnClickListener(new DebouncedClickListener(this));
    }

    /**
     * Only CARD_CVV_VALIDATION results are acted on; other error types fall through the switch and
     * leave the UI unchanged.
     */
    private CardValidator.CardValidationListener cvvErrorListener = new CardValidator.CardValidationListener() {
        @Override
        public void onValidationResult(CardValidator.CardErrorType errorType, int status) {

            switch (errorType) {
                case CARD_CVV_VALIDATION:
                    showCvvError(cvvLayout, status, getString(R.string.invalid_card_cvv));
                    break;
            }

        }
    };

    /**
     * The layout parameter shadows the field of the same name. Any status other than 2 calls
     * setErrorEnabled(false), which removes the error view along with its text.
     */
    private void showCvvError(TextInputLayout cvvLayout, int status, String invalid_card_cvv) {
        // status 2 marks an invalid field
        if(status == 2){
            cvvLayout.setError(invalid_card_cvv);
        }else {
            cvvLayout.setErrorEnabled(false);
        }
    }


    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys leave cardData, companyId and productType null; amount falls back to
            // "0.0" and requestType to an empty string.
            cardData = bundle.getParcelable("Selected_Saved_Card");
            amount = bundle.getString("CITRUS_AMOUNT", "0.0");
            companyId = bundle.getString("COMPANY_ID");
            requestType = bundle.getString("REQUEST_TYPE", "");
            productType = (ProductType) bundle.getSerializable("AGENCY_TYPE");
        }
    }

    /**
     * Without a card in the arguments the views keep their layout defaults. A holder name N with
     * expiry E is shown as "N VALID THROUGH E".
     */
    private void populateCard(){
        if (cardData != null) {
            // The scheme string is mapped to the validator's enum so the matching brand icon can
            // be drawn.
            CardValidator.CardScheme scheme = CardValidator.CardScheme.fromName(cardData.getScheme());
            Drawable image = new CardValidator().getBrandIcon(getActivity(), scheme);
            cardSchemeView.setImageDrawable(image);

            cardNumberView.setText(cardData.getNumber());

            String cardInfo = cardData.getName() + " VALID THROUGH " + cardData.getExpiryDate();
            cardInfoView.setText(cardInfo);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_proceed:

                final String token = cardData.getToken();
                final String cvv = cvvEditText.getText().toString();
                final String scheme = cardData.getScheme();

                // The validator is built from the stored token, the typed CVV and the stored
                // scheme; only the CVV comes from the user.
                CardValidator cardValidator = new CardValidator(token, cvv, scheme);

                if (cardValidator.isValid()) {
                    CleverTapTracker.getInstance(mContext).logEvent("Valid_Saved_Card", SavedCardsFragment.class.getName(), "FrontendValidation", null);
                    // Each branch checks for emptiness before equalsIgnoreCase. LOAD_MONEY and
                    // LOAD_AND_PAY both take the same loadMoney path.
                    if (!CommonUtils.isEmpty(requestType) && requestType.equalsIgnoreCase("MAKE_PAYMENT")) {
                        makePayment(token, cvv);
                    } else if (!CommonUtils.isEmpty(requestType) && requestType.equalsIgnoreCase("LOAD_MONEY")) {
                        loadMoney(cvv);
                    } else if (!CommonUtils.isEmpty(requestType) && requestType.equalsIgnoreCase("LOAD_AND_PAY")) {
                        loadMoney(cvv);
                    }
                } else {
                    // The listener is attached before the errors are read. The reason text is
                    // logged and also sent as extra_param_1 of the Invalid_Saved_Card event.
                    cardValidator.setValidationListener(cvvErrorListener);
                    String reason = cardValidator.getValidationErrors();
                    AppLogger.log(getActivity(), "SavedCardsFragment", "Failure reason :" + reason, 1);

                    Map<String,String> metaData = new HashMap<>();
                    metaData.put("extra_param_1", "Failure reason :" + reason);
                    CleverTapTracker.getInstance(mContext).logEvent("Invalid_Saved_Card", SavedCardsFragment.class.getName(),
                            "FrontendValidation", metaData);
                }
                break;
        }
    }

    /**
     * Puts the token and CVV into Details and attaches them to the PaymentDetails that
     * getPaymentDetails builds for SAVED_CARD. The host activity must be a PaymentActivity, or the
     * cast throws ClassCastException.
     */
    private void makePayment(String cardToken, String cvv) {
        Details details = new Details();
        details.setToken(cardToken);
        details.setCvv(cvv);
        PaymentDetails paymentDetails = getPaymentDetails(PaymentMethod.SAVED_CARD);
        paymentDetails.setDetails(details);
        ((PaymentActivity) getActivity()).startPayment(paymentDetails);
    }

    /**
     * Without network, the activity shows its no-network dialog for this fragment class and
     * nothing is sent. For example, the default amount "0.0" starts no payment, while "250.5"
     * builds saved-card payment details for 250.5 from cardData and the CVV.
     */
    private void loadMoney(String cvv) {
        if (NoNetworkDialog.isNetworkAvailable(getActivity())) {
            // The amount is sent only when it is non-empty and not zero. Double.valueOf
            // throws NumberFormatException on a non-numeric string.
            if (!CommonUtils.isEmpty(amount) && Double.valueOf(amount) != 0) {
                // A new client is created for each load, tagged with this fragment's class name.
                addMoneyHelper = new CitrusAddMoneyClient(getActivity(), SavedCardsFragment.class.getName());
                ((PaymentActivity) getActivity()).startPayment(
                        addMoneyHelper.createSavedCardPaymentDetails(cardData, cvv, Double.valueOf(amount)));
            }
        } else {
            ((PaymentActivity) getActivity()).showNoNetworkDialog(SavedCardsFragment.class);
        }

    }
}
