/*
 * Provides a single shared Citrus gateway that logs each call through AppLogger before acting.
 * Balance, sign-in and token storage calls are passed on to BasePaymentGateway. Auth, payment,
 * load-money, add-money and save-card calls go to the inherited requestManager as a RequestType,
 * with the caller's body as the last argument. getInstance creates the object once, keeping the
 * application context and the CITRUSPAY gateway constant, and the screen lifecycle hooks do
 * nothing.
 */
package com.lanneno.paymentflow.citrus;

import android.content.Context;

import com.lanneno.paymentflow.gateway.BasePaymentGateway;
import com.lanneno.paymentflow.gateway.PaymentGateway;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;

public class CitrusPaymentGateway extends BasePaymentGateway implements PaymentGateway {

    /**
     * Monitor held while the singleton is first created, so that only one thread can run the
     * constructor.
     */
    protected static Object lock = new Object();
    /**
     * Volatile so that a thread which reads a non-null instance outside the lock also sees the
     * fully constructed object. Double-checked locking needs this.
     */
    public static volatile CitrusPaymentGateway instance;

    private CitrusPaymentGateway(Context context) {
        // Ties the base gateway to the CITRUSPAY constant of the domain enum, not to the
        // PaymentGateway interface this class implements.
        super(context, com.ralrobex.domain.payment.common.PaymentGateway.CITRUSPAY);
    }

    public static CitrusPaymentGateway getInstance(Context context) {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Only the first caller's context is used, and only its application context is
                    // kept, so the long-lived singleton never holds an Activity. Later calls
                    // ignore their context argument.
                    Context appContext = context.getApplicationContext();
                    instance = new CitrusPaymentGateway(appContext);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isSignedIn() {
        AppLogger.log(context, "CitrusPaymentGateway", "Is signed in status check request.", 1);
        return super.isSignedIn();
    }

    @Override
    public void getAuthMethods(Object object) {
        AppLogger.log(context, "CitrusPaymentGateway", "Get Auth Methods request.", 1);
        // The request-sending methods all pass null for the two middle arguments. They differ only
        // in their RequestType and log text.
        requestManager.makeRequest(RequestType.PG_AUTH_METHODS_REQ, null, null, object);
    }

    @Override
    public void signUp(Object object) {
        AppLogger.log(context, "CitrusPaymentGateway", "Sign up request.", 1);
        requestManager.makeRequest(RequestType.PG_DO_AUTH_REQ, null, null, object);
    }

    @Override
    public void storeAuthToken(String responseJson) {
        AppLogger.log(context, "CitrusPaymentGateway", "Storing the auth token locally.", 1);
        super.storeAuthToken(responseJson);
    }

    @Override
    public void fetchBalance() {
        AppLogger.log(context, "CitrusPaymentGateway", "GetBalance request.", 1);
        super.fetchBalance();
    }

    @Override
    public void fetchBalanceForType(String type) {
        AppLogger.log(context, "CitrusPaymentGateway", "GetBalance request with request Type :" + type, 1);
        super.fetchBalanceForType(type);
    }

    @Override
    public void fetchBalanceWithAmount(String type, double amount) {
        AppLogger.log(context, "CitrusPaymentGateway", "GetBalance request with request Type :" + type
                + " and amount =" + amount, 1);
        super.fetchBalanceWithAmount(type, amount);
    }

    @Override
    public void makePayment(Object object) {
        AppLogger.log(context, "CitrusPaymentGateway", "MakePayment request.", 1);
        // Sends the same LOAD_MONEY_CITRUS_REQ as loadMoney. The two calls can be told apart only
        // by the log line.
        requestManager.makeRequest(RequestType.LOAD_MONEY_CITRUS_REQ, null, null, object);
    }

    @Override
    public void loadMoney(Object object) {
        AppLogger.log(context, "CitrusPaymentGateway", "Load money into wallet request.", 1);
        requestManager.makeRequest(RequestType.LOAD_MONEY_CITRUS_REQ, null, null, object);
    }

    @Override
    public void addMoney(Object object) {
        AppLogger.log(context, "CitrusPaymentGateway", "Add money request.", 1);
        requestManager.makeRequest(RequestType.ADD_MONEY_REQ, null, null, object);
    }

    @Override
    public void saveCard(Object object) {
        AppLogger.log(context, "CitrusPaymentGateway", "Saving card for payment gateway.", 1);
        requestManager.makeRequest(RequestType.SAVE_CARD, null, null, object);
    }

    @Override
    public boolean isSaveCardSupported() {
        // Always true for Citrus, so callers may offer saveCard for this gateway.
        return true;
    }

    /**
     * Like the points gateway, Citrus does nothing on the screens' lifecycle hooks.
     */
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

    @Override
    public void setListener(ResponseCallback listener) {
        // Pure pass-through to the base class, kept as an explicit override.
        super.setListener(listener);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }
}
