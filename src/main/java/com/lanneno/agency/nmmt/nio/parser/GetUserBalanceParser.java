/*
 * Reads a balance reply shaped as {"status": {...}} into UserBalanceInfo, copying four amounts as
 * strings; ParserHelper uses it for GET_BALANCE.
 */
package com.lanneno.agency.nmmt.nio.parser;

import com.lanneno.agency.nmmt.model.UserBalanceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserBalanceParser {

    String CODE_STATUS = "status";
    String CODE_MESSAGE = "message";

    // status:{}
    String LAST_TRANSACTION_AMOUNT = "lastTransactionAmount";
    String UNPAID_AMOUNT = "unpaidAmount";
    String MIN_BALANCE = "minbalance";
    String CUSTOMER_WALLET_BALANCE = "customerWalletBalance";
    

    String _json;




    public GetUserBalanceParser(String json) {
        _json = json;
    }

    public UserBalanceInfo getUserBalanceDetails() {
        UserBalanceInfo info = null;
        JSONObject jsonObject = null;
        try {
            // A body that is not JSON, or one with no "status" object, ends in the catch and
            // returns null.
            jsonObject =  new JSONObject(_json);
            jsonObject = jsonObject.getJSONObject(CODE_STATUS);
            // The unpaidAmount key decides whether a result exists; without it the method returns
            // null. With it, all four keys must be present, because a missing one throws
            // JSONException and the catch also returns null.
            if (jsonObject.has(UNPAID_AMOUNT)) {
                info = new UserBalanceInfo();

                info.setCustomerWalletBalance(jsonObject.getString(CUSTOMER_WALLET_BALANCE));
								info.setLastTransactionAmount(jsonObject.getString(LAST_TRANSACTION_AMOUNT));
								info.setMinbalance(jsonObject.getString(MIN_BALANCE));
								info.setUnpaidAmount(jsonObject.getString(UNPAID_AMOUNT));

            }
        } catch (JSONException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }
}
