/*
 * Stand-in for com.google.android.gms.auth.api.phone.SmsRetriever (play-services-auth-api-phone,
 * not served). Google Play services, the host that would listen for the OTP SMS and broadcast
 * SMS_RETRIEVED_ACTION, is absent: starting the retriever fails, and the OTP is typed by hand.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SmsRetriever {

    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient();
    }

    public static class SmsRetrieverClient {

        public Task<Void> startSmsRetriever() {
            return Tasks.forException(new IllegalStateException("Google Play services SMS retriever is not available"));
        }
    }
}
