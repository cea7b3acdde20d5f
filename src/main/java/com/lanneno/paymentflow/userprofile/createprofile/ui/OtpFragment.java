/*
 * Runs the OTP entry step of profile creation. On view setup it labels the form for SMS OTP or
 * e-OTP, then starts a timed auto-validation phase. During that phase a broadcast receiver,
 * registered in onResume and removed in onPause, waits for an OTP broadcast; if one arrives first,
 * it is forwarded to the host directly. Otherwise the timer's end switches the form to manual
 * entry and shows resend options. Manual entry enables submit at four characters and validates
 * before forwarding, while resend taps restart a cooldown and ask the host, through
 * ProfileCreationListener, to resend by SMS or call.
 */
package com.lanneno.paymentflow.userprofile.createprofile.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.ralrobex.utils.view.CircularProgressBar;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.userprofile.FieldValidator;
import com.lanneno.paymentflow.userprofile.SnackbarHelper;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileCreationListener;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.ui.utils.CustomFontButton;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.ui.utils.CustomFontTextView;

public class OtpFragment extends BaseFragment implements View.OnClickListener {

    private TextInputLayout  otpInputLayout;
    private CustomFontEditText otpEditText;
    private CustomFontTextView validateOtpMsg;
    private CustomFontTextView resendOtpMsg;
    private CustomFontTextView resendCountdownText;
    private CustomFontTextView autoValidationTimerText;
    private CustomFontButton submitButton;
    private ProfileCreationListener listener;
    private String otpType;
    private String mobileNumber;
    private String emailAddress;
    private String walletSelected;
    /**
     * Read from the otp_for_feature argument, and 0 when absent. It is echoed in every bundle sent
     * to the host, and the value 1 also hides the call-resend option.
     */
    private int otpForFeature;
    private int resendCountdownSeconds;
    /**
     * Template text put back on the countdown label when each resend countdown ends, so the next
     * countdown reads the template again rather than the last formatted number. It stays null when
     * otpType is neither "otp" nor "eotp".
     */
    private String resendCountdownMessage;
    /**
     * Set once the auto-validation timer ends; from then on onResume no longer registers the OTP
     * receiver.
     */
    private boolean autoValidationTimedOut = false;
    private LinearLayout resendAuthMethodsLayout;
    private CustomFontTextView resendOtpText;
    private CustomFontTextView resendCallText;

    private CircularProgressBar autoValidationProgress;
    private LinearLayout autoValidationLayout;
    /**
     * Kept so cancelAutoValidation can stop the timer; it is null until startAutoValidation runs
     * and again after cancellation.
     */
    private CountDownTimer autoValidationCountDown;

