/*
 * Runs sign-up as one activity that swaps form fragments for a plain profile, a wallet or the
 * LAZYPAY flow, and reacts both to the fragments' results and to network answers. Fragments report
 * back through handleResultWithBundle, handleResult and handleBundle. The activity then walks the
 * contacts and phone permission chain and sends auth-method, do-auth, resend and create-profile
 * requests through UserProfileManager or the payment gateway. Answers arrive in
 * onSuccessResponseReceived or one of the two error callbacks, each routed by RequestType.
 * Handlers share fields for pre-auth and auth data, OTP type, contact details and the current
 * UiState, and part of that is saved across recreation. A created profile is followed by a device
 * authorization check and an active-bookings fetch before the activity returns RESULT_OK.
 */
package com.lanneno.paymentflow.userprofile.createprofile.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.support.design.widget.Snackbar;

import com.android.volley.VolleyError;
import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.core.UserInfo;
import com.ralrobex.data.legacy.core.pg.config.CitrusConstant;
import com.ralrobex.data.legacy.enums.WalletType;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.account.DeviceInfo;
import com.ralrobex.permission.PermissionManager;
import com.ralrobex.utils.SnackbarUtils;
import com.ralrobex.utils.dialog.GenericDialog;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.calsato.Permission;
import com.calsato.PermissionCallbacks;
import com.lanneno.R;
import com.lanneno.agency.best.mpass.BestMPassClient;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.FacebookEventLogger;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.citrus.signup.model.PgAuthMethodResponse;
import com.lanneno.paymentflow.citrus.signup.model.PgDoAuthRequestBody;
import com.lanneno.paymentflow.citrus.signup.model.PgDoAuthResponse;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.userprofile.ProfileEventTracker;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileCreationListener;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.model.CreateProfileResponse;
import com.lanneno.paymentflow.userprofile.createprofile.model.ProfileRequestBody;
import com.lanneno.paymentflow.userprofile.createprofile.model.ResendAuthMethodRequestBody;
import com.lanneno.paymentflow.userprofile.deviceauth.AuthDialogs;
import com.lanneno.paymentflow.userprofile.myprofile.model.CustomerCards;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfoResponse;
import com.lanneno.paymentflow.userprofile.myprofile.ui.LazyPayStatus;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.NoNetworkDialog;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.referral.model.ReferralCodeValidationResponse;
import com.lanneno.ui.dialog.MessageDialog;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.ui.utils.CustomFontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Is handed to UserProfileManager as both constructor arguments and registered with the payment
 * gateway in onResume as its response listener. It is also the PermissionManager callback and the
 * ProfileCreationListener that the fragments report to.
 */
public class ProfileCreationActivity extends CitrusBaseActivity implements PermissionCallbacks.PermissionCallback, ProfileCreationListener, ResponseCallback {

    /**
     * Keeps the profile or wallet auth request from being sent twice when the phone permission
     * callback fires again. It is set in onPermissionGranted and cleared by back navigation and by
     * both error callbacks. LAZYPAY mode does not check it.
     */
    boolean requestInFlight = false;
    //profile mode
    private ProfileMode mProfileMode;
    /**
     * Stays null for a plain profile and for LAZYPAY, because readIntentExtras skips the LAZY_PAY
     * name. When set, it names the payment gateway in auth and create-profile requests and is
     * returned to the caller as a result extra.
     */
    private WalletType mWalletType = null;
    /**
     * Whether the user should be allowed to choose which wallet to sign up for
     */
    private boolean mWalletSelectionEnabled;
    /**
     * Set only when an auth-methods answer has REGISTER as its single mechanism, and handed to the
     * wallet registration fragment.
     */
    private String mRedirectUrl;
    /**
     * Comes from the auth-methods answer and is sent back with the typed credential in the do-auth
     * request. It survives recreation through the saved state.
     */
    private String mPgPreAuthData;
    /**
     * Comes from a successful do-auth and is attached to the wallet info of create-profile
     * requests whenever a wallet is chosen.
     */
    private String mPgAuthData;
    /**
     * Holds the code typed in the OTP fragment. It is set to empty when the server asks for no
     * auth mechanism, so create-profile then sends an empty OTP.
     */
    private String mOtpEntered;
    private String mPasswordEntered;
    private ProfileEventTracker profileAnalytics;
    /**
     * Passed to the OTP fragment, which echoes it back in its result bundle. With 1 the typed code
     * goes to the gateway's do-auth, and with 2 it goes to createProfileWithOtp.
     */
    private int mOtpFeature;
    /**
     * Holds "otp" for a mobile code, "eotp" for a code paired with the email address, or "call".
     * It is picked from the auth mechanisms or from the resend method and passed to the OTP and
     * selector fragments.
     */
    private String mOtpType;
    //user related info
    private String mReferralCode;
    /**
     * Holds the mobile typed in the user info form, used in create-profile and resend requests.
     */
    private String mUserMobile;
    private String mUserEmail;
    /**
     * Holds the mobile and email reported by the payment gateway's auth-methods answer, which the
     * OTP fragment receives. They are kept apart from the typed mUserMobile and mUserEmail.
     */
    private String mMobileNumber;
    private String mEmailAddress;
    private String mUserName;
    /**
     * Holds the last state shown. Its name is also the fragment tag and back stack name, which is
     * how the handlers and onRestoreInstanceState find fragments again.
     */
    private UiState mCurrentUiState;
    private String profileTypeSelected;
    private UserProfileManager profilePresenter;
    /**
     * Reset whenever an OTP or auth-method request starts. Within this class it is read only by
     * the log lines that report its previous value.
     */
    private long otpRequestStartTime;
    /**
     * Becomes "referred" once the referral code validates and goes back to "non-referred" on code
     * 5037. It is passed to analytics for the auth event and the user profile properties.
     */
    private String referralStatus = "non-referred";
    /**
     * Set when handleBundle is asked for a new code. While it is true, auth-method answers resend
     * into the OTP fragment already shown instead of opening a new one. It is cleared on back
     * press and after do-auth succeeds.
     */
    private boolean otpFlowActive;
    /**
     * Records where sign-up was started, read from the intent. The presenter derives the profile
     * mode from it, analytics events carry it, and MY_PROFILE sets a snackbar flag after creation.
     * It stays null when the intent has no extras.
     */
    private ProfileSourceHolder.ProfileSource creationMode;
    /**
     * Holds the fragment last built by showUiState or found by tag after a restore.
     */
    private Fragment currentFragment = null;
    //view references
    private CustomFontTextView titleText;
    private CustomFontEditText referralCodeInput;
    /**
     * Filled by the injection in onCreate. It supplies the device id stored once phone permission
     * is granted.
     */
    @Inject
    UserInfo dataProvider;

