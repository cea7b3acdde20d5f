/*
 * Handles SMS Retriever broadcasts from Google Play services. On a successful retrieval it pulls
 * an OTP from the message text with OtpExtractor and rebroadcasts it within this app's package.
 * Each broadcast this receiver gets, whatever its action or status, ends in one
 * SMS_received_for_OTP analytics event. The extra_param values of that event record how far
 * processing got.
 */
package com.lanneno.paymentflow.citrus.signup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.lanneno.event.clevertap.CleverTapTracker;
import com.lanneno.paymentflow.userprofile.OtpExtractor;
import com.lanneno.paymentflow.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Incoming sms receiver.
 */
public class IncomingSmsReceiver extends BroadcastReceiver {

    /**
     * When the receiver is declared statically, the framework creates it through this public
     * no-argument constructor.
     */
    public IncomingSmsReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.log(context, "IncomingSmsReceiver", "inside onReceive of IncomingSmsReceiver.", 1);
        Map<String, String> metaData = new HashMap<>();

        // This is set before any check, so an unrelated action or a null status still produces an
        // event whose first parameter reads Success.
        metaData.put("extra_param_1", "SMS received status : Success");

        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // The SMS Retriever API delivers the result Status under EXTRA_STATUS.
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status != null) {
                // Status codes other than SUCCESS and TIMEOUT add nothing beyond extra_param_1.
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        String smsContent = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                        metaData.put("extra_param_2", "SMS content status : Success");

                        // The OTP is broadcast only when the extractor returns a non-null value.
                        String otp = new OtpExtractor(context).extractOtp(smsContent);
                        // Only whether an OTP was found is logged, never the OTP itself
                        String otpState = otp != null ? "found" : "not found";
                        AppLogger.log(context, "IncomingSmsReceiver", "OTP in SMS --" + otpState, 4);

                        metaData.put("extra_param_3", "SMS OTP status : "+otpState);

                        if (otp != null) {
                            broadcastOtp(context, otp);
                        }
                        break;
                    // On a timeout no message is available, so only the content status is recorded
                    // and no OTP is broadcast.
                    case CommonStatusCodes.TIMEOUT:
                        metaData.put("extra_param_2", "SMS content status : Timed out");
                        break;
                }
            }
        }
        CleverTapTracker.getInstance(context).logEvent("SMS_received_for_OTP", IncomingSmsReceiver.class.getName(),
                "UI", metaData);

    }

    /**
     * setPackage limits delivery to receivers in this app. Listeners must register for the action
     * com.lanneno.autovalidation.otp and read the "OTP" extra.
     */
    private void broadcastOtp(Context context, String otp) {
        //send broadcast of OTP
        Intent otpIntent = new Intent();
        otpIntent.setAction("com.lanneno.autovalidation.otp");
        otpIntent.setPackage(context.getPackageName());
        //add data
        otpIntent.putExtra("OTP", otp);
        context.sendBroadcast(otpIntent);
    }

}
