/*
 * Runs a two-stage device integrity check and reports the outcome as an analytics event.
 * requestAttestation builds a random nonce and, when Play Services is available, asks the
 * SafetyNet API for a signed attestation. The success listener forwards the JWS string to the
 * backend through sendVerificationRequest, with this object acting as the web response callback.
 * Each shown terminal handler (Play Services missing, attestation failure, server success, server
 * or client error) ends in logDeviceInfo, which sends the status fields written by the earlier
 * stages. Because those fields are instance state filled in stage by stage, one instance carries
 * the results of one run.
 */
package com.lanneno.security;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.account.DeviceInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.DeviceInfoEvent;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.security.model.SafetyNetVerificationResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls SafetyNet API
 * Verifies the result on the server
 */
public class SafetyNetAttestationClient implements ResponseCallback {

    private static final String TAG = "TransitlySafetyNetClient";

    /**
     * Used for the Play Services check, the web client, shared preferences and the analytics
     * event.
     */
    private Context context;

    /**
     * Signed attestation from SafetyNet; reset to null by the failure listener and otherwise sent
     * as the signedAttestation body value.
     */
    private String jwsResult;
    /**
     * Only the server success handler sets this, so an event sent from any failure path reports
     * false.
     */
    private boolean deviceTampered;
    /**
     * Keeps "NA" unless the server response supplies advice.
     */
    private String advice = "NA";

    // Analytics status for tracking.
    private String safetyNetStatus = "NA";
    /**
     * Stays "NA" when the server was never called, which happens when Play Services is missing or
     * attestation fails.
     */
    private String serverVerifyStatus = "NA";

    public SafetyNetAttestationClient(Context context) {
        this.context = context;
    }

    /**
     * Returns 24 random bytes followed by the platform-default bytes of nonceData; with the
     * 22-character prefix and a 13-digit millisecond time from requestAttestation, that is 24 + 35
     * = 59 bytes. Returns null if writing to the stream throws.
     */
    public byte[] generateNonce(String nonceData) {
        Log.i(TAG, "Getting nonce data.");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] nonce = new byte[24];
        // SecureRandom makes the random prefix unpredictable, so each request's nonce differs even
        // when nonceData repeats.
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(nonce);
        try {
            bytes.write(nonce);
            bytes.write(nonceData.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bytes.toByteArray();
    }

    /**
     * Starts the attestation request process. When there is a response for the Google Safety Net
     * Service the code call again the backend to check again the data.
     */
    public void requestAttestation() {
        Log.i(TAG, "Sending SafetyNet API request.");
        // The timestamp makes the readable tail of the nonce differ per call.
        String nonceData = "Safety Net nonceData: " + System.currentTimeMillis();
        byte[] nonce = generateNonce(nonceData);
        SafetyNetClient client = SafetyNet.getClient(context);

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Attestation is attempted only when Play Services reports SUCCESS; any other result is
        // reported straight to analytics with no server call.
        int result = apiAvailability.isGooglePlayServicesAvailable(context);
        if (result == ConnectionResult.SUCCESS) {
            // The API key comes from string resources; the outcome arrives asynchronously at one
            // of the two listeners.
            Task<SafetyNetApi.AttestationResponse> task = client.attest(nonce,
                    context.getString(R.string.android_device_verification_api_key));
            task.addOnSuccessListener(successListener)
                    .addOnFailureListener(failureListener);
        } else {
            safetyNetStatus = "failure Google Play Service NA";
            logDeviceInfo();
        }
    }

    /**
     * On success the JWS is stored and the server verification starts, so the analytics event is
     * deferred until the server answers.
     */
    private OnSuccessListener<SafetyNetApi.AttestationResponse> successListener =
            new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                @Override
                public void onSuccess(SafetyNetApi.AttestationResponse response) {
                    // Indicates communication with the service was successful.
                    // Use response.getJwsResult() to get the result data.
                    handleAttestation(response);
                }

                public void handleAttestation(SafetyNetApi.AttestationResponse attestationResponse) {
                    // Must be set before sendVerificationRequest, which reads this field rather
                    // than taking a parameter.
                    jwsResult = attestationResponse.getJwsResult();

                    Log.d(TAG, "Success! SafetyNet result:\n" + jwsResult + "\n");
                    safetyNetStatus = "success";
                    sendVerificationRequest();

                }
            };

