/*
 * Base for payment gateways. It holds the context, the request client and the response listener,
 * builds the path segments and params for balance requests, and sends JSON-body requests through
 * WebRequestClient. init must run before setListener or any request method, because it creates
 * requestManager. isSignedIn and storeAuthToken resolve the gateway config from gatewayType, which
 * only the two-argument constructor sets. Each sign-in check, balance request and token store also
 * logs and sends an analytics event.
 */
package com.lanneno.paymentflow.gateway;

import android.content.Context;

import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.payment.config.PaymentConfigFactory;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.WebRequestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePaymentGateway {

    protected Context context;
    protected WebRequestClient requestManager;
    protected ResponseCallback listener;
    /**
     * Stays null after the no-argument constructor, and then every method that reads it needs it
     * set by other means.
     */
    private com.ralrobex.domain.payment.common.PaymentGateway gatewayType;

    protected BasePaymentGateway() {

    }

    protected BasePaymentGateway(Context context, com.ralrobex.domain.payment.common.PaymentGateway n) {
        this.context = context;
        this.gatewayType = n;
    }

    public void init(Context context) {
        this.context = context;
        // Each call makes a new client, so a listener set earlier is not on it; call setListener
        // again after init.
        requestManager = new WebRequestClient(context);
    }

    public void setListener(ResponseCallback listener) {
        this.listener = listener;
        // Also handed to the request client, which reports its responses to this listener.
        requestManager.setCallback(this.listener);
    }

    public boolean isSignedIn() {
        boolean signedIn = true;
        AppLogger.log(context, "BasePaymentGateway", "Checking if user signed in or not......", 1);

        // Counts as signed in only when the auth token from the resolved gateway config is not
        // empty, as judged by CommonUtils.isEmpty.
        if (CommonUtils.isEmpty(gatewayType.resolveConfig(new PaymentConfigFactory(context)).getAuthToken())) {
            AppLogger.log(context, "BasePaymentGateway", "User not signed in.", 4);
            signedIn = false;
        } else {
            AppLogger.log(context, "BasePaymentGateway", "User already signed in.", 4);
        }

        // The event carries the computed status, for example "...Signed In Status :false" when the
        // token is empty.
        HashMap<String, String> addProperties = new HashMap<>();
        addProperties.put("extra_param_1", "Citrus Signed In Status :" + signedIn);
        CleverTapEventManager.getInstance(context).
                sendEvent("Check_Citrus_Signed_In_Status", BasePaymentGateway.class.getName(), "CitrusRequest", addProperties);
        return signedIn;
    }

    public void fetchBalance() {
        AppLogger.log(context, "BasePaymentGateway", "getting balance......", 1);

        HashMap<String, String> addProperties = new HashMap<>();
        addProperties.put("extra_param_1", "PaymentGateway :" + gatewayType);
        CleverTapEventManager.getInstance(context).
                sendEvent("Get_Citrus_balance", BasePaymentGateway.class.getName(), "CitrusRequest", addProperties);
        // Only this variant also sends the fetch-balance analytics event.
        EventFactory.getFetchBalanceEvent(context).send();
        // Requests the path segments "payment" then "options", with no params.
        List<String> subUrlList = new ArrayList<>(2);

        subUrlList.add("payment");
        subUrlList.add("options");
        requestManager.sendRequest(RequestType.PG_GET_BALANCE_REQ,
                subUrlList, null);
    }

    public void fetchBalanceForType(String type) {

        AppLogger.log(context, "BasePaymentGateway", "getting balance for request type......" + type, 1);
        HashMap<String, String> addProperties = new HashMap<>();
        addProperties.put("extra_param_1", "PaymentGateway :" + gatewayType);
        CleverTapEventManager.getInstance(context).
                sendEvent("Get_Citrus_balance", BasePaymentGateway.class.getName(), "CitrusRequest", addProperties);
        List<String> subUrlList = new ArrayList<>(3);
        // "LOAD_MONEY" gives the segments "pg", the gateway type's name and "add_money". Any other
        // type, including null, gives "payment" then "options".
        if (type != null && "LOAD_MONEY".equals(type)) {
            subUrlList.add("pg");
            subUrlList.add(gatewayType.toString());
            subUrlList.add("add_money");

        } else {
            subUrlList.add("payment");
            subUrlList.add("options");
        }
        requestManager.sendRequest(RequestType.PG_GET_BALANCE_REQ,
                subUrlList, null);
    }

    public void fetchBalanceWithAmount(String type, double amount) {

        AppLogger.log(context, "BasePaymentGateway", "getting balance for request type......" + type, 1);
        HashMap<String, String> addProperties = new HashMap<>();
        addProperties.put("extra_param_1", "PaymentGateway :" + gatewayType);
        CleverTapEventManager.getInstance(context).
                sendEvent("Get_Citrus_balance", BasePaymentGateway.class.getName(), "CitrusRequest", addProperties);
        List<String> subUrlList = new ArrayList<>(3);
        if (type != null && "LOAD_MONEY".equals(type)) {
            subUrlList.add("pg");
            subUrlList.add(gatewayType.toString());
            subUrlList.add("add_money");

        } else {
            subUrlList.add("payment");
            subUrlList.add("options");
        }
        Map<String, String> params = new HashMap<>();
        // Double string conversion turns an amount of 50 into "50.0" and 12.5 into "12.5".
        params.put("amount", amount + "");
        requestManager.sendRequest(RequestType.PG_GET_BALANCE_REQ,
                subUrlList, params);
    }

    /**
     * Gateway requests with a JSON body, sent with the gateway's request client; a gateway with its
     * own handling overrides them.
     */
    public void getAuthMethods(Object requestBody) {
        requestManager.makeRequest(RequestType.PG_AUTH_METHODS_REQ, null, null, requestBody);
    }

    public void signUp(Object requestBody) {
        requestManager.makeRequest(RequestType.PG_DO_AUTH_REQ, null, null, requestBody);
    }

    public void makePayment(Object requestBody) {
        // Uses the same request type as loadMoney, so the two methods send identical requests.
        requestManager.makeRequest(RequestType.LOAD_MONEY_CITRUS_REQ, null, null, requestBody);
    }

    public void loadMoney(Object requestBody) {
        requestManager.makeRequest(RequestType.LOAD_MONEY_CITRUS_REQ, null, null, requestBody);
    }

    public void addMoney(Object requestBody) {
        requestManager.makeRequest(RequestType.ADD_MONEY_REQ, null, null, requestBody);
    }

    public void saveCard(Object requestBody) {
        requestManager.makeRequest(RequestType.SAVE_CARD, null, null, requestBody);
    }

    /** Only a wallet gateway keeps the user's cards. */
    public boolean isSaveCardSupported() {
        return false;
    }

    public void storeAuthToken(String gatewayAuthToken) {
        AppLogger.log(context, "BasePaymentGateway", "Storing the auth token in local storage.", 1);
        // Saved under the shared-preference key named by this gateway's config.
        SharedPrefs.putString(context, gatewayType.resolveConfig(new PaymentConfigFactory(context)).getSharedPrefKeyForAuthToken(), gatewayAuthToken);
        CleverTapEventManager.getInstance(context).
                sendEvent("Store_auth_token_locally", BasePaymentGateway.class.getName(), "CitrusRequest", null);
    }
}
