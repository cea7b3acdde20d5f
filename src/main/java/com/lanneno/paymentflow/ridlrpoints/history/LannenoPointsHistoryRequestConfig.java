/*
 * Describes the points transaction history call: a GET to the API base URL with "history"
 * appended. Its response body is mapped to LannenoPointsTransactionData and may be cached locally.
 * Headers start from the base config's set and gain an Authorization entry holding the CITRUSPAY
 * auth token.
 */
package com.lanneno.paymentflow.ridlrpoints.history;

import android.content.Context;

import com.android.volley.Request;
import com.lanneno.R;
import com.lanneno.paymentflow.payment.PaymentOptionsClient;
import com.lanneno.paymentflow.ridlrpoints.model.LannenoPointsTransactionData;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

import java.util.Map;

/**
 * Request config for Lanneno points history: a GET whose response is parsed into
 * LannenoPointsTransactionData and cached locally.
 */
public class LannenoPointsHistoryRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        // The suffix is concatenated with no separator, so API_URL must already end with one; a
        // base ending in "v1/" gives "v1/history".
        return context.getString(R.string.API_URL) + "history";

    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.GET;
    }

    @Override
    public Class getEntityClass() {
        return LannenoPointsTransactionData.class;
    }

    @Override
    public boolean isResponseCachingEnabledLocally() {
        return true;
    }

    @Override
    public Map<String, String> getRequestHeaders(Context context) {

        // The token comes from the CITRUSPAY gateway, the same one LannenoPointsPaymentGateway is
        // built on.
        String authToken = new PaymentOptionsClient(context).getAuthToken(com.ralrobex.domain.payment.common.PaymentGateway.CITRUSPAY);
        AppLogger.log(context, "LannenoPointsHistoryRequestConfig", "Lanneno points transaction history info request.", 1);
        Map<String, String> headerParams = super.getRequestHeaders(context);
        // Replaces any Authorization value the base headers already held. This needs the map
        // returned by super to be mutable.
        headerParams.put("Authorization", authToken);
        return headerParams;

    }

}
