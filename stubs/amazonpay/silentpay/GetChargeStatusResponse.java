package amazonpay.silentpay;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Amazon Pay SDK's charge-status answer (billing SDK, not served here). */
public class GetChargeStatusResponse {
    public static final String KEY = "GET_CHARGE_STATUS_RESPONSE";

    public enum TransactionStatus {
        SUCCESS, FAILURE, PENDING
    }

    private final JSONObject json;

    private GetChargeStatusResponse(JSONObject json) {
        this.json = json;
    }

    public static GetChargeStatusResponse fromBundle(Bundle bundle) {
        try {
            return new GetChargeStatusResponse(new JSONObject(bundle.getString(KEY)));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    private String s(String name) {
        return json.optString(name, null);
    }

    public String getSignature() {
        return s("signature");
    }

    /** Fields of the answer beyond the named ones. */
    public Map<String, String> getCustomData() {
        Map<String, String> map = new HashMap<>();
        JSONObject custom = json.optJSONObject("customData");
        if (custom != null) {
            for (Iterator<String> it = custom.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, custom.optString(k));
            }
        }
        return map;
    }

    public String getTransactionId() {
        return s("transactionId");
    }

    public String getMerchantTransactionId() {
        return s("merchantTransactionId");
    }

    public String getTotalAmount() {
        return s("amount");
    }

    public String getCurrencyCode() {
        return s("currencyCode");
    }

    public TransactionStatus getTransactionStatus() {
        String st = s("status");
        return st == null ? null : TransactionStatus.valueOf(st);
    }

    public String getTransactionDate() {
        return s("transactionDate");
    }

    public String getMerchantNote() {
        return s("merchantNote");
    }

    public String getStatusName() {
        return s("status");
    }

    public String getDescription() {
        return s("description");
    }
}
