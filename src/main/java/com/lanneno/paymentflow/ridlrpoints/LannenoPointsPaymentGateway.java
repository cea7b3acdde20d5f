/*
 * Provides one shared points-payment gateway per process, built on the CITRUSPAY gateway through
 * the base class. getInstance creates it lazily with double-checked locking on a shared lock
 * object. Its lifecycle hooks (register, unregister, start, stop, resume and pause) are all empty,
 * so callers can invoke them freely without effect.
 */
package com.lanneno.paymentflow.ridlrpoints;

import android.content.Context;

import com.lanneno.paymentflow.gateway.BasePaymentGateway;
import com.lanneno.paymentflow.gateway.PaymentGateway;

/**
 * Payment gateway for Lanneno points; transactions are processed through CITRUSPAY.
 */
public class LannenoPointsPaymentGateway extends BasePaymentGateway implements PaymentGateway {

    protected static Object lock = new Object();
    /**
     * Volatile so that a thread taking the unsynchronized first null check in getInstance sees a
     * fully constructed object.
     */
    public static volatile LannenoPointsPaymentGateway instance;

    private LannenoPointsPaymentGateway(Context context){
        super(context, com.ralrobex.domain.payment.common.PaymentGateway.CITRUSPAY);
    }

    public static LannenoPointsPaymentGateway getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Only the application context reaches the constructor, so the caller's
                    // activity is not held by the long-lived singleton.
                    instance = new LannenoPointsPaymentGateway(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    @Override
    public void register(Object object) {

    }

    @Override
    public void unregister(Object object) {

    }

    @Override
    public void onResume(Object object) {

    }

    @Override
    public void onPause(Object object) {

    }

    @Override
    public void onStart(Object object) {

    }

    @Override
    public void onStop(Object object) {

    }
}
