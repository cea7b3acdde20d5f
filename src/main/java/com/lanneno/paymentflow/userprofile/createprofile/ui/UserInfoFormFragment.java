/*
 * Form fragment that collects name, email, mobile number and referral code for profile creation.
 * It shows or hides inputs, branding and consent rows depending on the ProfileMode read from its
 * arguments. The host activity must implement ResponseCallback and ProfileCreationListener;
 * onAttach casts it to both. Text watchers and checkbox listeners keep calling updateSubmitState
 * to enable or disable submit. On submit, FieldValidator checks the inputs and a Bundle of the
 * values goes to the listener. requestAuthMechanisms builds a PgAuthMethodRequestBody and sends it
 * through the gateway that onViewCreated initialises.
 */
package com.lanneno.paymentflow.userprofile.createprofile.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.ralrobex.data.legacy.enums.WalletType;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.logger.account.DeviceInfo;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.lanneno.R;
import com.lanneno.agency.nmmt.ui.WebPageActivity;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.citrus.signup.model.PgAuthMethodRequestBody;
import com.lanneno.paymentflow.util.DebouncedClickListener;
import com.lanneno.paymentflow.util.NoNetworkDialog;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.userprofile.FieldValidator;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileCreationListener;
import com.lanneno.setting.ui.UserDataPolicyInfoActivity;
import com.lanneno.ui.utils.CustomFontButton;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.ui.utils.CustomFontTextView;

public class UserInfoFormFragment extends BaseFragment implements  View.OnClickListener{

    /**
     * Opened by openTnc, and only in LAZYPAY mode. The field is static, so every instance shares
     * it.
     */
    private static String termsUrl = "https://www.lazypay.in/tnc.html";
    /**
     * Both listeners are the host activity, assigned in onAttach. responseListener is handed to
     * initPaymentGateway.
     */
    private ResponseCallback responseListener;
    private ProfileCreationListener createProfileListener;

    // views
    private CustomFontButton submitButton;
    private TextInputLayout nameLayout, emailLayout, mobileLayout, referralLayout;
    private CustomFontEditText nameField, emailField, mobileField, referralField;
    private RelativeLayout walletBrandingContainer;
    private CustomFontTextView walletTnc, poweredByText;

    // variables
    private WalletType selectedWallet;
    /**
     * Read from the arguments. setupModeViews, updateSubmitState and onClick all dereference it,
     * so it must be non-null once readArguments has run.
     */
    private ProfileCreationActivity.ProfileMode profileMode;
    private CheckBox tncCheckBox;
    private CheckBox personalInfoCheckBox;
    /**
     * Updated only by FieldValidationWatcher, except that setupModeViews presets nameValid to true
     * in modes where the name field is hidden.
     */
    private boolean nameValid, mobileValid,walletSelectionEnabled;
    private RelativeLayout tncContainer,policyContainer;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. Callers
     * should use newInstance so the arguments are attached.
     */
    public UserInfoFormFragment(){}

