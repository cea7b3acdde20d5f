/*
 * Turns a JSON reply into a BestAddRenewReminderResponseInfo: a "success" status yields the
 * message nested under "data", any other status yields the top-level "error_message", and
 * unparsable JSON yields null.
 */
package com.lanneno.agency.best.reminder;

import org.json.JSONException;
import org.json.JSONObject;

public class BestAddRenewReminderParser {
 
    String CODE_STATUS = "status";
    String CODE_STATUS_SUCCESS = "success";
    String CODE_MESSAGE = "message";
    String CODE_DATA = "data";
    String CODE_ERROR_MSG = "error_message";
    String _json;

    public BestAddRenewReminderParser(String json) {
        _json = json;
    }


    /**
     * Callers must check for null, because a missing key, a wrong value type or malformed text all
     * end in the catch block, which discards the partly filled response.
     */
    public BestAddRenewReminderResponseInfo getParsedData()
    {
        BestAddRenewReminderResponseInfo response = new BestAddRenewReminderResponseInfo();

        try {
            JSONObject json = new JSONObject(_json);
            String status = json.getString(CODE_STATUS);
            if(status.equals(CODE_STATUS_SUCCESS))
            {
               JSONObject data = json.getJSONObject(CODE_DATA);
                response.setSuccessMessage(data.getString(CODE_MESSAGE));
            }
            else
            {
                response.setErrorMessage(json.getString(CODE_ERROR_MSG));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }

        return  response;
    }

}
