/*
 * Feeds IncomingSmsReceiver the retrieved-SMS broadcast it would get from Play services, and
 * checks what it re-broadcasts on the OTP action. The @Before method registers a receiver for that
 * action that adds each OTP extra to otps, so each test starts with an empty list. receive()
 * builds the retrieved-SMS intent with a status and a message, calls onReceive directly, then
 * idles the main looper so that any broadcast sent reaches the collecting receiver before the
 * assertions.
 */
package com.lanneno.paymentflow.citrus.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The OTP SMS receiver hands the code in a retrieved SMS on to the OTP form's receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IncomingSmsReceiverTest {

    /**
     * Filled only by the receiver registered in listenForOtp, one entry per broadcast.
     */
    private final List<String> otps = new ArrayList<>();
    private Context context;

    @Before
    public void listenForOtp() {
        context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                otps.add(intent.getStringExtra("OTP"));
            }
        }, new IntentFilter("com.lanneno.autovalidation.otp"));
    }

    private void receive(int statusCode, String sms) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode));
        intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms);
        new IncomingSmsReceiver().onReceive(context, intent);
        // Without idling, a broadcast sent during onReceive would still be queued and otps would
        // look empty.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void otpInARetrievedSmsIsBroadcast() {
        // The six-digit run in the message is what comes back as the OTP, with the surrounding
        // words dropped.
        receive(CommonStatusCodes.SUCCESS, "<#> 482913 is your Lanneno OTP. Do not share it.");
        assertEquals(1, otps.size());
        assertEquals("482913", otps.get(0));
    }

    @Test
    public void smsWithoutACodeOrATimeoutSendsNothing() {
        // A message whose only digits form a two-digit number yields no OTP, and a TIMEOUT status
        // with a null message yields nothing either; both calls share the one assertion.
        receive(CommonStatusCodes.SUCCESS, "Your ticket for 12 Dec is booked");
        receive(CommonStatusCodes.TIMEOUT, null);
        assertTrue(otps.isEmpty());
    }
}