    /**
     * The order matters. Injection and view binding come before initToolbar, because the toolbar
     * field is set in bindViews. The presenter must exist before readIntentExtras, which tracks
     * the touch point on it, and the mode is derived only after the extras have set creationMode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_creation);
        ComponentLocator.get(D2AppC.class).inject(this);
        bindViews();
        //initialize toolbar
        initToolbar(toolbar);
        //initialize the presenter
        profilePresenter = new UserProfileManager(this, this);
        profileAnalytics = new ProfileEventTracker(this);
        mPermissionManager = PermissionManager.create(this, this);
        readIntentExtras();
        //start the screen according to the profile mode
        mProfileMode = profilePresenter.getProfileCreationMode(creationMode);
        updateTitle();
        initPaymentGateway(this, PaymentGateway.CITRUSPAY);
        // Only a fresh start adds the first form. After recreation the fragment manager brings
        // back the back stack, and onRestoreInstanceState re-adds a fragment only if it is
        // missing.
        if (savedInstanceState == null)
            showUiState(UiState.USER_INFO_FORM);

    }

    /**
     * Starts the permission chain with auto-request off, so a declined contacts permission moves
     * on to phone instead of being explained. Phone is then requested with auto-request on.
     */
    private void requestContactsPermission() {
        mPermissionManager.setAutoRequest(false).request(Permission.CONTACTS);
    }

