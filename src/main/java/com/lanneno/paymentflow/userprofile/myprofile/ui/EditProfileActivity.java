/*
 * Profile edit screen: it shows the stored name, email and mobile number, and lets the user change
 * name and email. Save validates both fields, sends an UpdateUserInfoRequestBody through the
 * UserProfileManager and shows a progress bar. The outcome returns through the three
 * ResponseCallback methods, each of which hides the bar first. On success the typed values are
 * written to local storage and the screen closes with RESULT_OK. On failure the screen stays open
 * with RESULT_CANCELED set and an error message shown.
 */
package com.lanneno.paymentflow.userprofile.myprofile.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.support.design.widget.Snackbar;

import com.android.volley.VolleyError;
import com.ralrobex.error.ErrorType;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.lanneno.event.clevertap.analytics.EventLabels;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.userprofile.FieldValidator;
import com.lanneno.paymentflow.userprofile.myprofile.model.UpdateUserInfoRequestBody;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.ui.utils.CustomFontTextView;

public class EditProfileActivity extends BaseUserProfileActivity implements View.OnClickListener, ResponseCallback {

    private TextInputLayout emailLayout;
    private CustomFontEditText emailField;
    private TextInputLayout nameLayout;
    private CustomFontEditText nameField;
    private TextView mobileField;
    private TextInputLayout mobileLayout;
    private CustomFontTextView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_profile);
        // The helper has to exist before bindViews, which reads the stored profile values from it
        // to fill the fields.
        initHelper(this, this);
        bindViews();
        // toolbar is only assigned inside bindViews, so this call has to come after it.
        initToolbar(toolbar);
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        emailLayout = (TextInputLayout) findViewById(R.id.txt_ip_email_id);
        emailField = (CustomFontEditText) findViewById(R.id.et_email_id);
        nameLayout = (TextInputLayout) findViewById(R.id.txt_ip_name);
        nameField = (CustomFontEditText) findViewById(R.id.et_name);
        mobileLayout = (TextInputLayout) findViewById(R.id.txt_ip_mobile_num);
        mobileField = (TextView) findViewById(R.id.et_mobile_num);
        saveButton = (CustomFontTextView) findViewById(R.id.saveProfile);


        saveButton.setOnClickListener(this);

        // Fields start from the locally stored profile, not from a server fetch.
        nameField.setText(helper.getProfileName(this));
        emailField.setText(helper.getProfileEmail(this));
        mobileField.setText(helper.getProfileContactNumber(this));

        // The mobile number is display-only and is not part of the update body.
        mobileField.setEnabled(false);

    }


    @Override
    public void onClick(View v) {
        int viewID = v.getId();

        switch (viewID) {
            // Save is the only view this screen registers a click listener for.
            case R.id.saveProfile:
                submitProfile();
                break;

        }
    }


    private void submitProfile() {
        FieldValidator validator = new FieldValidator(EditProfileActivity.this);
        // && short-circuits: when the email is invalid, the name check does not run on that save.
        if (!(validator.validateEmail(emailLayout, emailField) && validator.validateName(nameLayout, nameField))) {
            return;
        } else {

            // Both update events are tracked on every valid save, whether or not the user changed
            // either value.
            helper.trackWalletAction(EventLabels.ProfileAction.UPDATE_EMAIL.getLabel());
            helper.trackWalletAction(EventLabels.ProfileAction.UPDATE_NAME.getLabel());
            sendProfileUpdate(emailField.getText().toString(), nameField.getText().toString());
        }
    }

    // Make Webservice Call and if success , update local preference value
    private void sendProfileUpdate(String email, String name) {
        // Only email and name are set on the body; the mobile number is never sent.
        UpdateUserInfoRequestBody updateUserInfoRequestBody = new UpdateUserInfoRequestBody();
        updateUserInfoRequestBody.setContactEmail(email);
        updateUserInfoRequestBody.setUserName(name);
        helper.updateProfileInfo(updateUserInfoRequestBody);
        // The bar is shown after the request is handed off; each callback below hides it again.
        showProgressBar();
    }


    @Override
    public void onSuccessResponseReceived(RequestType requestCode, Object responseObject) {
        hideProgressBar();
        switch (requestCode) {
            case UPDATE_PROFILE_INFO_REQ:
                // Stores what is in the fields at reply time, not values from the response object,
                // which is not read here.
                helper.setProfileEmail(this, emailField.getText().toString());
                helper.setProfileName(this, nameField.getText().toString());

                Toast.makeText(getApplicationContext(), "Credentials updated Successfully.",
                        Toast.LENGTH_SHORT).show();
                // The message is a toast on the application context, so it stays visible after
                // this screen finishes right after.
                setResult(Activity.RESULT_OK);
                // The result code tells the launching screen that the profile changed.
                finish();
                break;
        }

    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestCode, Object responseObject, LannenoException.ErrorCode errorCode) {
        hideProgressBar();
        AppLogger.log(this, "EditProfileActivity", "Server Error ::::::: RequestType :" + requestCode + "  ::  LannenoError :" + errorCode, 3);

        switch (requestCode) {
            case UPDATE_PROFILE_INFO_REQ:
                // Only the update request sets a result here, but the snackbar below is shown for
                // every request type.
                setResult(Activity.RESULT_CANCELED);
                break;
        }
        // The server's error code supplies the text shown to the user.
        String errorMessageToDisplay = errorCode.getErrorMessage();
        // The snackbar is anchored to the activity's root content view.
        final View view = findViewById(android.R.id.content);
        SnackbarUtils.showWithDuration(view, errorMessageToDisplay,
                Snackbar.LENGTH_LONG);
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestCode, ErrorType errorType, VolleyError volleyError) {
        hideProgressBar();

        AppLogger.log(this, "EditProfileActivity", "Server Error ::::::: RequestType :" + requestCode + "  ::  LannenoError :" + volleyError, 3);

        switch (requestCode) {
            case UPDATE_PROFILE_INFO_REQ:
                // Client-side failures get a message chosen from the ErrorType; for other request
                // types nothing is shown.
                displayErrorMsgBasedOnType(errorType);
                setResult(Activity.RESULT_CANCELED);
                break;
        }
    }

}
