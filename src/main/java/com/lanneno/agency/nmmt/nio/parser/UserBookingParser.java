/*
 * Reads a booking sync reply into UserBalanceInfo and decides whether the ticket is paid. The
 * reply needs a top-level "message" and a "status" object that holds "amountUnpaid"; otherwise the
 * result is null.
 */
package com.lanneno.agency.nmmt.nio.parser;

import com.lanneno.agency.nmmt.model.UserBalanceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBookingParser {

    String CODE_STATUS = "status";
    String CODE_MESSAGE = "message";
    String LAST_TRANSACTION_AMOUNT = "lastTransactionAmount";
    String UNPAID_AMOUNT = "amountUnpaid";
    String MIN_BALANCE = "minbalance";
    String CUSTOMER_WALLET_BALANCE = "balance";
    
    String _json;

	public UserBookingParser(String json) {
		_json = json;
	}

	public UserBalanceInfo getUserBalanceDetails() {
		UserBalanceInfo info = new UserBalanceInfo();
		try {
			JSONObject json = new JSONObject(_json);
			// Fails with a JSONException when the message is missing
			json.getString(CODE_MESSAGE);
			JSONObject jsonObject2 = json.getJSONObject(CODE_STATUS);
			
			if (jsonObject2.has(UNPAID_AMOUNT)) 
				{
	            // "12.5" marks the booking unpaid and copies the balance and the unpaid amount;
	            // "0" or less only sets paid. A non-numeric value throws NumberFormatException,
	            // which is not caught here, and ParserHelper then returns null.
	            if(Double.parseDouble(jsonObject2.getString(UNPAID_AMOUNT)) > 0)
	            {
	            	info.setCustomerWalletBalance(jsonObject2.getString(CUSTOMER_WALLET_BALANCE));
	            	info.setUnpaidAmount(jsonObject2.getString(UNPAID_AMOUNT));
	            	info.setPaid(false);
	            }
	            else
	            {
	            	info.setPaid(true);
	            }
			}
			else
			{
				info = null;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
			info = null;
			
		}
		
		
		return info;
	}
}