    private void readIntentExtras() {
        // Without extras, creationMode stays null, wallet selection keeps the field default of
        // false, and no touch point is tracked. With extras, selection defaults to true.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            creationMode = (ProfileSourceHolder.ProfileSource) bundle.getSerializable("profile_creation_mode");
            mWalletSelectionEnabled = bundle.getBoolean("WALLET_SELECTION_ENABLED", true);
            String walletDataSelected = bundle.getString("WALLET_SELECTED", "");
            // check for wallet information
            if (!walletDataSelected.equals("") && !walletDataSelected.equals(PaymentGateway.LAZY_PAY.toString()))
                mWalletType = WalletType.valueOf(walletDataSelected.toUpperCase());
            //log touch point analytics
            profilePresenter.trackTouchPoint(creationMode);
        }
    }

    private void updateTitle() {
        // The title follows the mode derived from the creation source. A later mode chosen in the
        // user info form does not change it.
        switch (mProfileMode) {
            case PROFILE_ONLY:
                titleText.setText(getResources().getString(R.string.activity_create_user_profile));
                break;
            case WALLET_ONLY:
                titleText.setText(getResources().getString(R.string.activity_add_wallet));
                break;
            case LAZYPAY:
                titleText.setText(getResources().getString(R.string.string_lazypay_sign_in));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this instance as the gateway response listener on every resume, including
        // after recreation.
        setResponseListenerForPg(this);
        hideSoftKeypad(toolbar.getWindowToken());
    }

    private void validateReferralCode() {
        // Without network, a dialog is shown and no progress bar or request follows. The answer
        // arrives as REFERCODE_VALIDATION: success starts the permission chain, and code 5037
        // marks the code as invalid on the form.
        if (!NoNetworkDialog.isNetworkAvailable(this)) {
            showNoNetworkDialog(ProfileCreationActivity.class);
            return;
        }
        showProgressBar();
        profilePresenter.validateReferCode(mReferralCode);
    }

    @Override
    public void onBackPressed() {
        // Resets the OTP and in-flight flags so the next attempt starts fresh, and stops the OTP
        // fragment's auto-validation. It then pops one screen. With one entry or none left the
        // activity finishes, because the first form is itself on the back stack.
        AppLogger.log(this, "ProfileCreationActivity", "Performing exit flow on backpress :" + getFragmentManager().getBackStackEntryCount(), 4);
        hideSoftKeypad(toolbar.getWindowToken());
        otpFlowActive = false;
        requestInFlight = false;
        if (currentFragment instanceof OtpFragment) {
            ((OtpFragment) currentFragment).cancelAutoValidation();
        }
        if (getFragmentManager().getBackStackEntryCount() > 1)
            getFragmentManager().popBackStack();
        else
            finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves exactly like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * bind views
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (CustomFontTextView) findViewById(R.id.title);
        referralCodeInput = (CustomFontEditText) findViewById(R.id.et_referral_code);
    }

    private void showUiState(UiState state) {
        // Builds the fragment for the state, with arguments taken from the shared fields, then
        // replaces the container content and tags it with the state name. The state is recorded
        // before the switch, so a failed commit still leaves it set.
        mCurrentUiState = state;
        switch (state) {
            case USER_INFO_FORM:
                Bundle bundle = new Bundle();
                bundle.putSerializable("profile_mode", mProfileMode);
                bundle.putSerializable("wallet_selected", mWalletType);
                bundle.putBoolean("WALLET_SELECTION_ENABLED", mWalletSelectionEnabled);
                currentFragment = UserInfoFormFragment.newInstance(bundle);
                break;
            case OTP_FORM:
                bundle = new Bundle();
                bundle.putString("otp_type", mOtpType);
                bundle.putString("mobile_num", mMobileNumber);
                bundle.putString("email", mEmailAddress);
                bundle.putInt("otp_for_feature", mOtpFeature);
                // The OTP fragment gets the wallet as a string, while the form and registration
                // fragments get the enum itself.
                if (mWalletType != null) {
                    bundle.putString("wallet_selected", mWalletType.toString());
                }
                currentFragment = OtpFragment.newInstance(bundle);
                break;
            case AUTH_METHOD_SELECTOR:
                bundle = new Bundle();
                bundle.putString("otp_type", mOtpType);
                bundle.putString("email", mEmailAddress);
                currentFragment = AuthMethodSelectorFragment.newInstance(bundle);
                break;
            case PASSWORD_FORM:
                currentFragment = PasswordFragment.newInstance(null);
                break;
            case WALLET_REGISTRATION:
                bundle = new Bundle();
                bundle.putSerializable("profile_mode", mProfileMode);
                bundle.putSerializable("wallet_selected", mWalletType);
                bundle.putString("redirect_url", mRedirectUrl);
                currentFragment = WalletRegistrationFragment.newInstance(bundle);
                break;
        }
        // Nothing is shown while the activity is finishing. Committing after the state has been
        // saved throws IllegalStateException, which is caught and logged so the flow goes on
        // without crashing.
        if (currentFragment != null && !isFinishing()) {
            try {
                String tag = state.toString();
                AppLogger.log(this, "ProfileCreationActivity", "Fragment selected : " + currentFragment.getTag(), 1);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, currentFragment, tag);
                // WALLET_REGISTRATION is the one state not put on the back stack, so back from it
                // pops the entry recorded before it.
                if (!mCurrentUiState.toString().equals(UiState.WALLET_REGISTRATION.toString()))
                    transaction.addToBackStack(tag);
                transaction.commit();
            } catch (IllegalStateException e) {
                AppLogger.log(this, "ProfileCreationActivity", "Illegal exception caught while committing fragment", 3);
                e.printStackTrace();
            } catch (Exception e) {
                AppLogger.log(this, "ProfileCreationActivity", "Exception caught while committing fragment", 3);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves what later requests and a re-created OTP screen need. mCurrentUiState is always
        // set here, because onCreate or onRestoreInstanceState assigns it before any save can
        // happen.
        super.onSaveInstanceState(outState);
        outState.putString("PG_PRE_AUTH_DATA", mPgPreAuthData);
        outState.putString("PG_AUTH_DATA", mPgAuthData);
        outState.putString("CURRENT_UI_STATE", mCurrentUiState.toString());
        outState.putString("OTP_TYPE", mOtpType);
        outState.putString("MOBILE_NUMBER", mMobileNumber);
        outState.putString("EMAIL_ADDRESS", mEmailAddress);
        outState.putInt("OTP_FEATURE", mOtpFeature);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the user info form when no state was saved. A saved name that is not a
        // UiState constant would make valueOf throw.
        mCurrentUiState = UiState.valueOf(savedInstanceState.getString("CURRENT_UI_STATE", UiState.USER_INFO_FORM.name()));
        mPgPreAuthData = savedInstanceState.getString("PG_PRE_AUTH_DATA", "");
        mPgAuthData = savedInstanceState.getString("PG_AUTH_DATA", "");
        mOtpType = savedInstanceState.getString("OTP_TYPE");
        mMobileNumber = savedInstanceState.getString("MOBILE_NUMBER");
        mEmailAddress = savedInstanceState.getString("EMAIL_ADDRESS");
        mOtpFeature = savedInstanceState.getInt("OTP_FEATURE", 0);
        // Reuses the fragment the manager restored under the state tag. Only when none exists is
        // the screen built again from the restored fields.
        currentFragment = getFragmentManager().findFragmentByTag(mCurrentUiState.toString());
        if (currentFragment == null)
            showUiState(mCurrentUiState);
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object responseObj) {
        AppLogger.log(this, "ProfileCreationActivity", "RequestType :" + requestType, 1);
        hideProgressBar();
        switch (requestType) {
            case PG_AUTH_METHODS_REQ:
                handleAuthMethods((PgAuthMethodResponse) responseObj);
                break;
            case PG_DO_AUTH_REQ:
                handleDoAuth((PgDoAuthResponse) responseObj);
                break;
            case GET_PROFILE_AUTH_METHODS_REQ:
                handleProfileAuthMethods((PgAuthMethodResponse) responseObj);
                break;
            case RESEND_AUTH_METHODS_REQ:
                handleResendAuth((BaseResponse) responseObj);
                break;
            case CREATE_PROFILE_REQ:
                handleCreateProfile((CreateProfileResponse) responseObj);
                break;
            case GET_USER_AUTHORIZED_STATUS:
                fetchActiveBookings();
                break;
            case AUTHORIZE_USER:
                fetchActiveBookings();
                break;
            case GET_PROFILE_INFO_REQ:
                handleProfileInfo((UserProfileInfoResponse) responseObj);
                finishWithResult();
                break;
            case REFERCODE_VALIDATION:
                // The body is not read: reaching this branch marks the user as referred. The
                // profile event is then tracked with the code, and the permission chain starts,
                // which leads to createProfile once phone is granted.
                ReferralCodeValidationResponse response = (ReferralCodeValidationResponse) responseObj;
                referralStatus = "referred";
                profileAnalytics.trackProfileCreated(profileTypeSelected, mReferralCode, mUserName, mUserEmail, mUserMobile, creationMode);
                requestContactsPermission();
                break;
        }
    }

    private void finishWithResult() {
        // Puts the chosen wallet name under the same extra key that handleDoAuth uses. The caller
        // gets RESULT_OK whether or not a wallet was involved.
        Intent returnIntent = new Intent();
        if (mWalletType != null)
            returnIntent.putExtra("intent_data_wallet_selected ", mWalletType.toString());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void handleProfileInfo(UserProfileInfoResponse response) {

        // Saves the email, mobile and name locally, then starts pass fetches card by card. Active
        // tickets trigger a metro ticket fetch. Any exception is only logged, so the caller still
        // finishes the activity. A null response skips all of this.
        if (response != null) {
            try {
                profilePresenter.saveProfile(this, response.getData().getEmail(), response.getData().getMobile(), response.getData().getName());
                if (!CommonUtils.isEmpty(response.getData().getCustomerCardsList())) {
                    for (CustomerCards cards : response.getData().getCustomerCardsList()) {
                        String agencyCode = cards.getCompany();
                        // A null or unknown company code gives no agency, and only that card is
                        // skipped.
                        Agency2 agency = findAgency(agencyCode);
                        // The BEST check compares the card company with the agency's company name,
                        // ignoring case. findAgency matches the enum constant name exactly, so the
                        // two tests can disagree on the same code.
                        if (!CommonUtils.isEmpty(agencyCode) && agencyCode.equalsIgnoreCase(Agency2.BEST.getCompanyName()))
                            new BestMPassClient(this).fetchActiveMPass(this, response);
                        else if (agency != null && agency.isMetroAgency())
                            MetroTokenClient.fetchActivePasses(this, response);
                    }
                }
                if (!CommonUtils.isEmpty(response.getData().getActiveTicketsList())) {
                    MetroTokenClient.fetchActiveTickets(this, response);
                }

            } catch (Exception e) {
                Log.e("ProfileCreationActivity", "Exception while handling customer cards.");
                e.printStackTrace();
            }
        }
    }

    private static Agency2 findAgency(String code) {
        // Does a linear, case-sensitive search over the Agency2 constant names and returns null
        // for a null or unmatched code.
        for (Agency2 agency : Agency2.values()) {
            if (agency.name().equals(code))
                return agency;
        }
        return null;
    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object responseObj, LannenoException.ErrorCode errorCode) {
        // Each case takes the code and message from its own typed response. After the switch, a
        // non-empty message appears as a long snackbar and the error is logged. The finally block
        // records a failure event even on the early returns and when an exception is swallowed.
        AppLogger.log(this, "ProfileCreationActivity", "Server Error ::::::: RequestType :" + requestType + "  ::  TransitlyError :" + errorCode, 3);
        hideProgressBar();
        // Cases that only open a dialog leave these defaults, so no snackbar appears and code 0 is
        // logged.
        String errorMsg = "";
        int errorResponseCode = 0;
        requestInFlight = false;
        try {
            switch (requestType) {
                case PG_AUTH_METHODS_REQ:
                    PgAuthMethodResponse authMethodResponse = (PgAuthMethodResponse) responseObj;
                    errorResponseCode = authMethodResponse.getCode();
                    // LAZYPAY errors open a dialog instead of a snackbar, since errorMsg stays
                    // empty in that branch.
                    if (mProfileMode.equals(ProfileMode.LAZYPAY)) {
                        showErrorDialog(errorResponseCode, authMethodResponse.getError().getErrorCodeText());
                    } else if (errorResponseCode == 6023) {
                        //Legacy Freecharge users are asked to update the app
                        showLegacyUserDialog();
                        // The early return below skips the shared logServerError after the switch,
                        // so the error is logged here first.
                        profilePresenter.logServerError(requestType, errorResponseCode);
                        return;
                    } else {
                        errorMsg = authMethodResponse.getError().getErrorCodeText();
                    }
                    break;
                case PG_DO_AUTH_REQ:
                    PgDoAuthResponse doAuthResponse = (PgDoAuthResponse) responseObj;
                    errorResponseCode = doAuthResponse.getCode();
                    errorMsg = doAuthResponse.getError().getErrorCodeText();
                    // Failure is tracked under the wallet's analytics name, or under the mode name
                    // for LAZYPAY, which has no wallet type.
                    if (!mProfileMode.equals(ProfileMode.LAZYPAY))
                        profileAnalytics.trackSignupEvent(mWalletType.getNameForAnalytics(), "failure");
                    else
                        profileAnalytics.trackSignupEvent(mProfileMode.name(), "failure");
                    AppLogger.log(this, "ProfileCreationActivity", "errorResponseCode :" + errorResponseCode, 1);
                    break;
                case GET_PROFILE_AUTH_METHODS_REQ:
                    PgAuthMethodResponse profileAuthMethodResponse = (PgAuthMethodResponse) responseObj;
                    errorResponseCode = profileAuthMethodResponse.getCode();
                    errorMsg = profileAuthMethodResponse.getError().getErrorCodeText();
                    break;
                case RESEND_AUTH_METHODS_REQ:
                    BaseResponse resendOtpResponse = (BaseResponse) responseObj;
                    errorResponseCode = resendOtpResponse.getCode();
                    errorMsg = resendOtpResponse.getError().getErrorCodeText();
                    break;
                case CREATE_PROFILE_REQ:
                    CreateProfileResponse createProfileResponse = (CreateProfileResponse) responseObj;
                    errorResponseCode = createProfileResponse.getCode();
                    errorMsg = createProfileResponse.getError().getErrorCodeText();
                    // The profile failure is tracked with the current referral status and code
                    // before the server message is shown.
                    profileAnalytics.trackAuthEvent(referralStatus, profileTypeSelected, "false", mReferralCode);
                    break;
                case GET_USER_AUTHORIZED_STATUS:
                    BaseResponse response = (BaseResponse) responseObj;
                    // The LannenoException code, not the response body, decides how a device status
                    // failure is handled. DEVICE_ALREADY_AUTHORIZED counts as success.
                    switch (errorCode) {
                        case DEVICE_AUTHORIZATION_COUNT_EXCEEDED:
                            new AuthDialogs(this).showMaxDevicesDialog(this, response.getMessage(), new GenericDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(String buttonLabel) {
                                    //finish activity if max device count is exceeded
                                    finishWithResult();
                                }
                            });
                            break;
                        case DEVICE_ALREADY_AUTHORIZED:
                            //fetch active bookings flow should continue
                            fetchActiveBookings();
                            break;
                        case UNAUTHORIZED_ACCESS:
                            // Positive retries authorization, whose answer comes back as
                            // AUTHORIZE_USER. Negative and back both end with RESULT_OK without
                            // fetching bookings.
                            new AuthDialogs(this).showAuthorizeDialog(this, response.getMessage(), new GenericDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(String buttonLabel) {
                                    if ("NEGATIVE".equals(buttonLabel))
                                        finishWithResult();
                                    else if ("POSITIVE".equals(buttonLabel))
                                        retryAuthorization();
                                    else if ("BACK".equals(buttonLabel))
                                        finishWithResult();
                                }
                            });
                            break;
                        default:
                            // Any other status failure still goes on to fetch bookings once the
                            // dialog is answered, whichever button is pressed.
                            new AuthDialogs(this).showAuthFailedDialog(this, response.getMessage(), new GenericDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(String buttonLabel) {
                                    fetchActiveBookings();
                                }
                            });
                            break;
                    }
                    break;
                case AUTHORIZE_USER:
                    // Handled like the status check, but UNAUTHORIZED_ACCESS falls to the default
                    // here. No retry dialog can come from a failed authorization, so retries
                    // cannot loop.
                    response = (BaseResponse) responseObj;
                    switch (errorCode) {
                        case DEVICE_AUTHORIZATION_COUNT_EXCEEDED:
                            new AuthDialogs(this).showMaxDevicesDialog(this, response.getMessage(), new GenericDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(String buttonLabel) {
                                    //finish activity if max device count is exceeded
                                    finishWithResult();
                                }
                            });
                            break;
                        case DEVICE_ALREADY_AUTHORIZED:
                            //fetch active bookings flow should continue
                            fetchActiveBookings();
                            break;
                        default:
                            new AuthDialogs(this).showAuthFailedDialog(this, response.getMessage(), new GenericDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(String buttonLabel) {
                                    fetchActiveBookings();
                                }
                            });
                            break;
                    }
                    break;
                case GET_PROFILE_INFO_REQ:
                    // Only an unauthorized answer that carries a body is enough to save the
                    // profile and finish. Any other error code falls through to the snackbar and
                    // logging, leaving the activity open.
                    switch (errorCode) {
                        case UNAUTHORIZED_ACCESS:
                            UserProfileInfoResponse profileInfoResponse = (UserProfileInfoResponse) responseObj;
                            if (profileInfoResponse != null) {
                                profilePresenter.saveProfile(this, profileInfoResponse.getData().getEmail(), profileInfoResponse.getData().getMobile(), profileInfoResponse.getData().getName());
                                finishWithResult();
                            }
                            // Returns without a snackbar or logServerError, but the finally block
                            // still records the failure.
                            return;
                    }
                    break;
                case REFERCODE_VALIDATION:
                    ReferralCodeValidationResponse validationResponse = (ReferralCodeValidationResponse) responseObj;
                    // Only code 5037 resets the status and shows a form error. Either way the
                    // permission chain does not start, so the user stays on the form.
                    if (validationResponse.getCode() == 5037) {
                        referralStatus = "non-referred";
                        ((UserInfoFormFragment) currentFragment).showReferralError(getString(R.string.invalid_referral_code_msg));
                    }
            }

            if (errorMsg != null && !errorMsg.isEmpty()) {
                SnackbarUtils.showWithDuration(findViewById(android.R.id.content), errorMsg, Snackbar.LENGTH_LONG);
            }
            profilePresenter.logServerError(requestType, errorResponseCode);
        } catch (Exception e) {
            AppLogger.log(this, "ProfileCreationActivity", "Exception while handling server error response", 3);
            e.printStackTrace();
        } finally {
            if (profileAnalytics != null)
                profileAnalytics.trackBookingFailure(creationMode, requestType.toString(), errorResponseCode);
        }
    }

    public void showErrorDialog(int errorCode, String errorMsg) {
        // Used for LAZYPAY auth-method errors. Codes equal to the invalid email or mobile, or
        // already registered email or mobile, errors get the wrong-credentials title; any other
        // code gets the generic error title. Both dialogs show the server message and pass no
        // listener.
        MessageDialog mMessageDialog = new MessageDialog(this);
        if (errorCode == LannenoException.ErrorCode.PG_INVALID_EMAIL.getCode()
                || errorCode == LannenoException.ErrorCode.PG_INVALID_MOBILE.getCode()
                ||
                errorCode == LannenoException.ErrorCode.PG_WALLET_EMAIL_ALREADY_REGISTERED.getCode()
                || errorCode == LannenoException.ErrorCode.PG_WALLET_MOBILE_ALREADY_REGISTERED.getCode()
                ) {
            mMessageDialog.display(R.drawable.ic_pass_renewal, getString(R.string.wrong_credentials),
                    errorMsg, "Ok GOT IT",
                    "", false, null);
        } else {
            mMessageDialog.display(R.drawable.ic_pass_renewal, getString(R.string.lp_error_occured),
                    errorMsg, "Ok GOT IT",
                    "", false, null);
        }
        mMessageDialog.show();
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError volleyError) {
        // Handles failures that carry no server body, such as timeouts. It logs the error, sends
        // an event, shows a message chosen by the error type and clears requestInFlight so the
        // user can send again.
        AppLogger.log(this, "ProfileCreationActivity", "Client error ::::: RequestType :" + requestType + "  ::  ErrorType :" + errorType, 3);
        sendClientErrorEvent(requestType, errorType, ProfileCreationActivity.class.getName());
        //display message to the user based on error type
        displayErrorMsgBasedOnType(errorType);
        requestInFlight = false;
        try {
            hideProgressBar();
            if (errorType == ErrorType.TIMEOUT_ERROR) {
                switch (requestType) {
                    case PG_DO_AUTH_REQ:
                        requestInFlight = false;
                        break;
                    case GET_PROFILE_AUTH_METHODS_REQ:
                        requestInFlight = false;
                        break;
                    case RESEND_AUTH_METHODS_REQ:
                        break;
                    case GET_USER_AUTHORIZED_STATUS:
                        break;
                    case AUTHORIZE_USER:
                        break;
                    case GET_PROFILE_INFO_REQ:
                        break;
                }
            }
        } catch (Exception e) {
            AppLogger.log(this, "ProfileCreationActivity", "Exception while handling client error response for Do auth", 3);
            e.printStackTrace();
        } finally {
            // Records 0 as the code, since a client error has no server code.
            profileAnalytics.trackBookingFailure(creationMode, requestType.toString(), 0);
        }
    }

    /**
     * Callback when permission is granted
     *
     * @param permission the permission granted
     */
    @Override
    public void onPermissionGranted(Permission permission) {
        // Contacts leads straight on to the phone request. Phone is where sign-up proceeds:
        // profile mode starts the SMS retriever and sends createProfile, wallet mode asks the form
        // fragment for auth mechanisms, and LAZYPAY asks without the requestInFlight guard. The
        // explanation dialog is dismissed only in auto-request mode.
        profilePresenter.logPermission("Permission_granted", permission);
        //dismiss any dialog if shown
        if (mPermissionManager.isAutoRequest())
            mPermissionManager.dismissDialog();
        switch (permission) {
            case CONTACTS:
                mPermissionManager.setAutoRequest(true).request(Permission.PHONE);
                break;
            case PHONE:
                //once we get phone permission, log the imei id
                profilePresenter.setUserImeiId(this, dataProvider.getDeviceId());
                // The form fragment is found by its state-name tag. It is used only in the wallet
                // and LAZYPAY branches.
                UserInfoFormFragment fragment = (UserInfoFormFragment) getFragmentManager().
                        findFragmentByTag(UiState.USER_INFO_FORM.toString());
                otpRequestStartTime = System.currentTimeMillis();
                switch (mProfileMode) {
                    case PROFILE_ONLY:
                        if (!requestInFlight) {
                            // The retriever is started before the request that sends the OTP, so
                            // it is already listening when the message arrives.
                            startSmsRetriever();
                            createProfile();
                            requestInFlight = true;
                        }
                        break;
                    case WALLET_ONLY:
                        if (!requestInFlight) {
                            fragment.requestAuthMechanisms();
                            requestInFlight = true;
                        }
                        break;
                    case LAZYPAY:
                        fragment.requestAuthMechanisms();
                        break;
                }
                break;
        }
    }

    /**
     * Callback when permission is declined
     *
     * @param permission the permission declined
     */
    @Override
    public void onPermissionDeclined(Permission permission) {
        // In auto-request mode the permission is requested again or explained. Otherwise a
        // declined contacts permission still moves on to phone, so contacts never blocks sign-up.
        // Phone is always requested with auto-request on, so its refusal takes the first branch.
        profilePresenter.logPermission("Permission_Declined", permission);
        if (mPermissionManager.isAutoRequest()) {
            mPermissionManager.requestOrExplain(permission);
        } else {
            switch (permission) {
                case CONTACTS:
                    mPermissionManager.setAutoRequest(true).request(Permission.PHONE);
                    break;
                case PHONE:
                    break;
                default:
                    if (mPermissionManager.isAutoRequest()) {
                        mPermissionManager.dismissDialog();
                        mPermissionManager.requestOrExplain(permission);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwards the system's permission answer to PermissionManager, which owns the request
        // state.
        mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A return with this request code closes the permission manager's dialog, whatever the
            // result.
            case 168:
                mPermissionManager.dismissDialog();
                break;
        }
    }

    private void startSmsRetriever() {
        // Failure does not stop sign-up. It is only logged as an analytics event holding the
        // exception text, and the typed code can still be submitted.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                //Do nothing !
            }
        });
        // Listen for failure
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                HashMap<String, Object> details = new HashMap<>();
                details.put("extra_param_1", e.toString());
                CleverTapEventManager.getInstance(ProfileCreationActivity.this).logEvent("SMS_Retriever_Client_Task_Creation_Failure", ProfileCreationActivity.class.getName(), "UNKNOWN", details);
            }
        });
    }

    @Override
    public void handleResultWithBundle(UiState state, Bundle data) {
        // Fragments call this with their collected input. The user info result fixes mode, wallet
        // and contact data. Wallet and LAZYPAY go straight to permissions, and profile mode first
        // validates a non-empty referral code. OTP results go to do-auth for feature 1 or to
        // create-profile for feature 2, and password results always go to do-auth.
        hideSoftKeypad(toolbar.getWindowToken());
        switch (state) {
            case USER_INFO_FORM:
                if (data != null) {
                    mUserMobile = data.getString("user_mobile_num", "");
                    mUserEmail = data.getString("user_email", "");
                    mUserName = data.getString("name", "");
                    mReferralCode = data.getString("user_referral_code");
                    mProfileMode = (ProfileMode) data.getSerializable("profile_mode");
                    profileTypeSelected = data.getString("profile type selected");
                    mWalletType = (WalletType) data.getSerializable("wallet_selected");
                    // Consent is recorded only for a plain profile: privacy is always accepted,
                    // and personal data collection follows the form's checkbox value.
                    if (mProfileMode == ProfileMode.PROFILE_ONLY) {
                        profilePresenter.acceptPrivacy();
                        boolean personalDetailsCollected = data.getBoolean("gdpr_accepted", false);
                        if (personalDetailsCollected) {
                            profilePresenter.acceptPersonalDataCollection();
                        } else {
                            profilePresenter.declinePersonalDataCollection();
                        }
                    }
                    // Compares the mode name with WALLET_ONLY ignoring case, which amounts to an
                    // equality check on the mode.
                    if (mProfileMode.name().equalsIgnoreCase(ProfileMode.WALLET_ONLY.toString()) || mProfileMode.equals(ProfileMode.LAZYPAY)) {
                        if (mProfileMode.equals(ProfileMode.LAZYPAY))
                            profileAnalytics.trackLoginEvent(mUserEmail, mUserMobile, mProfileMode.name());
                        else
                            profileAnalytics.trackLoginEvent(mUserEmail, mUserMobile, mWalletType.getNameForAnalytics());
                        requestContactsPermission();

                    } else {
                        if (!mReferralCode.isEmpty())
                            validateReferralCode();
                        else {
                            mReferralCode = "";
                            // "NA" is tracked when no referral code was typed. The permission
                            // chain then leads on to createProfile.
                            profileAnalytics.trackProfileCreated(profileTypeSelected, "NA", mUserName, mUserEmail, mUserMobile, creationMode);
                            requestContactsPermission();
                        }
                    }

                }
                break;
            case OTP_FORM:
                if (data != null) {
                    mOtpEntered = data.getString("otp_entered", "");
                    mPasswordEntered = data.getString("pwd_entered", "");
                    int otpFeature = data.getInt("otp_for_feature", 0);
                    // A feature value other than 1 or 2, including the default 0, submits nothing.
                    if (otpFeature == 1)
                        submitPgAuth();
                    else if (otpFeature == 2)
                        createProfileWithOtp();
                }
                break;
            case PASSWORD_FORM:
                if (data != null) {
                    mOtpEntered = data.getString("otp_entered", "");
                    mPasswordEntered = data.getString("pwd_entered", "");
                    submitPgAuth();
                }
                break;
        }
    }

    @Override
    public void handleResult(UiState state) {
        // Only the OTP and password screens can be opened this way; other states are ignored.
        switch (state) {
            case OTP_FORM:
                showUiState(UiState.OTP_FORM);
                break;
            case PASSWORD_FORM:
                showUiState(UiState.PASSWORD_FORM);
                break;
        }
    }

    @Override
    public void handleBundle(Bundle bundle) {
        // Setting otpFlowActive first makes the next auth-method answer resend into the OTP screen
        // already shown. Feature 1 repeats the wallet auth-method request through the form
        // fragment. Feature 2 resends through the profile API with the method named in the bundle.
        // A null bundle does nothing.
        otpFlowActive = true;
        int otpAction = 0;
        if (bundle != null)
            otpAction = bundle.getInt("otp_for_feature");
        if (otpAction == 1) {
            UserInfoFormFragment fragment = (UserInfoFormFragment) getFragmentManager().
                    findFragmentByTag(UiState.USER_INFO_FORM.toString());
            otpRequestStartTime = System.currentTimeMillis();
            fragment.requestAuthMechanisms();
        } else if (otpAction == 2) {
            resendAuthMethod(bundle.getString("auth_method"));
        }
    }

    @Override
    public void handleAuthMethodResponse(PgAuthMethodResponse authMethodResponse) {
        // Handles an auth-methods answer that the form fragment received itself. Code 5000 is
        // handled like a PG_AUTH_METHODS_REQ success. Any other code shows its error text, goes
        // back one screen and logs the error. A null answer is ignored.
        if (authMethodResponse != null) {
            if (authMethodResponse.getCode() == 5000)
                handleAuthMethods(authMethodResponse);
            else {
                SnackbarUtils.showWithDuration(findViewById(android.R.id.content), authMethodResponse.getError().getErrorCodeText(), Snackbar.LENGTH_LONG);
                onBackPressed();
                profilePresenter.logServerError(RequestType.PG_AUTH_METHODS_REQ, authMethodResponse.getCode());
            }
        }
    }

    /**
     * Request to resend auth method OTP response handling
     */
    private void handleResendAuth(BaseResponse resendOtpResponse) {
        // Logs the resend as an OTP method. While the OTP flow is active, it asks the OTP fragment
        // to resend to the typed mobile with the current type, which resendAuthMethod set to "otp"
        // or "call".
        ArrayList<String> authPermissions = new ArrayList<>();
        authPermissions.add("otp");
        profilePresenter.logProfileAuthMethodsResponse(resendOtpResponse.getCode(), otpFlowActive, authPermissions);
        if (otpFlowActive) {
            OtpFragment otpFragment = (OtpFragment) getFragmentManager().
                    findFragmentByTag(UiState.OTP_FORM.toString());
            otpFragment.resendOtpTo(mUserMobile, mOtpType);
        }
    }

    private void handleAuthMethods(PgAuthMethodResponse authMethodResponse) {
        // Stores the pre-auth data and marks later OTP results for do-auth by setting feature 1.
        mPgPreAuthData = authMethodResponse.getData().getPgPreAuthData();
        mOtpFeature = 1;
        profilePresenter.logAuthMethodsResponse(authMethodResponse.getCode(), otpFlowActive, authMethodResponse.getData().getAuthMechanisms());
        // During an active OTP flow, this only refreshes the mobile (OTP) or email (EOTP) and
        // triggers a resend in the fragment already shown.
        if (otpFlowActive) {
            OtpFragment otpFragment = (OtpFragment) getFragmentManager().findFragmentByTag(UiState.OTP_FORM.toString());
            if (authMethodResponse.getData().getAuthMechanisms().contains(CitrusConstant.CitrusAuthMechanism.OTP.toString())) {
                mMobileNumber = authMethodResponse.getData().getMobile();
                if (otpFragment != null)
                    otpFragment.resendOtp();
            } else if (authMethodResponse.getData().getAuthMechanisms().contains(CitrusConstant.CitrusAuthMechanism.EOTP.toString())) {
                mEmailAddress = authMethodResponse.getData().getEmail();
                if (otpFragment != null)
                    otpFragment.resendOtp();
            }

        } else if (authMethodResponse.getData().getAuthMechanisms().contains(
                CitrusConstant.CitrusAuthMechanism.OTP.toString())) {
            mOtpType = "otp";
            mMobileNumber = authMethodResponse.getData().getMobile();
            showUiState(UiState.OTP_FORM);
        } else if (authMethodResponse.getData().getAuthMechanisms().size() == 0) {
            //case of 0 auth mechanisms, check if response type is final, then call dopgauth api
            if (!CommonUtils.isEmpty(authMethodResponse.getData().getResponseType()) && authMethodResponse.getData().getResponseType().equals(BaseResponse.ResponseType.FINAL.toString()))
                submitPgAuth();
        } else if (authMethodResponse.getData().getAuthMechanisms().size() == 1) {
            // A single EOTP, PASSWORD or REGISTER mechanism opens the email code form, the
            // password form or wallet registration.
            if (authMethodResponse.getData().getAuthMechanisms().contains(CitrusConstant.CitrusAuthMechanism.EOTP.toString())) {
                mOtpType = "eotp";
                mEmailAddress = authMethodResponse.getData().getEmail();
                showUiState(UiState.OTP_FORM);
            } else if (authMethodResponse.getData().getAuthMechanisms().contains(CitrusConstant.CitrusAuthMechanism.PASSWORD.toString())) {
                showUiState(UiState.PASSWORD_FORM);
            } else if (authMethodResponse.getData().getAuthMechanisms().contains(CitrusConstant.CitrusAuthMechanism.REGISTER.toString())) {
                mRedirectUrl = authMethodResponse.getData().getRedirectUrl();
                showWalletRegistration();
            }
        } else {
            // Two or more mechanisms without OTP, such as [EOTP, PASSWORD], open the selector
            // preset to the email code.
            mOtpType = "eotp";
            mEmailAddress = authMethodResponse.getData().getEmail();
            showUiState(UiState.AUTH_METHOD_SELECTOR);
        }
    }

    /**
     * handle do auth response
     */
    private void handleDoAuth(PgDoAuthResponse doAuthResponse) {
        // Runs after a successful credential check: stores the auth data and ends the OTP flow.
        // Profile mode sends the profile request again, now with the auth data when a wallet is
        // set. Wallet mode returns RESULT_OK with the wallet extra. LAZYPAY opens the status
        // screen with success and finishes without setting a result.
        otpFlowActive = false;
        mPgAuthData = doAuthResponse.getData().getPgAuthData();
        AppLogger.log(this, "ProfileCreationActivity", "PgDoAuthResponse pgAuthData:" + mPgAuthData, 1);
        profilePresenter.logAuthResponse(doAuthResponse.getCode());
        AppLogger.log(this, "ProfileCreationActivity", "mProfileMode :" + mProfileMode, 4);
        switch (mProfileMode) {
            case PROFILE_ONLY:
                createProfile();
                break;
            case WALLET_ONLY:
                AppLogger.log(this, "ProfileCreationActivity", "mProfileMode wallet only:" + mProfileMode, 4);
                Intent returnIntent = new Intent();
                if (mWalletType != null)
                    returnIntent.putExtra("intent_data_wallet_selected ", mWalletType.toString());
                profileAnalytics.trackSignupEvent(mWalletType.getNameForAnalytics(), "success");
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case LAZYPAY:
                AppLogger.log(this, "ProfileCreationActivity", "mProfileMode lazy:" + mProfileMode, 4);
                profileAnalytics.trackSignupEvent(mProfileMode.name(), "success");
                Intent intent = new Intent(this, LazyPayStatus.class);
                intent.putExtra("lazypaystatus", "success");
                startActivity(intent);
                finish();
                break;
        }
    }

    private void showWalletRegistration() {
        showUiState(UiState.WALLET_REGISTRATION);
    }

    /**
     * handle get auth-methods for profile
     *
     * @param authMethodResponse Auth Method Response
     */
    private void handleProfileAuthMethods(PgAuthMethodResponse authMethodResponse) {
        // Answers createProfile's auth-method request. An empty mechanism list means no code is
        // needed, so create-profile is sent with an empty OTP. If OTP is listed and the OTP flow
        // is active, the shown fragment resends to the typed mobile. Otherwise the OTP form opens
        // with feature 2, so the typed code goes to createProfileWithOtp.
        mOtpType = "otp";
        profilePresenter.logProfileAuthMethodsResponse(authMethodResponse.getCode(), otpFlowActive, authMethodResponse.getData().getAuthMechanisms());
        if (otpFlowActive) {
            OtpFragment otpFragment = (OtpFragment) getFragmentManager().
                    findFragmentByTag(UiState.OTP_FORM.toString());
            if (CommonUtils.isEmpty(authMethodResponse.getData().getAuthMechanisms())) {
                mOtpEntered = "";
                createProfileWithOtp();
            } else if (authMethodResponse.getData().getAuthMechanisms().contains(
                    CitrusConstant.CitrusAuthMechanism.OTP.toString()))
                otpFragment.resendOtpTo(mUserMobile, mOtpType);

        } else if (CommonUtils.isEmpty(authMethodResponse.getData().getAuthMechanisms())) {
            mOtpEntered = "";
            createProfileWithOtp();
        } else if (authMethodResponse.getData().getAuthMechanisms().contains(
                CitrusConstant.CitrusAuthMechanism.OTP.toString())) {
            mOtpFeature = 2;
            showUiState(UiState.OTP_FORM);
        }
    }

    /**
     * handle create profile response
     */
    private void handleCreateProfile(CreateProfileResponse createProfileResponse) {
        // Stores the returned token and customer id before the device status request that
        // completeCreation sends. Success is then logged to analytics, and sign-ups started from
        // MY_PROFILE set the profile snackbar flag.
        UserProfileManager.setAuthToken(this, createProfileResponse.getData().getLannenoToken());
        UserProfileManager.setCustomerId(this, createProfileResponse.getData().getCustomerId());
        profilePresenter.logCreateProfileResponse(createProfileResponse.getCode());
        FacebookEventLogger.getInstance(this).logProfileCreated("success");
        profileAnalytics.trackAuthEvent(referralStatus, profileTypeSelected, "success", mReferralCode);
        if (creationMode != null) {
            switch (creationMode) {
                case MY_PROFILE:
                    new UserProfileManager(this).setProfileSnackbarFlag(true);
                    break;
            }
        }
        //Authorize the device before displaying active bookings
        completeCreation();
    }

    /**
     * fetch active bookings after authorizing user
     */
    private void fetchActiveBookings() {
        // Requests profile info with active-bookings set to true. The answer arrives as
        // GET_PROFILE_INFO_REQ and ends the activity. This is reached from both the device status
        // outcome and the authorization outcome.
        Map<String, String> params = new HashMap<String, String>();
        params.put("active-bookings", "true");
        profilePresenter.getProfileInfo(null, params);
        showProgressBar();
        profileAnalytics.setUserProfileProperties(referralStatus, mUserName);
    }

    /**
     * submit and validate auth credential
     */
    private void submitPgAuth() {
        // Sends the typed OTP or password, with the pre-auth data, through the gateway's signUp;
        // the answer arrives as PG_DO_AUTH_REQ. Without network a dialog is shown and nothing is
        // sent.
        if (!NoNetworkDialog.isNetworkAvailable(this)) {
            showNoNetworkDialog(ProfileCreationActivity.class);
            return;
        }
        showProgressBar();
        PgDoAuthRequestBody pgAuthRequestBody = new PgDoAuthRequestBody();
        // The gateway is the wallet's when one is set, otherwise the LAZY_PAY description in
        // LAZYPAY mode; a plain profile with no wallet sets none.
        if (mWalletType != null)
            pgAuthRequestBody.setPaymentGateway(mWalletType.toString());
        else if (mProfileMode.equals(ProfileMode.LAZYPAY))
            pgAuthRequestBody.setPaymentGateway(PaymentGateway.LAZY_PAY.describe(PaymentGateway.LAZY_PAY));
        // Uses the device's contact email, not the email typed in the form.
        pgAuthRequestBody.setEmail(DeviceInfo.getContactEmail(this));
        pgAuthRequestBody.setOtp(mOtpEntered);
        pgAuthRequestBody.setPassword(mPasswordEntered);
        pgAuthRequestBody.setPgPreAuthData(mPgPreAuthData);
        // The referral code is sent for a profile or LAZYPAY, but not for a wallet-only sign-up.
        if (!mProfileMode.toString().equalsIgnoreCase(ProfileMode.WALLET_ONLY.toString())) {
            pgAuthRequestBody.setReferralCode(mReferralCode);
        }
        mPaymentGateway.signUp(pgAuthRequestBody);
    }

    /**
     * Resend OTP/EOTP code
     */
    private void resendAuthMethod(String authMethod) {
        // Without network a dialog is shown and nothing is sent. The answer arrives as
        // RESEND_AUTH_METHODS_REQ.
        if (!NoNetworkDialog.isNetworkAvailable(this)) {
            showNoNetworkDialog(UserInfoFormFragment.class);
            return;
        }

        showProgressBar();
        AppLogger.log(this, "ProfileCreationActivity", "OTP request start time reset for user profile. Earlier value :" + otpRequestStartTime, 4);
        otpRequestStartTime = System.currentTimeMillis();

        // CALL switches the type to call. SMS switches it to otp and restarts the SMS retriever
        // for the new message. Any other method keeps the previous type.
        if (authMethod.equals("CALL")) {
            mOtpType = "call";
        } else if (authMethod.equals("SMS")) {
            mOtpType = "otp";
            startSmsRetriever();
        }

        profilePresenter.logAuthMethodsRequest();
        ResendAuthMethodRequestBody resendAuthMethodRequestBody = new ResendAuthMethodRequestBody();
        resendAuthMethodRequestBody.setContactEmail(mUserEmail);
        resendAuthMethodRequestBody.setContactNumber(mUserMobile);
        resendAuthMethodRequestBody.setMethod(authMethod);
        profilePresenter.resendAuthMethods(resendAuthMethodRequestBody);
    }

    /**
     * create profile request before otp
     */
    private void createProfile() {
        // First profile step: sends the name, typed contact details and referral code to fetch
        // auth methods, answered as GET_PROFILE_AUTH_METHODS_REQ. Without network it returns
        // early, but the caller has already started the SMS retriever and still sets
        // requestInFlight.
        if (!NoNetworkDialog.isNetworkAvailable(this)) {
            showNoNetworkDialog(UserInfoFormFragment.class);
            return;
        }
        showProgressBar();
        AppLogger.log(this, "ProfileCreationActivity", "OTP request start time reset for user profile. Earlier value :" + otpRequestStartTime, 4);
        otpRequestStartTime = System.currentTimeMillis();
        profilePresenter.logAuthMethodsRequest();
        ProfileRequestBody body = new ProfileRequestBody();
        ProfileRequestBody.WalletInfo walletInfo = body.new WalletInfo();
        // Wallet info is attached only when a wallet is chosen. Otherwise the body carries no
        // wallet info and mPgAuthData is not sent.
        if (mWalletType != null) {
            walletInfo.setPaymentGateway(mWalletType.toString());
            walletInfo.setPgAuthData(mPgAuthData);
            body.setWalletInfo(walletInfo);
        }
        body.setName(mUserName);
        body.setContactEmail(mUserEmail);
        body.setContactNumber(mUserMobile);
        body.setReferralCode(mReferralCode);
        profilePresenter.requestAuthMethods(body);
    }

    /**
     * create profile request after otp
     */
    private void createProfileWithOtp() {
        // Second profile step: the same fields as createProfile plus the device contact email and
        // OTP auth data, answered as CREATE_PROFILE_REQ. The OTP is empty when the server asked
        // for no mechanism.
        if (!NoNetworkDialog.isNetworkAvailable(this)) {
            showNoNetworkDialog(UserInfoFormFragment.class);
            return;
        }
        showProgressBar();
        profilePresenter.logCreateProfileRequest();
        ProfileRequestBody body = new ProfileRequestBody();
        ProfileRequestBody.AuthData authData = body.new AuthData();
        authData.setMethod("OTP");
        authData.setData(mOtpEntered);
        ProfileRequestBody.WalletInfo walletInfo = body.new WalletInfo();
        if (mWalletType != null) {
            walletInfo.setPaymentGateway(mWalletType.toString());
            walletInfo.setPgAuthData(mPgAuthData);
            body.setWalletInfo(walletInfo);
        }
        body.setName(mUserName);
        body.setContactEmail(mUserEmail);
        body.setContactNumber(mUserMobile);
        body.setDeviceEmail(DeviceInfo.getContactEmail(this));
        body.setAuthData(authData);
        body.setReferralCode(mReferralCode);
        profilePresenter.createProfile(body);
    }


    private void showLegacyUserDialog() {
        // Shown for auth-method code 6023. Its single button only dismisses it, so the user stays
        // on the form to choose another option.
        GenericDialog dialog = new GenericDialog(this);
        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String buttonLabel) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setPositiveText("OK");
        dialog.setTitleText(null);
        dialog.setMessage("Only existing Freecharge user can sign-in. Please update to the new version of Transitly from Play store to continue or select Citrus to proceed.");
        dialog.setNegativeVisibility(View.GONE);
        dialog.show();
    }


    /**
     * Request the device authorization status; on client/server error the profile activity is finished
     */
    private void completeCreation() {
        // Asks whether this device is authorized; the answer arrives as
        // GET_USER_AUTHORIZED_STATUS. Success leads on to fetchActiveBookings, and failures are
        // routed by error code to dialogs. Without network a dialog is shown, while the token and
        // customer id stay saved.
        if (!NoNetworkDialog.isNetworkAvailable(this)) {
            showNoNetworkDialog(ProfileCreationActivity.class);
            return;
        }
        showProgressBar();
        profilePresenter.getDeviceAuthorizedStatus(null);
    }

    /**
     * Authorize the user's device
     */
    private void retryAuthorization() {
        // Reached only from the positive button of the unauthorized-device dialog. The outcome
        // arrives as AUTHORIZE_USER, and both success and most failures lead on to
        // fetchActiveBookings.
        if (!NoNetworkDialog.isNetworkAvailable(this)) {
            showNoNetworkDialog(ProfileCreationActivity.class);
            return;
        }
        showProgressBar();
        profilePresenter.authorizeUserDevice(null);
    }

    /**
     * Derived from the creation source and possibly replaced by the user info form result. It
     * decides the title, whether referral and consent apply, which gateway do-auth names and where
     * a successful do-auth leads.
     */
    public enum ProfileMode {
        PROFILE_ONLY, WALLET_ONLY, LAZYPAY
    }

    /**
     * Each constant stands for one screen, and its name is that screen's fragment tag and back
     * stack name.
     */
    public enum UiState {
        USER_INFO_FORM, OTP_FORM, AUTH_METHOD_SELECTOR, PASSWORD_FORM, WALLET_REGISTRATION
    }

}