    /**
     * Expected keys are profile_mode, wallet_selected and WALLET_SELECTION_ENABLED, as read in
     * readArguments.
     */
    public static UserInfoFormFragment newInstance(Bundle args) {
        UserInfoFormFragment fragment = new UserInfoFormFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_info_form, null);
        // Views are bound here, so every view field is set before onViewCreated runs.
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host, cast in onAttach, is passed as the response callback, so gateway responses
        // reach the activity and not this fragment.
        initPaymentGateway(getActivity(), PaymentGateway.CITRUSPAY, responseListener);
        // Must run before setupModeViews, which switches on profileMode. A switch on a null enum
        // throws NullPointerException.
        readArguments();
        setupModeViews();

    }

    /**
     * Shows errorMsg under the referral input through TextInputLayout.setError.
     */
    public void showReferralError(String errorMsg) {
        setLayoutError(referralLayout, errorMsg);
    }

    private void setLayoutError(TextInputLayout layout, String errorMsg) {
        layout.setError(errorMsg);
    }
    private void setupModeViews() {

        // The email is prefilled with the device contact email in every mode. The user can still
        // edit it before submit validation.
        emailField.setText(DeviceInfo.getContactEmail(getActivity()));
        switch (profileMode) {
            case WALLET_ONLY:

                // The name field is hidden in this mode, so no text change could ever set
                // nameValid. Without this preset, submit would never enable.
                nameValid = true;
                showWalletOnlyMode();
                // The consent rows are hidden here, and updateSubmitState does not look at the
                // checkboxes for this mode.
                policyContainer.setVisibility(View.GONE);
                tncContainer.setVisibility(View.GONE);
            break;

            case LAZYPAY:

                nameValid = true;
                showLazypayMode();
                policyContainer.setVisibility(View.GONE);
                tncContainer.setVisibility(View.GONE);
            break;

            // Keeps the name, referral and consent rows. nameValid starts false, so the user must
            // type a name before submit can enable.
            case PROFILE_ONLY:
                hideWalletBranding();
            break;
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if(args != null) {
            // getSerializable returns null for a missing key, which would make setupModeViews
            // throw.
            profileMode = (ProfileCreationActivity.ProfileMode) args.getSerializable("profile_mode");
            selectedWallet = (WalletType) args.getSerializable("wallet_selected");
            // Defaults to true when the key is absent.
            walletSelectionEnabled = args.getBoolean("WALLET_SELECTION_ENABLED", true);
        }
    }

    private void hideWalletBranding() {
        walletBrandingContainer.setVisibility(View.GONE);
    }

    private void showWalletOnlyMode() {
        walletBrandingContainer.setVisibility(View.VISIBLE);
        setWalletLogo();
        referralLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);

    }

    /**
     * Puts the selected wallet's logo below the powered-by text as a bottom compound drawable.
     * selectedWallet must be non-null here.
     */
    private void setWalletLogo() {

        Drawable drawable = getResources().getDrawable(selectedWallet.getDrawableResLogo());

        if (profileMode.equals(ProfileCreationActivity.ProfileMode.LAZYPAY)) {

            drawable = getResources().getDrawable(R.drawable.ic_indicator_lazypay);
        }
        poweredByText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
    }

    /**
     * Uses a fixed small logo instead of a wallet's logo. Shows walletTnc, whose click reaches
     * openTnc through onClick.
     */
    private void showLazypayMode() {
        walletBrandingContainer.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_lazypay_small);
        poweredByText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        referralLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        walletTnc.setVisibility(View.VISIBLE);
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
     * If the host lacks either interface, the cast failure is rethrown as a ClassCastException
     * naming the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            responseListener = (ResponseCallback) context;
            createProfileListener = (ProfileCreationListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ResponseReceivedListener,CreateProfileActionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Does the same casts as the Context overload, so the listeners are set whichever overload
        // the framework calls.
        super.onAttach(activity);
        try {
            responseListener = (ResponseCallback) activity;
            createProfileListener = (ProfileCreationListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ResponseReceivedListener,CreateProfileActionListener");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(View view) {

        submitButton = view.findViewById(R.id.btn_submit);
        // Gives the button focus instead of the first text input.
        submitButton.requestFocus();
        submitButton.setOnClickListener(new DebouncedClickListener(this));

        // Stays disabled until updateSubmitState sees valid fields for the current mode.
        submitButton.setEnabled(false);

        nameLayout = view.findViewById(R.id.txt_ip_name);
        nameField = view.findViewById(R.id.et_name);
        // Only the name and mobile fields get watchers. The email is checked only when submit is
        // tapped.
        nameField.addTextChangedListener(new FieldValidationWatcher(nameField));

        emailLayout = view.findViewById(R.id.txt_ip_email_id);
        emailField = view.findViewById(R.id.et_email_id);

        mobileLayout = view.findViewById(R.id.txt_ip_mobile_num);
        mobileField = view.findViewById(R.id.et_mobile_num);
        mobileField.addTextChangedListener(new FieldValidationWatcher(mobileField));

        referralLayout = view.findViewById(R.id.txt_ip_referral_code);
        referralField = view.findViewById(R.id.et_referral_code);
        // The referral code is prefilled from the shared preference utm_content, or left empty if
        // that is unset.
        referralField.setText(SharedPrefs.getString(getActivity(), "utm_content", ""));

        walletBrandingContainer = view.findViewById(R.id.wallet_branding_container);
        walletTnc = view.findViewById(R.id.wallet_tnc);
        walletTnc.setOnClickListener(this);
        poweredByText = view.findViewById(R.id.text_powered_by);
        policyContainer = view.findViewById(R.id.rl_policy_data_collection);
        tncContainer = view.findViewById(R.id.rl_tnc);


        // Local copies are captured by the lambdas below, and the fields serve updateSubmitState
        // and onClick.
        CheckBox tncCheckBox = view.findViewById(R.id.ckTnC);
        tncCheckBox.setChecked(false);
        this.tncCheckBox = tncCheckBox;

        CheckBox personalInfoCheckBox = view.findViewById(R.id.ck_personal_info);
        personalInfoCheckBox.setChecked(false);
        this.personalInfoCheckBox = personalInfoCheckBox;

        CustomFontTextView tvUserAgreement = view.findViewById(R.id.textView2);
        CustomFontTextView tvPersonalDataAgreement = view.findViewById(R.id.cftv_personal_info_text);


        // The checkbox has no label of its own. The separate agreement TextView acts as its label
        // through the touch handler below.
        tncCheckBox.setText("");
        // Each checked change re-evaluates submit, because in PROFILE_ONLY the terms box is part
        // of the enable condition.
        tncCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitState();

            }
        });

        personalInfoCheckBox.setText("");
        personalInfoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitState();

            }
        });

        // fromHtml turns link tags into URLSpans, and LinkMovementMethod makes them respond to
        // taps.
        tvUserAgreement.setText(Html.fromHtml(getString(R.string.user_agreement)));
        tvUserAgreement.setClickable(true);
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A touch on a URLSpan returns false, so the link handling takes it. Anywhere else the
        // view imitates tapping the checkbox and consumes the event. For example, a tap on plain
        // words presses the box on ACTION_DOWN, then on ACTION_UP flips it from unchecked to
        // checked, which fires updateSubmitState.
        tvUserAgreement.setOnTouchListener((v, event) -> {
            boolean result = false;
            CharSequence text = tvUserAgreement.getText();
            int offset = tvUserAgreement.getOffsetForPosition(event.getX(), event.getY());
            // The cast assumes the text is still the Spanned that Html.fromHtml produced.
            if (((Spanned) text).getSpans(offset, offset, URLSpan.class).length <= 0) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tncCheckBox.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        tncCheckBox.setChecked(!tncCheckBox.isChecked());
                        tncCheckBox.setPressed(false);
                        break;
                    default:
                        // Any other action, such as ACTION_MOVE or ACTION_CANCEL, clears the
                        // pressed state without toggling.
                        tncCheckBox.setPressed(false);
                }

                result = true;
            }
            return result;
        });


        // Underline tags in the string resource become UnderlineSpans. Each one gets a
        // ClickableSpan over the same range that opens UserDataPolicyInfoActivity.
        Spanned underlineText = Html.fromHtml(getString(R.string.user_personal_data_agreement));
        SpannableStringBuilder s = new SpannableStringBuilder(underlineText);
        UnderlineSpan[] underlineSpans = s.getSpans(0, s.length(), UnderlineSpan.class);

        // This paint is passed to each UnderlineSpan's updateDrawState in the loop.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(ContextCompat.getColor(getActivity(), R.color.hyperlink));

        for (UnderlineSpan span : underlineSpans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            int flags = s.getSpanFlags(span);
            ClickableSpan myActivityLauncher = new ClickableSpan() {
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), UserDataPolicyInfoActivity.class);
                    startActivity(intent);
                }

            };
            span.updateDrawState(textPaint);
            // Reusing the underline's start, end and flags makes the clickable range match the
            // underlined one exactly.
            s.setSpan(myActivityLauncher, start, end, flags);
        }
        tvPersonalDataAgreement.setText(s);
        tvPersonalDataAgreement.setClickable(true);
        tvPersonalDataAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Works like the agreement handler, but the test is for UnderlineSpans, since those mark
        // the clickable ranges in this text. The text is copied into a new SpannableStringBuilder
        // on every touch event.
        tvPersonalDataAgreement.setOnTouchListener((v, event) -> {
            boolean result = false;
            CharSequence newText = tvPersonalDataAgreement.getText();
            SpannableStringBuilder sb = new SpannableStringBuilder(newText);
            int offset = tvPersonalDataAgreement.getOffsetForPosition(event.getX(), event.getY());
            if (sb.getSpans(offset, offset, UnderlineSpan.class).length <= 0) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        personalInfoCheckBox.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        personalInfoCheckBox.setChecked(!personalInfoCheckBox.isChecked());
                        personalInfoCheckBox.setPressed(false);
                        break;
                    default:
                        personalInfoCheckBox.setPressed(false);
                }

                result = true;
            }
            return result;
        });

    }

    @Override
    public void onClick(View view) {

        // Only the submit button and walletTnc route clicks here.
        switch (view.getId()) {

            case R.id.btn_submit :

                FieldValidator validator = new FieldValidator(getActivity());

                boolean nameValidationResult = true, emailValidationResult, mobileValidationResult;
                // The name is validated only outside WALLET_ONLY and LAZYPAY, the modes where its
                // field is hidden. Otherwise the result stays true.
                if (!profileMode.toString().equals(ProfileCreationActivity.ProfileMode.WALLET_ONLY.toString())
                    && !profileMode.equals(ProfileCreationActivity.ProfileMode.LAZYPAY)) {

                    nameValidationResult = validator.validateName(nameLayout, nameField);
                }

                // Each validator call runs before the results are combined, so none is skipped
                // when an earlier one fails.
                emailValidationResult = validator.validateEmail(emailLayout, emailField);
                mobileValidationResult = validator.validateMobile(mobileLayout, mobileField);

                if (emailValidationResult && mobileValidationResult && nameValidationResult) {

                    // PROFILE_ONLY gives "tripmate" and LAZYPAY gives "lazypay". WALLET_ONLY falls
                    // to the else branch and needs a non-null selectedWallet.
                    String profileType = "";
                    if (profileMode.equals(ProfileCreationActivity.ProfileMode.PROFILE_ONLY)) {
                        profileType = "tripmate";

                    } else if (profileMode.equals(ProfileCreationActivity.ProfileMode.LAZYPAY)) {
                        profileType = "lazypay";

                    } else {
                        profileType = selectedWallet.getNameForAnalytics();
                    }
                    if (createProfileListener != null) {
                        Bundle args = new Bundle();
                        args.putString("name", nameField.getText().toString());
                        args.putString("user_email", emailField.getText().toString());
                        args.putString("user_mobile_num", mobileField.getText().toString());
                        args.putString("user_referral_code", referralField.getText().toString());
                        args.putSerializable("wallet_selected", selectedWallet);
                        args.putSerializable("profile_mode", profileMode);
                        args.putSerializable("profile type selected", profileType);
                        // In WALLET_ONLY, consent is always recorded as accepted. Other modes take
                        // the personal-info checkbox state.
                        boolean gdprAccepted = profileMode== ProfileCreationActivity.ProfileMode.WALLET_ONLY ? true :personalInfoCheckBox.isChecked() ;
                        args.putBoolean("gdpr_accepted",gdprAccepted);
                        // The bundle keys here are the contract with the host. A renamed key would
                        // arrive as null there.
                        createProfileListener.handleResultWithBundle(ProfileCreationActivity.UiState.USER_INFO_FORM, args);
                    }
                }

                break;

            case R.id.wallet_tnc:
                openTnc();
                break;

        }

    }

    /**
     * Does nothing outside LAZYPAY mode.
     */
    private void openTnc() {
        if (profileMode.equals(ProfileCreationActivity.ProfileMode.LAZYPAY)) {
            Intent intent = new Intent(getActivity(), WebPageActivity.class);
            intent.putExtra("url", termsUrl);
            startActivity(intent);
        }
    }

    /**
     * Without network, this shows the host's no-network dialog and sends nothing. Otherwise it
     * shows progress and logs an event before building the request. The host must be a
     * BasePaymentFlowActivity for either cast to work.
     */
    public void requestAuthMechanisms() {
        if (NoNetworkDialog.isNetworkAvailable(getActivity())) {
            ((BasePaymentFlowActivity)getActivity()).showProgressBar();
            CleverTapEventManager.getInstance(getActivity()).logEvent("Get_Auth_Mechanisms",UserInfoFormFragment.class.getName(),"ApiRequest",null);

            PgAuthMethodRequestBody requestBody = new PgAuthMethodRequestBody();
            // The request email comes from the device contact email, while walletEmail below comes
            // from the edited form field.
            requestBody.setEmail(DeviceInfo.getContactEmail(getActivity()));
            // Name and referral code are left unset only in WALLET_ONLY mode.
            if (!profileMode.toString().equalsIgnoreCase(ProfileCreationActivity.ProfileMode.WALLET_ONLY.toString())) {

                requestBody.setName(nameField.getText().toString());
                requestBody.setReferralcode(referralField.getText().toString());
            }


            requestBody.setWalletEmail(emailField.getText().toString());
            requestBody.setWalletMobile(mobileField.getText().toString());
            // The gateway is the selected wallet's toString. With no wallet selected, LAZYPAY mode
            // uses the LAZY_PAY description; any other mode leaves it unset.
            if (selectedWallet != null) {
                requestBody.setPaymentGateway(selectedWallet.toString());

            } else if (profileMode.equals(ProfileCreationActivity.ProfileMode.LAZYPAY)) {
                requestBody.setPaymentGateway(PaymentGateway.LAZY_PAY.describe(PaymentGateway.LAZY_PAY));
            }
            mPaymentGateway.getAuthMethods(requestBody);

        } else {
            ((BasePaymentFlowActivity)getActivity()).showNoNetworkDialog(UserInfoFormFragment.class);
        }
    }


    /**
     * LAZYPAY and WALLET_ONLY need only nameValid and mobileValid, with nameValid preset true.
     * PROFILE_ONLY also needs the terms box checked. For example, name "Al", a ten-digit mobile
     * number and a checked box enable submit. The personal-info box is not part of the condition
     * even though toggling it calls this method.
     */
    public void updateSubmitState() {
        switch (profileMode) {

            case LAZYPAY:
            case WALLET_ONLY:
                submitButton.setEnabled(nameValid && mobileValid);
            break;

            case PROFILE_ONLY:

                if (nameValid && mobileValid && tncCheckBox != null && tncCheckBox.isChecked()) {
                    submitButton.setEnabled(true);

                } else {
                    submitButton.setEnabled(false);
                }

        }
    }

    /**
     * Each watcher is bound to one field, and afterTextChanged picks the rule by that field's view
     * id.
     */
    private class FieldValidationWatcher implements TextWatcher {

        private View view;

        private FieldValidationWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            switch(view.getId()) {

                case R.id.et_name :

                    // Trimmed length must be above 1, so "A" fails and "Al" passes.
                    nameValid = nameField.getText() != null && nameField.getText().toString().trim().length() > 1;
                    updateSubmitState();
                break;

                case R.id.et_mobile_num :
                    // Trimmed length must be above 9, so at least 10 characters. Characters are
                    // counted, not checked as digits.
                    mobileValid = mobileField.getText() != null && mobileField.getText().toString().trim().length() > 9;
                    updateSubmitState();
            }
        }
    }


}
