/*
 * Shows the password step of profile creation, and the host activity must implement
 * ProfileCreationListener. A drawable click on the field is handed to PasswordToggleListener.
 * Submit validates the field before sending the password back to the host as a PASSWORD_FORM
 * result.
 */
package com.lanneno.paymentflow.userprofile.createprofile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanneno.R;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.userprofile.FieldValidator;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileCreationListener;
import com.lanneno.paymentflow.util.PasswordToggleListener;
import com.lanneno.ui.utils.CustomFontButton;
import com.lanneno.ui.utils.CustomFontEditText;

public class PasswordFragment extends BaseFragment implements View.OnClickListener {

    private TextInputLayout passwordInputLayout;
    private CustomFontEditText passwordEditText;
    private CustomFontButton submitButton;
    private ProfileCreationListener listener;

    /**
     * Arguments are stored for the framework, but this fragment never reads them.
     */
    public static PasswordFragment newInstance(Bundle extras){
        PasswordFragment fragment = new PasswordFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public PasswordFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root view.
        View view =  inflater.inflate(R.layout.fragment_pwd_form, null);
        bindViews(view);
        return view;
    }

    /**
     * The Activity overload below repeats this cast so the listener is set whichever overload the
     * framework calls. A host that is not a listener fails with ClassCastException at attach time.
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

    private void bindViews(View view){
        passwordInputLayout = (TextInputLayout) view.findViewById(R.id.txt_ip_pwd);
        passwordEditText = (CustomFontEditText) view.findViewById(R.id.et_pwd);
        passwordEditText.setDrawableClickListener(new PasswordToggleListener(getActivity(), passwordEditText));
        submitButton = (CustomFontButton) view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * Only the submit button is handled; clicks from other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_submit: validateAndSubmit();
        }
    }

    /**
     * Invalid input stops here. Valid input is sent under the pwd_entered key; with no listener
     * attached, the input is validated but not sent anywhere.
     */
    private void validateAndSubmit() {
        if (new FieldValidator(getActivity()).validatePassword(passwordInputLayout, passwordEditText)) {
            if(listener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("pwd_entered", passwordEditText.getText().toString());
                listener.handleResultWithBundle(ProfileCreationActivity.UiState.PASSWORD_FORM, bundle);
            }
        }
    }
}
