/*
 * Keeps the user's profile state in SharedPrefs: auth token, customer id, consent flags, contact
 * fields, pass ids and a JSON copy of pass registration data. Profile web requests go out through
 * one WebRequestClient whose response callback is fixed at construction, and steps and API
 * responses are recorded through CleverTapEventManager. A separate flow starts at
 * startProfileSetup. It deauthorizes the device, then on success clears local data with up to
 * three retries, then runs a background task that collects a device status report and logs out.
 * Every ending sends one LogoutEvent describing the run, but the caller's ProfileCallback is
 * called only when clearing succeeds. That flow keeps its progress in instance fields shared by
 * the anonymous callbacks, and a new start resets them.
 */
package com.lanneno.paymentflow.userprofile;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.support.design.widget.Snackbar;

import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentSC;
import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentSCM;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.ralrobex.data.legacy.enums.WalletType;
import com.ralrobex.data.legacy.model.l2.BestRegistrationItem;
import com.ralrobex.payment.viewmodel.PaymentOptionBT;
import com.ralrobex.utils.SnackbarUtils;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.EventLabels;
import com.lanneno.event.clevertap.analytics.LogoutEvent;
import com.lanneno.event.clevertap.analytics.UserActionEvent;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfo;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class UserProfileManager {
    // This is stored in SharedPreferences directly.
    private static final String PROFILE_AUTH_TOKEN_KEY = "lanneno_token"; // Key to store/retrieve generated auth token.
    /**
     * SharedPrefs keys for the accessors below. A key never written reads back as the default
     * given in its getter: "" for most strings, 0 for the customer id, false for flags and null
     * for the device id.
     */
    private static final String TRANSACTION_PASS_ID_KEY = "m_pass_id";
    private static final String CUSTOMER_ID_KEY = "lanneno_customer_id";
    private static final String KEY_PROFILE_SNACKBAR_FLAG = "profile_snackbar_flag";
    private static final String PROFILE_NAME = "profile_name";
    private static final String PROFILE_CONTACT_NUMBER = "profile_contact_number";
    private static final String PROFILE_EMAIL = "profile_email";
    private static final String IS_PRIVACY_ACCEPTED_KEY = "IS_PRIVACY_ACCEPTED";
    /**
     * This key is read as three states: absent (never set), true or false. See
     * getPersonalDataCollectionAccepted.
     */
    private static final String IS_PERSONAL_DATA_COLLECTION_ACCEPTED_KEY = "IS_PERSONAL_DATA_COLLECTION_ACCEPTED";

    private static final String USER_IMEI_ID = "user_imei_id";

    /**
     * Maps each tracked step to the event-name string that the log methods below pass to
     * sendEvent.
     */
    public enum ProfileEventAction {
        PROFILE_CREATION_TOUCH_POINT("Profile_creation_touch_point"),
        WALLET_AUTH_METHODS_RESPONSE("Wallet_Auth_Methods_Response"),
        WALLET_AUTH_METHOD_SELECTED("Wallet_Auth_Method_Selected"),
        AUTH_WALLET_REQUEST("Auth_Wallet_Request"),
        AUTH_WALLET_RESPONSE("Auth_Wallet_Response"),
        PROFILE_AUTH_METHOD_REQ("Profile_Auth_Methods_Request"),
        PROFILE_AUTH_METHODS_RESPONSE("Profile_Auth_Methods_Response"),
        CREATE_PROFILE_REQ("Create_Usr_profile_req"),
        CREATE_PROFILE_RESPONSE("Create_Profile_Response");

        private String actionName;

        private ProfileEventAction(String actionName) {
            this.actionName = actionName;
        }

        public String getActionName() {
            return actionName;
        }
    }

    private Context context;
    /**
     * Shared by every request method. Responses go asynchronously to the callback given at
     * construction, and the request methods return nothing.
     */
    private WebRequestClient requestSender;

    /**
     * Injected path: sets a null callback on the client, so requests made through an instance
     * built this way carry no response callback.
     */
    @Inject public UserProfileManager(Context context) {
        this(context, null);
    }

    public UserProfileManager(Context context, ResponseCallback callback) {
        this.context = context;
        requestSender = new WebRequestClient(context);
        requestSender.setCallback(callback);
    }

    /**
     * Static accessors that take a Context. getAuthToken returns "" when nothing is stored, and
     * hasAuthToken treats that as no token.
     */
    public static void setAuthToken(Context context, String tokenId) {
        SharedPrefs.putString(context, PROFILE_AUTH_TOKEN_KEY, tokenId);
    }

    public static String getAuthToken(Context context) {
        return SharedPrefs.getString(context, PROFILE_AUTH_TOKEN_KEY, "");
    }

    public static void setCustomerId(Context context, long id) {
        SharedPrefs.putLong(context, CUSTOMER_ID_KEY, id);
    }

    /**
     * Returns 0 when no customer id was ever stored.
     */
    public static long getCustomerId(Context context) {
        return SharedPrefs.getLong(context, CUSTOMER_ID_KEY, 0);
    }

    public boolean hasAuthToken() {
        return !CommonUtils.isEmpty(getAuthToken(context));
    }

    /** Whether the user's wallet list (the payment options that are wallets) holds any wallet. */
    public boolean hasWallet(List<com.lanneno.paymentflow.citrus.balance.model.PaymentOption> wallets) {
        return wallets != null && !wallets.isEmpty();
    }

    public boolean isPrivacyAccepted() {
        return SharedPrefs.getBoolean(context, IS_PRIVACY_ACCEPTED_KEY, false);
    }

    public void acceptPrivacy() {
        setPrivacyAccepted(true);
    }

    private void setPrivacyAccepted(boolean accepted) {
        SharedPrefs.putBoolean(context, IS_PRIVACY_ACCEPTED_KEY, accepted);
    }

    /**
     * Returns null when the key was never written, otherwise the stored boolean. For example,
     * before any accept or decline it returns null; after declinePersonalDataCollection it returns
     * FALSE. Callers here and in ProfileEventTracker turn null into false.
     */
    public Boolean getPersonalDataCollectionAccepted() {
        // The contains check is what separates never-set from declined. getBoolean's default of
        // false alone would make the two look the same.
        if (SharedPrefs.getPreferences(context).contains(IS_PERSONAL_DATA_COLLECTION_ACCEPTED_KEY)) {
            return SharedPrefs.getBoolean(context, IS_PERSONAL_DATA_COLLECTION_ACCEPTED_KEY, false);
        }else {
            return null;
        }
    }

    public boolean isPersonalDataCollectionAccepted() {
        Boolean flag = getPersonalDataCollectionAccepted();
        return flag == null ? false : flag;
    }

    public void acceptPersonalDataCollection() {
        setPersonalDataCollectionAccepted(true);
    }

    public void declinePersonalDataCollection() {
        setPersonalDataCollectionAccepted(false);
    }

    private void setPersonalDataCollectionAccepted(boolean accepted) {
        SharedPrefs.putBoolean(context, IS_PERSONAL_DATA_COLLECTION_ACCEPTED_KEY, accepted);
    }

    /**
     * Each request method logs the step and then sends its typed request with the given body.
     * Headers are null, and only getProfileInfo passes request variables.
     */
    public void requestAuthMethods(Object requestObject) {
        String tag  = "UserProfileClient";
        AppLogger.log(context, tag, "Get authentication methods rrequest for user profile.", 1);
        requestSender.sendRequestWithBody(RequestType.GET_PROFILE_AUTH_METHODS_REQ, null, null, requestObject);
    }

    public void resendAuthMethods(Object requestObject) {
        String tag  = "UserProfileClient";
        AppLogger.log(context, tag, "Request for Resend Auth method", 1);
        requestSender.sendRequestWithBody(RequestType.RESEND_AUTH_METHODS_REQ, null, null, requestObject);
    }

    public void createProfile(Object requestObject) {
        String tag  = "UserProfileClient";
        AppLogger.log(context, tag, "Sign up/Create profile request.", 1);
        requestSender.sendRequestWithBody(RequestType.CREATE_PROFILE_REQ, null, null, requestObject);
    }

    public void getProfileInfo(Object requestObject, Map<String, String> requestVariables) {
        String tag  = "UserProfileClient";
        AppLogger.log(context, tag, "Get profile info request.", 1);
        requestSender.sendRequestWithBody(RequestType.GET_PROFILE_INFO_REQ, null, requestVariables, requestObject);
    }

    public void updateProfileInfo(Object requestObject) {
        String tag  = "UserProfileClient";
        AppLogger.log(context, tag, "Update profile info request.", 1);
        requestSender.sendRequestWithBody(RequestType.UPDATE_PROFILE_INFO_REQ, null, null, requestObject);
    }

    /**
     * Sends no body. The code is passed as the only entry of the request-variable list.
     */
    public void validateReferCode( String referCode){
        List<String> requestVariables = new ArrayList<>();
        requestVariables.add(referCode);
        requestSender.sendRequest(RequestType.REFERCODE_VALIDATION, requestVariables, null);
    }

    /**
     * These profile accessors use the Context argument, not the field, so they work with whatever
     * Context the caller passes.
     */
    public void setProfileName(Context context, String name) {
        SharedPrefs.putString(context, PROFILE_NAME, name);
    }

    public String getProfileName(Context context) {
        return SharedPrefs.getString(context, PROFILE_NAME, "");
    }

    public void setProfileContactNumber(Context context, String number) {
        SharedPrefs.putString(context, PROFILE_CONTACT_NUMBER, number);
    }

    public String getProfileContactNumber(Context context) {
        return SharedPrefs.getString(context, PROFILE_CONTACT_NUMBER, "");
    }
    /**
     * Stores the three fields and then pushes the same values as analytics user properties, in the
     * email, phone, name order that setUserProperties expects.
     */
    public void saveProfile(Context context,String email , String number , String name){
        setProfileEmail(context ,email);
        setProfileName(context,name);
        setProfileContactNumber(context,number);
        ProfileEventTracker profileEventTracker = new ProfileEventTracker(context);
        profileEventTracker.setUserProperties(email ,number ,name);
    }

    public void setProfileEmail(Context context, String email) {
        SharedPrefs.putString(context, PROFILE_EMAIL, email);
    }

    public String getProfileEmail(Context context) {
        return SharedPrefs.getString(context, PROFILE_EMAIL, "");
    }

    public void setUserImeiId(Context context, String id) {
        SharedPrefs.putString(context, USER_IMEI_ID, id);
    }

    /**
     * Static, and returns null rather than "" when no id was stored.
     */
    public static String getUserImeiId(Context context) {
        return SharedPrefs.getString(context, USER_IMEI_ID, null);
    }

    public String getMPassId(Context context) {
        return SharedPrefs.getString(context, TRANSACTION_PASS_ID_KEY, "");
    }


        /**
         * Uses a literal key that must stay identical to the one in setDPassId.
         */
        public String getDPassId(Context context) {
         return SharedPrefs.getString(context, "d_pass_id", "");
        }

    public void setMPassId(Context context, String passId) {
        SharedPrefs.putString(context, TRANSACTION_PASS_ID_KEY, passId);
    }

    public void setDPassId(Context context, String passId) {
        SharedPrefs.putString(context, "d_pass_id", passId);
    }

    public void setProfileSnackbarFlag(boolean flag) {
        SharedPrefs.putBoolean(context, KEY_PROFILE_SNACKBAR_FLAG, flag);
    }

    public boolean isProfileSnackbarShown() {
        return SharedPrefs.getBoolean(context, KEY_PROFILE_SNACKBAR_FLAG, false);
    }

    /**
     * Shows the snackbar at most once. The flag is set only after a successful show, so if the
     * cast fails the flag stays unset and a later call tries again.
     */
    public void showProfileCreatedSnackbar() {
        if (!isProfileSnackbarShown()) {
            try {
                Activity activity = (Activity) context;
                SnackbarUtils.showWithDuration(activity.findViewById(android.R.id.content),
                        activity.getString(R.string.profile_created_txt), Snackbar.LENGTH_LONG);
                setProfileSnackbarFlag(true);
            } catch (ClassCastException e) {
                // Rethrown with a message that states the Activity requirement.
                throw new ClassCastException("Context must be an activity context");
            }
        }
    }

    /**
     * Chooses the profile-creation mode from the source, with null treated as UNKNOWN and
     * therefore PROFILE_ONLY. ADD_WALLET always gives WALLET_ONLY and LAZY_PAY gives LAZYPAY.
     */
    public ProfileCreationActivity.ProfileMode getProfileCreationMode(ProfileSourceHolder.ProfileSource source) {
        ProfileCreationActivity.ProfileMode mode;
        ProfileSourceHolder.ProfileSource profileSource = source == null ? ProfileSourceHolder.ProfileSource.UNKNOWN : source;
        switch (profileSource) {
            case ADD_WALLET:
                mode = ProfileCreationActivity.ProfileMode.WALLET_ONLY;
                break;
            case LAZY_PAY:
                mode =  ProfileCreationActivity.ProfileMode.LAZYPAY;
                break;

            case MY_PROFILE:
            case BEST_M_PASS:
            case BEST_PPASS:
            case BEST_DPASS:
            case FAB_WALLET:
            case BEST_MTICKET:
            case NMMT_TICKET:
            case ECHALLAN:
                // The sources listed above depend on a stored token. For example, BEST_MTICKET
                // gives WALLET_ONLY with a token and PROFILE_ONLY without one. METRO is not
                // listed, so it falls to default and gets PROFILE_ONLY either way.
                if(hasAuthToken()){
                    mode = ProfileCreationActivity.ProfileMode.WALLET_ONLY;
                } else {
                    mode = ProfileCreationActivity.ProfileMode.PROFILE_ONLY;
                }
                break;

            case UNKNOWN:
            default:
                mode =  ProfileCreationActivity.ProfileMode.PROFILE_ONLY;
                break;
        }
        AppLogger.log(context, "UserProfileClient", "profileModeSelected by user : " +  mode, 4);
        return mode;
    }

    public void trackWalletAction(String walletAction) {
        UserActionEvent userActionEvent = new UserActionEvent
                .UserActionBuilder()
                .setUserAction(walletAction)
                .buildDefault();
        CleverTapEventManager.getInstance(context).trackEvent(userActionEvent, context);
    }

    public void sendWalletAction(EventLabels.WalletAction walletAction) {
        UserActionEvent stateEvent = new UserActionEvent.UserActionBuilder()
                .setWalletAction(walletAction).buildDefault();
        CleverTapEventManager.getInstance(context).trackEvent(stateEvent, context);
    }

    public void trackPaymentOptionTap(PaymentOptionBT paymentOptionBT) {
        EventLabels.WalletAction action = null;
        // valueOf throws IllegalArgumentException unless the gateway string exactly matches a
        // WalletType constant name. WalletTypes not named in the switch leave action null, and it
        // is sent as is.
        WalletType type = WalletType.valueOf(paymentOptionBT.getPaymentGateway());
        switch (type) {
            case CITRUSPAY:
                // A configured wallet maps to its TAP_ON_ action and an unconfigured one to its
                // ADD_ action. For example, an unconfigured MOBIKWIK gives ADD_MW.
                action = paymentOptionBT.isConfigured() ? EventLabels.WalletAction.TAP_ON_CITRUS : EventLabels.WalletAction.ADD_CITRUS;
                break;
            case FREECHARGE:
                action = paymentOptionBT.isConfigured() ? EventLabels.WalletAction.TAP_ON_FC : EventLabels.WalletAction.ADD_FC;
                break;
            case MOBIKWIK:
                action = paymentOptionBT.isConfigured() ? EventLabels.WalletAction.TAP_ON_MW : EventLabels.WalletAction.ADD_MW;
                break;
            case JIO_MONEY:
                action = paymentOptionBT.isConfigured() ? EventLabels.WalletAction.TAP_ON_JM : EventLabels.WalletAction.ADD_JM;
                break;
            case PAYTM:
                action = paymentOptionBT.isConfigured() ? EventLabels.WalletAction.TAP_ON_PT : EventLabels.WalletAction.ADD_PT;
                break;
        }
        sendWalletAction(action);
    }

    public void trackWalletSelection(String wallet, boolean predefined) {
        // An empty wallet string sends nothing. Otherwise the same valueOf rule applies, and
        // unlisted types send a null tag source.
        if (!CommonUtils.isEmpty(wallet)) {
            EventLabels.WalletTagSource tagSource = null;
            WalletType type = WalletType.valueOf(wallet);
            switch (type) {
                case CITRUSPAY:
                    // predefined picks the _PREDEFINED variant. For example, JIO_MONEY with
                    // predefined false gives JM_USER_DEFINED.
                    tagSource = predefined ? EventLabels.WalletTagSource.CITRUS_PREDEFINED : EventLabels.WalletTagSource.CITRUS_USER_DEFINED;
                    break;
                case FREECHARGE:
                    tagSource = predefined ? EventLabels.WalletTagSource.FC_PREDEFINED : EventLabels.WalletTagSource.FC_USER_DEFINED;
                    break;
                case MOBIKWIK:
                    tagSource = predefined ? EventLabels.WalletTagSource.MW_PREDEFINED : EventLabels.WalletTagSource.MW_USER_DEFINED;
                    break;
                case JIO_MONEY:
                    tagSource = predefined ? EventLabels.WalletTagSource.JM_PREDEFINED : EventLabels.WalletTagSource.JM_USER_DEFINED;
                    break;
                case PAYTM:
                    tagSource = predefined ? EventLabels.WalletTagSource.PT_PREDEFINED : EventLabels.WalletTagSource.PT_USER_DEFINED;
                    break;
            }
            UserActionEvent stateEvent = new UserActionEvent.UserActionBuilder()
                    .setWalletTagSource(tagSource).buildDefault();
            CleverTapEventManager.getInstance(context).trackEvent(stateEvent, context);
        }
    }

    public void trackTouchPoint(ProfileSourceHolder.ProfileSource touchPoint) {
        HashMap<String, Object> params = new HashMap<>();
        // touchPoint must be non-null. The value is sent as "Touchpoint:" followed by the source's
        // name.
        params.put("extra_param_1", "Touchpoint:" + touchPoint.getName());
        CleverTapEventManager.getInstance(context).sendEvent(
                ProfileEventAction.PROFILE_CREATION_TOUCH_POINT.getActionName(),
                UserProfileManager.class.getName(),
                "UI",
                params);
    }

    public void logAuthMethodsResponse(int responseCode, boolean resendOtpRequest, List<String> authParam) {
        // Joins the auth methods with "+", so ["OTP","PIN"] becomes "OTP+PIN". authParam must be
        // non-null.
        String authMechanism = TextUtils.join("+", authParam);
        HashMap<String, Object> params = new HashMap<>();
        // The request-type label is always PG_AUTH_METHODS_REQ, whatever request produced the
        // response.
        params.put("extra_param_1", "RequestType :" + RequestType.PG_AUTH_METHODS_REQ);
        params.put("extra_param_2", "ResponseCode :" + responseCode);
        params.put("extra_param_3", "ResendOtpRequest :" + resendOtpRequest);
        params.put("extra_param_4", "AuthMechanism : " + authMechanism);
        CleverTapEventManager.getInstance(context).sendEvent(
                ProfileEventAction.WALLET_AUTH_METHODS_RESPONSE.getActionName(),
                UserProfileManager.class.getName(),
                "ApiResponse",params);
    }

    public void logAuthResponse(int responseCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("extra_param_1", "RequestType :" + RequestType.PG_DO_AUTH_REQ);
        params.put("extra_param_2", "ResponseCode :" + responseCode);
        CleverTapEventManager.getInstance(context).sendEvent(ProfileEventAction.AUTH_WALLET_RESPONSE.getActionName(),
                UserProfileManager.class.getName(),
                "ApiResponse", params);
    }

    /**
     * Sent with a null parameter map, so the event carries only its name, source and label.
     */
    public void logAuthMethodsRequest() {
        CleverTapEventManager.getInstance(context).sendEvent(
                ProfileEventAction.PROFILE_AUTH_METHOD_REQ.getActionName(),
                UserProfileManager.class.getName(),
                "ApiRequest",
                null);
    }

    public void logCreateProfileRequest() {
        HashMap<String, Object> params = new HashMap<>();
        Boolean gdpr = getPersonalDataCollectionAccepted();
        // A never-stored consent is logged as false, giving "GDPRAccepted:false".
        params.put("extra_param_1", "GDPRAccepted:" + (gdpr == null ? false : gdpr));
        CleverTapEventManager.getInstance(context).sendEvent(
                ProfileEventAction.CREATE_PROFILE_REQ.getActionName(),
                UserProfileManager.class.getName(),
                "ApiRequest", params);
    }

    /**
     * Same shape as logAuthMethodsResponse, but with the GET_PROFILE_AUTH_METHODS_REQ label and
     * the profile event name.
     */
    public void logProfileAuthMethodsResponse(int responseCode, boolean resendOtpRequest, List<String> authParam) {
        String authMechanism = TextUtils.join("+", authParam);
        HashMap<String, Object> params = new HashMap<>();
        params.put("extra_param_1", "RequestType :" + RequestType.GET_PROFILE_AUTH_METHODS_REQ);
        params.put("extra_param_2", "ResponseCode :" + responseCode);
        params.put("extra_param_3", "ResendOtpRequest :" + resendOtpRequest);
        params.put("extra_param_4", "AuthMechanism : " + authMechanism);
        CleverTapEventManager.getInstance(context).sendEvent(
                ProfileEventAction.PROFILE_AUTH_METHODS_RESPONSE.getActionName(),
                UserProfileManager.class.getName(),
                "ApiResponse", params);
    }

    public void logCreateProfileResponse(int responseCode) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("extra_param_1", "RequestType :" + RequestType.CREATE_PROFILE_REQ);
        requestParams.put("extra_param_2", "ResponseCode :" + responseCode);
        CleverTapEventManager.getInstance(context).sendEvent(ProfileEventAction.CREATE_PROFILE_RESPONSE.getActionName(),
                UserProfileManager.class.getName(),
                "ApiResponse", requestParams);
    }

    public void logServerError(RequestType type, int responseCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("extra_param_1", "RequestType :" + type);
        params.put("extra_param_2", "ErrorResponseCode :" + responseCode);
        // The event name here is a literal rather than a ProfileEventAction constant. The error
        // code is prefixed "ErrorResponseCode :".
        CleverTapEventManager.getInstance(context).sendEvent("Server_Error_Response",
                UserProfileManager.class.getName(),
                "ApiResponse", params);
    }

    public void logPermission(String action, com.calsato.Permission permission) {
        HashMap<String, Object> params = new HashMap<>();
        // The caller's action string is used as the event name. The permission is added through
        // its string form.
        params.put("extra_param_1", "Permission name:" + permission);
        CleverTapEventManager.getInstance(context).sendEvent(action,
                UserProfileManager.class.getName(),
                "UI",
                params);
    }

    private static final String BEST_PASS_USER_INFO = "best_pass_user_info";

    /**
     * Copies name, gender and date of birth, plus the image path only when it is non-empty. The
     * result is stored as one Gson JSON string that replaces any earlier copy.
     */
    public void saveBestPassUserInfo(Context context, BestRegistrationItem bestRegistrationItem) {
        UserProfileInfo userInfo = new UserProfileInfo();
        userInfo.setFirstName(bestRegistrationItem.getFirstName());
        userInfo.setLastName(bestRegistrationItem.getLastName());
        userInfo.setGender(bestRegistrationItem.getGender());
        userInfo.setDateOfBirth(bestRegistrationItem.getDob());
        if (!CommonUtils.isEmpty(bestRegistrationItem.getProfileImage())) {
            userInfo.setImagePath(bestRegistrationItem.getProfileImage());
        }
        Gson gson = new Gson();
        String json = gson.toJson(userInfo);
        SharedPrefs.putString(context, BEST_PASS_USER_INFO, json);
    }

    /**
     * Returns null when nothing is stored or the stored JSON fails to parse. A parse exception is
     * printed, not thrown.
     */
    public UserProfileInfo getBestPassUserInfo(Context context) {
        UserProfileInfo userInfo = null;
        try {
            String json = SharedPrefs.getString(context, BEST_PASS_USER_INFO, "");
            Log.v("log_tag", "json string:" + json);
            if (!CommonUtils.isEmpty(json)) {
                Gson gson = new Gson();
                userInfo = gson.fromJson(json, UserProfileInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userInfo;
    }

    public void getDeviceAuthorizedStatus(Object requestObject) {
        String tag  = "UserProfileClient";
        AppLogger.log(context, tag, "Get device authorize status for user.", 1);

        requestSender.sendRequestWithBody(RequestType.GET_USER_AUTHORIZED_STATUS, null, null, requestObject);
    }

    public void authorizeUserDevice(Object requestObject) {
        String tag  = "UserProfileClient";
        AppLogger.log(context, tag, "Authorize user device", 1);

        requestSender.sendRequestWithBody(RequestType.AUTHORIZE_USER, null, null, requestObject);
    }

    /**
     * Started only after local data is cleared successfully. The status report and logout run off
     * the main thread, and onPostExecute then sends the LogoutEvent and notifies the callback on
     * the main thread.
     */
    private class ProfileInitTask extends AsyncTask<Void, Void, Void> {

        private ProfileCallback callback;

        public ProfileInitTask(ProfileCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // deviceInfo is written here and read by sendProfileUpdate in onPostExecute.
            deviceInfo = DeviceAuthManager.getStatusReport(context);
            DeviceAuthManager.logout(context.getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            sendProfileUpdate(context);
            if(callback != null) {
                callback.onComplete();
            }
        }
    }

    public interface ProfileCallback {
        public void onComplete();
    }

    /**
     * Progress of the current setup run. startProfileSetup resets these fields, the callbacks fill
     * them in, and sendProfileUpdate reports them.
     */
    private boolean started;
    private String authToken;
    private String deviceInfo;
    private String resultStatus;
    /**
     * Counts retries of clearLocalData after the first failed attempt.
     */
    private int retryCount;

    /**
     * Both outcomes store the response string in authToken. Success goes on to clearing local
     * data. Failure ends the run with a LogoutEvent and does not call ProfileCallback.
     */
    public DeviceAuthManager.DeauthCallback authCallback = new DeviceAuthManager.DeauthCallback() {
        @Override
        public void onSuccess(String response) {
            authToken = response;
            // A payment subcomponent is rebuilt, with a fresh manager on the application context,
            // only if one is already registered.
            if (ComponentLocator.getComponent(D2PaymentSC.class) != null) {
                ComponentLocator.createSubcomponent(D2AppC.class, D2PaymentSC.class,
                        new D2PaymentSCM(new UserProfileManager(context.getApplicationContext())));
            }
            DeviceAuthManager.clearLocalData(context, retryCallback);
        }

        @Override
        public void onFailure(String response) {
            authToken = response;
            sendProfileUpdate(context);
        }
    };

    /**
     * retryCount values 0, 1 and 2 each allow one more clearLocalData call, so there are at most
     * four attempts. The fourth failure records "failure| Retry count : 3" and sends the event
     * without calling ProfileCallback.
     */
    public DeviceAuthManager.LogoutCallback retryCallback = new DeviceAuthManager.LogoutCallback() {
        @Override
        public void onResult(boolean status) {
            if(status) {
                resultStatus = "success| " + "Retry count : " + retryCount;
                // Hands on the ProfileCallback saved by startProfileSetup. It may be null, and the
                // task checks for that.
                new ProfileInitTask(callback).execute();
            } else {
                if(retryCount <= 2) {
                    retryCount++;
                    DeviceAuthManager.clearLocalData(context, retryCallback);
                } else {
                    resultStatus = "failure| " + "Retry count : " + retryCount;
                    sendProfileUpdate(context);
                }
            }
        }
    };

    private ProfileCallback callback;

    /**
     * Resets all run state before deauthorizing, so the event and callback describe only this run.
     * The result arrives later through the callbacks, not as a return value.
     */
    public void startProfileSetup(ProfileCallback callback) {
        started = true;
        retryCount = 0;
        authToken = null;
        deviceInfo = null;
        resultStatus = null;
        this.callback = callback;
        DeviceAuthManager.deauthorizeDevice(context.getApplicationContext(), authCallback);
    }

    /**
     * Some fields may still be null when this runs. For example, after the deauthorize failure
     * path, resultStatus and deviceInfo are null, and started is true once any run has begun.
     */
    public void sendProfileUpdate(Context context) {
        LogoutEvent event = new LogoutEvent.LogoutBuilder()
                .setAppLogout(started)
                .setAmazonLogout(authToken)
                .setDbClear(resultStatus)
                .setSharedPreferenceClear(deviceInfo)
                .build();

        CleverTapEventManager.getInstance(context).trackEvent(event, context);
    }
}
