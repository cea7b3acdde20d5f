/*
 * Turns payment-flow moments into analytics events and passes each one to the shared event manager
 * with the stored context. The four send methods each build a default payment-flow event with one
 * field set from their argument, and track it at once. Transaction timing keeps state between
 * calls: setStartTime and setStopTime store raw values in fields. sendTransactionDuration must run
 * after both, because it converts their difference to seconds with TimeUtils and sends the result
 * as a string in a recharge-steps event.
 */
package com.lanneno.paymentflow.payment;

import android.content.Context;
import android.util.Log;

import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.MetroRechargeStepsEvent;
import com.lanneno.event.clevertap.analytics.PaymentFlowEvent;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.TimeUtils;

public class PaymentFlowAnalytics {
    private long startTime;
    private Context context;
    private long stopTime;
    private long durationSeconds;

    public PaymentFlowAnalytics(Context context) {
        this.context = context;
    }

    /**
     * Each send method starts from a new builder, so a field set by one call never carries into
     * the next event.
     */
    public void sendPaymentEvent(String initiator) {
        PaymentFlowEvent event = new PaymentFlowEvent.PaymentFlowBuilder()
                .setInitiator(initiator)
                .buildDefault();

        CleverTapEventManager.getInstance(context).trackEvent(event, context);
    }

    public void sendPaymentMethodEvent(String proceedToPay) {
        PaymentFlowEvent event = new PaymentFlowEvent.PaymentFlowBuilder()
                .setProceedToPay(proceedToPay)
                .buildDefault();

        CleverTapEventManager.getInstance(context).trackEvent(event, context);
    }

    public void sendPaymentResponse(String paymentResponse) {
        Log.i("PaymentFlowClient", "Analytics paymentResponse :" + paymentResponse);
        PaymentFlowEvent event = new PaymentFlowEvent.PaymentFlowBuilder()
                .setPaymentResponse(paymentResponse)
                .buildDefault();

        CleverTapEventManager.getInstance(context).trackEvent(event, context);
    }

    public void sendOtherUiTap(String otherUiTaps) {
        Log.i("PaymentFlowClient", "Analytics Other UI Taps :" + otherUiTaps);
        PaymentFlowEvent event = new PaymentFlowEvent.PaymentFlowBuilder()
                .setOtherUiTaps(otherUiTaps)
                .buildDefault();

        CleverTapEventManager.getInstance(context).trackEvent(event, context);
    }

    public void setStartTime(long startTime) {
        AppLogger.log(context, "PaymentFlowClient", "Req start time for Transaction :" + startTime, 1);
        this.startTime = startTime;
    }

    public void setStopTime(long stopTime) {
        AppLogger.log(context, "PaymentFlowClient", "Req stop time for Transaction :" + stopTime, 1);
        this.stopTime = stopTime;
    }

    public void sendTransactionDuration() {
        // A time whose setter was never called is still 0, so the difference is taken against 0.
        // durationSeconds keeps the last computed value until the next call.
        durationSeconds = TimeUtils.diffSeconds(startTime, stopTime);
        AppLogger.log(context, "PaymentFlowClient", "Time taken in seconds for Transaction :" + durationSeconds, 1);
        MetroRechargeStepsEvent event = new MetroRechargeStepsEvent.MetroRechargeStepsBuilder()
                .setTransactionDuration(String.valueOf(durationSeconds))
                .build();

        CleverTapEventManager.getInstance(context)
                .trackEvent(event, context);
    }
}
