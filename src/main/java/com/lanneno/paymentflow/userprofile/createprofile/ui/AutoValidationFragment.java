/*
 * Drives the automatic one-time-password step: it requests an OTP, waits for it to arrive as a
 * broadcast, marks progress on three status rows and hands the code to the host activity. onCreate
 * reads the arguments, builds an OtpController with the original request start time and sends the
 * OTP before any view exists. Between onResume and onPause the fragment listens for the broadcast
 * and for the controller's timeout, and either a late SMS or a timeout sends the host to the
 * manual OTP form. The host must implement CreateProfileActionListener, which onAttach enforces by
 * throwing ClassCastException.
 */
package com.lanneno.paymentflow.userprofile.createprofile.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanneno.R;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.utils.InputUtils;
import com.lanneno.paymentflow.paymentgateway.WalletType;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.userprofile.OtpController;
import com.lanneno.paymentflow.userprofile.createprofile.CreateProfileActionListener;
import com.lanneno.ui.utils.CustomFontTextView;

public class AutoValidationFragment extends BaseFragment {

    private CreateProfileActionListener actionListener;
    private CustomFontTextView validatingMsgText;
    private CustomFontTextView otpSentMsgText;
    /**
     * Number the OTP goes to when otpForFeature is 1; userMobileNum is used when it is 2.
     */
    private String mobileNum;
    private String userMobileNum;
    private long otpRequestStartTime;
    private OtpController otpController;
    /**
     * 1 selects the wallet flow and 2 the profile flow; any other value, including 0 when the
     * argument is absent, sends no OTP and sets no message text.
     */
    private int otpForFeature;
    private WalletType walletSelected;
    private ProgressBar autovalidationProgress, validationProgress, otpWaitingProgress;
    private ImageView otpSentTick, otpWaitingTick, validationStatusTick;

    /**
     * The framework needs a no-argument constructor to recreate the fragment, so arguments travel
     * in the bundle set by newInstance.
     */
    public AutoValidationFragment(){}

    public static AutoValidationFragment newInstance(Bundle bundle){
        AutoValidationFragment autovalidationFragment = new AutoValidationFragment();
        autovalidationFragment.setArguments(bundle);
        return autovalidationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read first, because the controller setup and requestOtp below use
        // otpRequestStartTime, otpForFeature and the mobile numbers.
        readArguments();
        otpController = new OtpController(getActivity());
        otpController.setRequestStartTime(otpRequestStartTime);
        requestOtp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autovalidation, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after bindViews, so the text and status views exist; the OTP-sent row is shown as
        // done without waiting for any result from sendOtp.
        updateMessages();
        setStepStatus(ValidationStep.OTP_SENT, ValidationStatus.SUCCESS);
    }