    public static OtpFragment newInstance(Bundle extras) {
        OtpFragment fragment = new OtpFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public OtpFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp_form, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ProfileCreationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement CreateProfileActionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ProfileCreationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement CreateProfileActionListener");
        }
    }

    /**
     * Missing string keys leave their fields null, and the feature flag defaults to 0.
     */
    private void loadArguments(){
        Bundle extras = getArguments();
        if(extras != null){
            otpType = extras.getString("otp_type");
            mobileNumber = extras.getString("mobile_num");
            emailAddress = extras.getString("email");
            otpForFeature = extras.getInt("otp_for_feature");
            walletSelected = extras.getString("wallet_selected");
        }
    }

    private void bindViews(View view){
        validateOtpMsg = (CustomFontTextView) view.findViewById(R.id.tv_validate_otp_msg);
        resendOtpMsg = (CustomFontTextView) view.findViewById(R.id.tv_citrus_resend_otp_msg);
        autoValidationTimerText = (CustomFontTextView) view.findViewById(R.id.tv_auto_validation_timer);
        otpInputLayout = (TextInputLayout) view.findViewById(R.id.txt_ip_otp);
        resendCountdownText = (CustomFontTextView) view.findViewById(R.id.tv_resend_otp_countdown_txt);
        submitButton = (CustomFontButton) view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        otpEditText = (CustomFontEditText) view.findViewById(R.id.et_otp);
        // Submit is enabled only at four or more characters: "123" disables it and "1234" enables
        // it. Before the first edit, the button keeps its layout state, and validateAndSubmit
        // still checks the value on click.
        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String otp = editable.toString();
                if (otp.length() >= 4) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });

        resendAuthMethodsLayout = (LinearLayout) view.findViewById(R.id.lvresendauthmethods);
        resendOtpText = (CustomFontTextView) view.findViewById(R.id.tv_resend_otp);
        resendCallText= (CustomFontTextView) view.findViewById(R.id.tv_resend_call);

        //textview clicks
        resendOtpText.setOnClickListener(this);
        resendCallText.setOnClickListener(this);


        autoValidationProgress = (CircularProgressBar) view.findViewById(R.id.autovalidation_progress);
        autoValidationLayout = (LinearLayout) view.findViewById(R.id.ll_otp_auto_validation);

    }

    /**
     * Only "otp" and "eotp" configure the hint, the messages and the countdown template; any other
     * type leaves the layout text as it is. For "otp" the validate message also keeps its layout
     * text.
     */
    private void setupViews() {
        if (!CommonUtils.isEmpty(otpType)) {
            if ("otp".equals(otpType)) {
                otpInputLayout.setHint(getString(R.string.otp));
                resendOtpMsg.setText(getString(R.string.citrus_resend_otp_msg));
                resendCountdownText.setText(getString(R.string.resend_otp_countdown_msg));
                resendCountdownMessage = getString(R.string.resend_otp_countdown_msg);
                resendCountdownSeconds = 10;
            } else if ("eotp".equals(otpType)) {
                otpInputLayout.setHint(getString(R.string.e_otp));
                validateOtpMsg.setText(getString(R.string.validate_e_otp_msg));
                resendOtpMsg.setText(getString(R.string.citrus_resend_e_otp_msg));
                resendCountdownText.setText(getString(R.string.resend_e_otp_countdown_msg));
                resendCountdownMessage = getString(R.string.resend_e_otp_countdown_msg);
                resendCountdownSeconds = 12;
            }
        }

        // Auto-validation starts 100 ms after view creation, on a Handler bound to the main thread
        // that runs onViewCreated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAutoValidation();
            }
        }, 100);
    }


    public void resendOtp(){
        new SnackbarHelper(getActivity()).showMessage(otpType, mobileNumber, emailAddress);
    }

    /**
     * The argument order differs from resendOtp: the channel goes in the type slot, the
     * destination goes in the number slot, and email is null.
     */
    public void resendOtpTo(String to, String via){
        new SnackbarHelper(getActivity()).showMessage(via, to, null);
    }

    /**
     * Both resend taps clear the entered code, start a 45-second cooldown (count 1), log an
     * analytics event and ask the host to resend with auth_method SMS or CALL. The countdown and
     * the logging run even when no listener is attached.
     */
    @Override
    public void onClick(View v) {

        Bundle bundle = null;
        switch(v.getId()){
            case R.id.btn_submit: validateAndSubmit();
                break;

            case R.id.tv_resend_otp:
                otpEditText.setText("");
                startResendCountdown(1);
                CleverTapEventManager.getInstance(getActivity()).logEvent("Resend_OTP_Clicked",OtpFragment.class.getName(),"UI",null);
                if (listener != null) {
                    bundle = new Bundle();
                    bundle.putInt("otp_for_feature", otpForFeature);
                    bundle.putString("auth_method", "SMS");
                    listener.handleBundle(bundle);

                }
                break;
            case R.id.tv_resend_call:
                otpEditText.setText("");
                startResendCountdown(1);

                CleverTapEventManager.getInstance(getActivity()).logEvent("Resend_CALL_Clicked",OtpFragment.class.getName(),"UI",null);
                if (listener != null) {
                    bundle = new Bundle();
                    bundle.putInt("otp_for_feature", otpForFeature);
                    bundle.putString("auth_method", "CALL");
                    listener.handleBundle(bundle);

                }
                break;

        }

        }

    /**
     * Swaps the countdown for the resend message and buttons; when otpForFeature is 1, only the
     * SMS option stays visible.
     */
    private void showResendOptions(){
        resendOtpMsg.setVisibility(View.VISIBLE);
        resendAuthMethodsLayout.setVisibility(View.VISIBLE);
        if(otpForFeature==1){

            View resendCallView = resendAuthMethodsLayout.findViewById(R.id.tv_resend_call);
            resendCallView.setVisibility(View.GONE);
        }
        resendCountdownText.setVisibility(View.GONE);
    }

    private void startResendCountdown(int count) {       // 30 seconds plus 15 seconds for each count
        resendOtpMsg.setVisibility(View.GONE);
        resendAuthMethodsLayout.setVisibility(View.GONE);
        resendCountdownText.setVisibility(View.VISIBLE);
        // The label's current text is taken as the format template. It holds the template here
        // because both setupViews and the previous onFinish put resendCountdownMessage on it. Each
        // tick formats the remaining whole seconds; with count 1 the timer runs 45 000 ms with one
        // tick per second.
        final String formattedCountdownText = resendCountdownText.getText().toString();
        new CountDownTimer(30000L + 15000L * count, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                String resendOtpCountdown = String.format(formattedCountdownText, seconds);
                resendCountdownText.setText(resendOtpCountdown);
            }

            @Override
            public void onFinish() {
                showResendOptions();
                resendCountdownText.setText(resendCountdownMessage);
            }
        }.start();
    }

    /**
     * The timeout resource is in seconds, and 500 ms is added so that integer division on the
     * first tick shows the full count. For example, 30 s gives 30 500 ms and a first display of
     * 30. Progress shows elapsed whole seconds, and the text shows the remaining ones.
     */
    private void startAutoValidation() {
        final int delayInSeconds = getActivity().getResources().getInteger(R.integer.auto_read_otp_timeout);
        final int delayInMillis = (delayInSeconds * 1000) + 500;

        autoValidationCountDown = new CountDownTimer(delayInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                autoValidationProgress.setProgress((delayInMillis - millisUntilFinished) / 1000);
                autoValidationTimerText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // A detached fragment skips the finish work. Otherwise the flag stops onResume
                // from registering again, the receiver is dropped and the bar is filled. After 500
                // ms the form switches to manual entry, with focus and the soft keyboard on the
                // field and the resend options visible.
                if (getActivity() != null) {
                    autoValidationTimedOut = true;
                    unregisterOtpReceiver();
                    autoValidationProgress.setProgress(delayInMillis/1000);
                    autoValidationTimerText.setText("0");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fragment can detach during the 500 ms
                            // delay.
                            if (getActivity() == null) {
                                return;
                            }
                            autoValidationLayout.setVisibility(View.GONE);
                            validateOtpMsg
                                    .setText(getActivity().getString(R.string.auto_validate_otp_msg_failure));
                            otpEditText.requestFocus();
                            InputMethodManager manager = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.showSoftInput(otpEditText, InputMethodManager.SHOW_IMPLICIT);
                            showResendOptions();
                        }
                    }, 500);
                }
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!autoValidationTimedOut) {
            // From API 33 the flag argument is passed; RECEIVER_NOT_EXPORTED limits delivery to
            // broadcasts sent by this app. Older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(otpReceiver, new IntentFilter("com.lanneno.autovalidation.otp"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(otpReceiver, new IntentFilter("com.lanneno.autovalidation.otp"));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregisterOtpReceiver tolerates a receiver that
        // is already gone.
        unregisterOtpReceiver();
    }

    /**
     * FieldValidator decides validity using the field, its layout and the selected wallet. Only a
     * valid code reaches deliverOtp, and only when a listener is attached.
     */
    private void validateAndSubmit() {
        if (new FieldValidator(getActivity()).validateOtp(otpInputLayout, otpEditText, walletSelected)) {
            if (listener != null) {
                deliverOtp(otpEditText.getText().toString());
            }
        }
    }

    /**
     * Unregisters before forwarding so that one broadcast yields one delivery. The code is read
     * from the OTP extra and is null if the sender left it out.
     */
    private BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterOtpReceiver();
            String otp = intent.getStringExtra("OTP");
            deliverOtp(otp);
        }
    };

    /**
     * Both manual and automatic entry end here: the host receives OTP_FORM with otp_entered and
     * otp_for_feature in the bundle.
     */
    private void deliverOtp(String otpEntered){
        Bundle bundle = new Bundle();
        bundle.putString("otp_entered", otpEntered);
        bundle.putInt("otp_for_feature", otpForFeature);
        listener.handleResultWithBundle(ProfileCreationActivity.UiState.OTP_FORM, bundle);
    }

    /**
     * IllegalArgumentException covers a receiver that is not currently registered, for example
     * onPause after onReceive or the timeout has already removed it. NullPointerException covers a
     * detached fragment whose getActivity is null. Both are only logged.
     */
    private void unregisterOtpReceiver() {
        try {
            getActivity().unregisterReceiver(otpReceiver);
        } catch (IllegalArgumentException | NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the auto-validation timer before it ends, so its onFinish never runs. Nulling the
     * field makes repeat calls do nothing.
     */
    public void cancelAutoValidation() {
        if(autoValidationCountDown != null) {
            autoValidationCountDown.cancel();
            autoValidationCountDown = null;
        }
    }
}
