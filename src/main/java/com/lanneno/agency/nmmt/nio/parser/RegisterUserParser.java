/*
 * Turns a registration reply into UserRegistrationResponseInfo. It succeeds only when the
 * top-level "message" equals "SUCCESSFUL" exactly, and it then reads minimum balance, customer
 * number and pending info from the "status" object. It never returns null; any other reply,
 * including unparsable JSON, leaves success false.
 */
package com.lanneno.agency.nmmt.nio.parser;

import com.lanneno.agency.nmmt.model.UserRegistrationResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserParser {

    String STATUS_OK = "OK";
    String CODE_STATUS = "status";
    String CODE_MIN_BALANCE = "Min_balance";
    String CODE_CUSTOMER_NO = "Customer_No";
    String CODE_MESSAGE = "message";
    String MESSAGE_SUCCESSFUL = "SUCCESSFUL";
    String CODE_PENDING_INFO = "Pending_Info";

    String _json;
    /**
     * Reported by getMinimumBalance, and stays "20" until a successful reply supplies Min_balance.
     */
    String _minBalance = "20";

    public RegisterUserParser(String json) {
        _json = json;
    }

    public UserRegistrationResponseInfo isSuccess() {
        UserRegistrationResponseInfo info = new UserRegistrationResponseInfo();

        try {

            JSONObject jobj = new JSONObject(_json);
            String message = jobj.getString(CODE_MESSAGE);

            if(message.equals(MESSAGE_SUCCESSFUL))
            {
            		JSONObject statusObj = jobj.getJSONObject(CODE_STATUS);
            		// Assigned before the other two keys are read, so a reply missing Customer_No
            		// or Pending_Info still changes getMinimumBalance while the result reports
            		// failure.
            		_minBalance = statusObj.getString(CODE_MIN_BALANCE);
            		String customerNo = statusObj.getString(CODE_CUSTOMER_NO);
            		String pendingInfo = statusObj.getString(CODE_PENDING_INFO);
            			
            		info.setPendingBalanceInfo(pendingInfo);
            		info.setSuccess(true);
            		info.setMinimumBalance(_minBalance);
            		info.setCustomerNumber(customerNo);
            }
            else
            {
            		info.setSuccess(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public String getMinimumBalance() {
        return _minBalance;
    }

}
