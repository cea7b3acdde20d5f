package com.lanneno.paymentflow.userprofile;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.Patterns;

import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.ui.utils.CustomFontEditText;

import java.util.HashMap;

/**
 * This class provides validation methods commonly used for validating various fields. All client calls must happen on the UI thread.
 * <p/>
 * This class is dependent upon TextInput library provided by google.
 */
public class FieldValidator {

	private Context context;
	/**
	 * Set at the start of every validate method so showError tags the analytics event with the
	 * field being checked. This shared state is why calls must stay on the UI thread.
	 */
	private ValidationType validationType;

	public FieldValidator(Context context) {
		this.context = context;
	}

	/**
	 * Displays error.
	 *
	 * @param layout       Layout the error needs to be displayed on.
	 * @param errorMessage Error message to be displayed.
	 */
	private void showError(TextInputLayout layout, String errorMessage) {
		layout.setError(errorMessage);
		// Every failed check sends exactly one Frontend_Validation event.
		trackValidationFailure(context, validationType.toString());
	}

	/**
	 * Sends a CleverTap event for various validations.
	 *
	 * @param context  Calling context
	 * @param viewType View/component being validated.
	 * <ul>
	 * <li>Email</li>
	 * <li>Mobile Number</li>
	 * <li>Password</li>
	 * <li>OTP</li>
	 * <li>Name</li>
	 * </ul>
	 */
	private void trackValidationFailure(Context context, String viewType) {
		HashMap<String, Object> extraParams = new HashMap<>();
		extraParams.put("extra_param_1", "Validation type :" + viewType);
		extraParams.put("extra_param_2", "Validation Status : Invalid");
		CleverTapEventManager ctem = CleverTapEventManager.getInstance(context);
		ctem.pushEvent("Frontend_Validation", FieldValidator.class.getName(), "FrontendValidation", extraParams);
	}

	public boolean validateEmail(TextInputLayout layout, CustomFontEditText field) {
		validationType = ValidationType.EMAIL;

		if (CommonUtils.isEmpty(field.getText().toString())) {
			showError(layout, context.getString(R.string.empty_email_err_msg));
			return false;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(field.getText().toString()).matches()) {
			showError(layout, context.getString(R.string.invalid_email_msg));
			return false;
		}

		// Disabling the error also clears any message left from an earlier failed check.
		layout.setErrorEnabled(false);
		layout.refreshDrawableState();
		return true;
	}

	public boolean validateMobile(TextInputLayout layout, CustomFontEditText field) {
		validationType = ValidationType.MOBILE_NUMBER;

		if (CommonUtils.isEmpty(field.getText().toString())) {
			showError(layout, context.getString(R.string.empty_mob_num_err_msg));
			return false;
		} else if (field.getText().toString().length() != 10) {
			showError(layout, context.getString(R.string.invalid_mob_num));
			return false;
		}

		layout.setErrorEnabled(false);
		layout.refreshDrawableState();
		return true;
	}

	/**
	 * Only emptiness is checked; there is no length or strength rule.
	 */
	public boolean validatePassword(TextInputLayout layout, CustomFontEditText field) {
		validationType = ValidationType.PASSWORD;

		if (CommonUtils.isEmpty(field.getText().toString())) {
			showError(layout, context.getString(R.string.empty_pwd_err_msg));
			return false;
		}

		layout.setErrorEnabled(false);
		layout.refreshDrawableState();
		return true;
	}

	/**
	 * Empty input gets the empty-OTP message. Otherwise the length must be 4 to 6 inclusive: "123"
	 * fails, "123456" passes.
	 */
	public boolean validateOtp(TextInputLayout layout, CustomFontEditText field, String RESEND_CALL) {
		validationType = ValidationType.OTP;
		boolean error = false;
		if (CommonUtils.isEmpty(field.getText().toString())) {
			showError(layout, context.getString(R.string.empty_otp_msg_err_msg));
			return false;
		} else if (!(field.getText().length() >= 4 && field.getText().length() <= 6)) {
			error = true;
		}

		if (error) {
			showError(layout, context.getString(R.string.invalid_otp_msg));
			return false;
		}

		layout.setErrorEnabled(false);
		layout.refreshDrawableState();
		return true;
	}

	/**
	 * Only emptiness is checked.
	 */
	public boolean validateName(TextInputLayout field, CustomFontEditText editText) {
		validationType = ValidationType.NAME;

		if (CommonUtils.isEmpty(editText.getText().toString())) {
			showError(field, context.getString(R.string.empty_name_err_msg));
			return false;
		}

		field.setErrorEnabled(false);
		field.refreshDrawableState();
		return true;
	}

	/**
	 * List of validations being currently performed.
	 */
	private enum ValidationType {EMAIL, MOBILE_NUMBER, PASSWORD, OTP, NAME}
}
