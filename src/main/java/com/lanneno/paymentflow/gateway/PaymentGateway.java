/*
 * Contract for a payment gateway. T is the type that register, unregister and the lifecycle hooks
 * take. The interface combines setup (init, setListener), sign-in state and token storage, balance
 * fetches and JSON-body requests.
 */
package com.lanneno.paymentflow.gateway;

import android.content.Context;

import com.lanneno.paymentflow.volleycode.ResponseCallback;

public interface PaymentGateway <T> {

    void setListener(ResponseCallback controller);

    void register(T context);

    void storeAuthToken(String authToken);

    void fetchBalanceWithAmount(String type, double amount);

    boolean isSignedIn();

    void fetchBalance();

    void init(Context context);

    void unregister(T context);

    void fetchBalanceForType(String type);

    void onResume(T context);

    void onPause(T context);

    void onStart(T context);

    void onStop(T context);

    void getAuthMethods(Object requestBody);

    void signUp(Object requestBody);

    void makePayment(Object requestBody);

    void loadMoney(Object requestBody);

    void addMoney(Object requestBody);

    void saveCard(Object requestBody);

    boolean isSaveCardSupported();
}
