package amazonpay.silentpay;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Amazon Pay SDK's balance answer (billing SDK, not served here). */
public class GetBalanceResponse {
    public static final String KEY = "GET_BALANCE_RESPONSE";
    private final String balance;
    private final String currencyCode;

    private GetBalanceResponse(String balance, String currencyCode) {
        this.balance = balance;
        this.currencyCode = currencyCode;
    }

    public static GetBalanceResponse fromBundle(Bundle bundle) {
        try {
            JSONObject o = new JSONObject(bundle.getString(KEY));
            return new GetBalanceResponse(o.optString("amount", null), o.optString("currencyCode", null));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String getBalance() {
        return balance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
