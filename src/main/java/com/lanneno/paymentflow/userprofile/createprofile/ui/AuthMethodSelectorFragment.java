/*
 * Shows the screen where the user picks how to verify a new profile: by password or by OTP. The
 * host activity must implement ProfileCreationListener; onAttach casts it and fails at once
 * otherwise. The otp_type argument, read in onCreate, sets the OTP button label once the view
 * exists. Each button click is turned into a ProfileCreationActivity.UiState and passed back to
 * the host through handleResult.
 */
package com.lanneno.paymentflow.userprofile.createprofile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanneno.R;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileCreationListener;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.ui.utils.CustomFontButton;

public class AuthMethodSelectorFragment extends BaseFragment implements View.OnClickListener {

    private CustomFontButton choosePasswordButton;
    private LinearLayout optionsLayout;
    private CustomFontButton validateOtpButton;
    private ProfileCreationListener listener;
    private String otpType;

    /**
     * Arguments must come through here so that they survive fragment recreation; the only key this
     * fragment reads is otp_type.
     */
    public static AuthMethodSelectorFragment newInstance(Bundle extras) {
        AuthMethodSelectorFragment fragment = new AuthMethodSelectorFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public AuthMethodSelectorFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    /**
     * The Activity overload below repeats this cast so the listener is set whichever overload the
     * framework calls. A host that is not a ProfileCreationListener gets a ClassCastException at
     * attach time.
     */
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
     * Without arguments otpType stays null, and the button keeps the text from its layout.
     */
    private void loadArguments(){
        Bundle extras = getArguments();
        if(extras != null){
            otpType = extras.getString("otp_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_auth_method_selector, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after bindViews in onCreateView, so validateOtpButton is already bound when its
        // label is changed.
        updateValidateButtonText();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews(View view){
        optionsLayout = (LinearLayout) view.findViewById(R.id.ll_validation_option);
        choosePasswordButton = (CustomFontButton) view.findViewById(R.id.btn_choose_pwd);
        choosePasswordButton.setOnClickListener(this);
        validateOtpButton = (CustomFontButton) view.findViewById(R.id.btn_validate_via_otp);
        validateOtpButton.setOnClickListener(this);
    }

    /**
     * Only "otp" and "eotp" change the label; any other value, including empty or null, leaves the
     * layout text.
     */
    private void updateValidateButtonText(){
        if(!CommonUtils.isEmpty(otpType)){
            if("otp".equals(otpType)){
                validateOtpButton.setText(getString(R.string.validate_via_otp));
            }else if("eotp".equals(otpType)){
                validateOtpButton.setText(getString(R.string.validate_via_e_otp));
            }
        }
    }

    /**
     * Any other view id leaves nextStep null, and handleResult is still called with that null
     * value.
     */
    @Override
    public void onClick(View v) {
        ProfileCreationActivity.UiState nextStep = null;
        switch(v.getId()){
            case R.id.btn_choose_pwd: nextStep = ProfileCreationActivity.UiState.PASSWORD_FORM;
                break;
            case R.id.btn_validate_via_otp: nextStep = ProfileCreationActivity.UiState.OTP_FORM;
                break;
        }
        if(listener != null){
            listener.handleResult(nextStep);
        }
    }
}