    private void updateMessages(){
        // For feature 1, only FREECHARGE and CITRUSPAY change the sent message; a null or other
        // wallet keeps the layout's text, while the validating message is still set.
        switch (otpForFeature){
            case 1:
                if(walletSelected!=null){
                    switch(walletSelected){
                        case FREECHARGE:
                            otpSentMsgText.setText(getActivity().getString(R.string.request_otp_msg_wallet_freecharge));
                            break;
                        case CITRUSPAY:
                            otpSentMsgText.setText(getActivity().getString(R.string.request_otp_msg_wallet_citrus));
                            break;
                        default:
                            break;
                    }
                }
                validatingMsgText.setText(getActivity().getString(R.string.validating_msg_wallet));
                break;
            case 2:
                otpSentMsgText.setText(getActivity().getString(R.string.request_otp_msg_profile));
                validatingMsgText.setText(getActivity().getString(R.string.validating_msg_profile));
                break;
            default:
                break;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is active only while the fragment is resumed, so an OTP broadcast sent
        // while it is paused is not handled; the action string must match the one the sender uses.
        getActivity().registerReceiver(smsReceiver, new IntentFilter("com.lanneno.autovalidation.otp"));
        // Installs the timeout listener on each resume; onPause stops the controller's timer.
        registerOtpTimeout();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(smsReceiver);
        if(otpController!=null) {
            otpController.stopTimer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Both onAttach overloads do the same cast, since the framework may call either one
            // depending on the platform version.
            actionListener = (CreateProfileActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement CreateProfileActionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            actionListener = (CreateProfileActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CreateProfileActionListener");
        }
    }

    private void requestOtp() {
        // Feature 1 sends to mobileNum and feature 2 to userMobileNum; other values send nothing.
        if (otpForFeature == 1) {
            otpController.sendOtp("otp", mobileNum, null);
        } else if(otpForFeature == 2){
            otpController.sendOtp("otp", userMobileNum, null);
        }
    }

    private void readArguments() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mobileNum = bundle.getString("mobile_num");
            // Only the user number has an empty-string default; mobileNum and walletSelected may
            // be null, and missing long and int values read as 0.
            userMobileNum = bundle.getString("user_mobile_num", "");
            otpRequestStartTime = bundle.getLong("otp_req_start_time");
            otpForFeature = bundle.getInt("otp_for_feature");
            walletSelected = (WalletType) bundle.getSerializable("wallet_selected");
        }
    }

    private void bindViews(View view) {
        validatingMsgText = (CustomFontTextView) view.findViewById(R.id.tv_validating_mob_msg);
        autovalidationProgress = (ProgressBar) view.findViewById(R.id.autovalidation_progress);
        validationProgress = (ProgressBar) view.findViewById(R.id.validation_progress);
        otpWaitingProgress = (ProgressBar) view.findViewById(R.id.otp_waiting_progress);
        otpSentMsgText = (CustomFontTextView) view.findViewById(R.id.tv_otp_sent_msg);
        otpSentTick = (ImageView) view.findViewById(R.id.imgvw_otp_sent_tick);
        otpWaitingTick = (ImageView) view.findViewById(R.id.imgvw_otp_waiting_tick);
        validationStatusTick = (ImageView) view.findViewById(R.id.imgvw_validation_status_tick);
    }

    private void registerOtpTimeout(){
        // onTick ignores progress; only the final timeout matters, and it moves the host to the
        // manual OTP form.
        otpController.setTimeoutListener(new OtpController.OtpTimeoutListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onTimeout() {
                if (actionListener != null) {
                    actionListener.showStep(ProfileCreationActivity.UiState.OTP_FORM);
                }
            }
        });
    }

    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An absent or empty OTP extra is ignored and leaves the screen unchanged.
            String otp = intent.getStringExtra("OTP");
            if(!InputUtils.isEmpty(otp)) {
                setStepStatus(ValidationStep.SMS_READ, ValidationStatus.SUCCESS);
                // The read time, feature and wallet are set on the controller before start() and
                // recordOtp run.
                otpController.setSmsReadTime(System.currentTimeMillis());
                otpController.setOtpForFeature(otpForFeature);
                otpController.setWalletType(walletSelected);
                otpController.start();
                otpController.recordOtp(AutoValidationFragment.class.getName(), otp, false);
                // The timer stops before the elapsed check below: an elapsed value of 30 gives
                // 30000 and still validates automatically, while 31 gives 31000 and falls back to
                // the form.
                otpController.stopTimer();
                // Validate automatically only if the SMS arrived within 30 seconds, else fall back to the manual OTP form
                if ((otpController.getElapsedSeconds() * 1000L) <= 30000L) {
                    if (actionListener != null) {
                        // The validation row shows its spinner while the host checks the code; the
                        // bundle passes the OTP under otp_entered together with the feature
                        // number.
                        setStepStatus(ValidationStep.VALIDATION_DONE, ValidationStatus.IN_PROGRESS);
                        Bundle bundle = new Bundle();
                        bundle.putString("otp_entered", otp);
                        bundle.putInt("otp_for_feature", otpForFeature);
                        actionListener.onOtpReceived(bundle);
                    }
                } else {
                    // A late SMS is still recorded above but is not sent for validation; the host
                    // shows the manual OTP form instead.
                    if (actionListener != null) {
                        actionListener.showStep(ProfileCreationActivity.UiState.OTP_FORM);
                    }
                }
            }
        }
    };

    public enum ValidationStatus{
        IN_PROGRESS,
        SUCCESS,
        ERROR
    }

    /**
     * CREATE_PROFILE has no branch in setStepStatus, so setting it changes no view.
     */
    public enum ValidationStep {
        OTP_SENT,
        SMS_READ,
        VALIDATION_DONE,
        CREATE_PROFILE
    }

    /**
     * Maps each step to its tick and progress bar, and OTP_SENT has only a tick; views must
     * already be bound, because applyStatus dereferences the image view.
     */
    public void setStepStatus(ValidationStep step, ValidationStatus status){

        switch(step){
            case OTP_SENT:
                applyStatus(otpSentTick, null, status);
                break;

            case SMS_READ:
                applyStatus(otpWaitingTick, otpWaitingProgress, status);
                break;
            case VALIDATION_DONE:
                applyStatus(validationStatusTick, validationProgress, status);
                break;
            default:
                break;
        }

    }

    /**
     * SUCCESS and ERROR both hide the spinner and show the tick, differing only in its selected
     * state; IN_PROGRESS hides the tick and shows the spinner, and a null progress bar is skipped.
     */
    private void applyStatus(ImageView requiredImageView, ProgressBar requiredProgressBar, ValidationStatus status){

        switch (status){
            case SUCCESS :
                if(requiredProgressBar !=null){
                    requiredProgressBar.setVisibility(View.GONE);
                }
                requiredImageView.setVisibility(View.VISIBLE);
                requiredImageView.setSelected(true);
                break;

            case IN_PROGRESS:
                requiredImageView.setVisibility(View.GONE);
                if(requiredProgressBar !=null){
                    requiredProgressBar.setVisibility(View.VISIBLE);
                }
                break;

            case ERROR:
                if(requiredProgressBar !=null){
                    requiredProgressBar.setVisibility(View.GONE);
                }
                requiredImageView.setVisibility(View.VISIBLE);
                requiredImageView.setSelected(false);
                break;
            default:
                break;
        }

    }

    /**
     * Logs the event, then stops the timer and releases the controller; the otpController field
     * stays non-null afterwards.
     */
    public void handleBackPress(){
        AppLogger.log(mContext, "AutoValidationFragment", "Autovalidation backpress.", 1);
        if(otpController!=null) {
            otpController.stopTimer();
            otpController.release();
        }
    }


}