    /**
     * Ends the run without a server call; for an ApiException the status becomes "failure"
     * directly followed by "Status Code Msg :" and the status code name, e.g. "failureStatus Code
     * Msg :NETWORK_ERROR".
     */
    private OnFailureListener failureListener = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            jwsResult = null;
            safetyNetStatus = "failure";
            if (e instanceof ApiException) {
                // An error occurred while communicating with the service.
                ApiException apiException = (ApiException) e;

                safetyNetStatus = safetyNetStatus + "Status Code Msg :" + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode());

                Log.d(TAG, "ApiExcetion : " + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()) + ": " + apiException.getStatusMessage());
            } else {
                // A different, unknown type of error occurred.
                Log.d(TAG, "ERROR! " + e.getMessage());
            }
            logDeviceInfo();
        }
    };

    /**
     * Posts the stored JWS under the key "signedAttestation" as the request body; this object
     * receives the response through the ResponseCallback methods below.
     */
    public void sendVerificationRequest() {
        WebRequestClient client = new WebRequestClient(context, this);
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("signedAttestation", jwsResult);
        List<String> params = null;
        client.sendRequestWithBody(RequestType.SAFETYNET_VERIFICATION, params, null, requestBody);
    }

    @Override
    public void onSuccessResponseReceived(RequestType type, Object responseBody) {
        // The cast assumes the web client delivers the body parsed as
        // SafetyNetVerificationResponse.
        SafetyNetVerificationResponse data = (SafetyNetVerificationResponse) responseBody;
        // Inverted: attestationStatus true from the server means not tampered.
        deviceTampered = !data.getData().isAttestationStatus();
        advice = data.getData().getAdvice();
        serverVerifyStatus = "success";
        // True is saved on any successful server reply, even when the device is reported as
        // tampered.
        saveVerificationStatus(context, true);
        Log.d(TAG, "onSuccessResponseReceived isAttestationStatus : " + data.getData().isAttestationStatus() + " : " + data.getData().getAdvice() + "\n");
        logDeviceInfo();
    }

    @Override
    public void onServerErrorResponseReceived(RequestType type, Object errorResponse, LannenoException.ErrorCode errorCode) {
        Log.d(TAG, "onServerErrorResponseReceived : " + errorResponse + "\n");

        // Server and client errors get distinct status strings so the event shows where
        // verification failed.
        serverVerifyStatus = "failure SERVER_ERROR";
        logDeviceInfo();
    }

    @Override
    public void onClientErrorResponseReceived(RequestType type, ErrorType errorCode, VolleyError volleyError) {
        Log.d(TAG, "onClientErrorResponseReceived : " + errorCode + "\n");

        serverVerifyStatus = "failure CLIENT_ERROR";
        logDeviceInfo();
    }

    /**
     * Stored under a fixed key; readVerificationStatus returns false until a successful server
     * reply has been saved.
     */
    public void saveVerificationStatus(Context context, boolean isVerified) {
        SharedPrefs.putBoolean(context, "Safetynet_verification_status", isVerified);
    }

    public boolean readVerificationStatus(Context context) {
        return SharedPrefs.getBoolean(context, "Safetynet_verification_status", false);
    }

    // Logs the collected device info and sends it as an analytics event.
    private void logDeviceInfo() {
        Log.d(TAG, "Sending Device Info event : ");
        Log.d(TAG, "isDeviceTampered : " + deviceTampered + "\n");
        Log.d(TAG, "adviceToUser : " + advice + "\n");
        Log.d(TAG, "androidId : " + DeviceInfo.getAndroidId(context) + "\n");
        Log.d(TAG, "IMEI : " + UserProfileManager.getUserImeiId(context) + "\n");
        Log.d(TAG, "safetyNetApiStatus : " + safetyNetStatus + "\n");
        Log.d(TAG, "transitlyVerifyApiStatus : " + serverVerifyStatus + "\n");
        DeviceInfoEvent event = new DeviceInfoEvent.DeviceInfoBuilder()
                .setTampered(deviceTampered)
                .setAdvice(advice)
                .setAndroidId(DeviceInfo.getAndroidId(context))
                .setImei(UserProfileManager.getUserImeiId(context))
                .setEmail(DeviceInfo.getContactEmail(context))
                .setSafetynetApiStatus(safetyNetStatus)
                .setLannenoVerifyApiStatus(serverVerifyStatus)
                .build();

        CleverTapEventManager.getInstance(context).trackEvent(event, context);
    }
}
