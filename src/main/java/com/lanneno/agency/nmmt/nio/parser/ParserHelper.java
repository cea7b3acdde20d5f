/*
 * Picks the parser for a reply by the API call it answers, and APIManager places the returned
 * Object in the response body. Registration calls yield UserRegistrationResponseInfo. SYNC_TICKET
 * and GET_BALANCE yield UserBalanceInfo or null. RATING_FEEDBACK yields true without reading the
 * body.
 */
package com.lanneno.agency.nmmt.nio.parser;

import com.lanneno.agency.best.reminder.BestAddRenewReminderParser;
import com.lanneno.utils.Enums;

public class ParserHelper {

	String _json;
	Enums.APICalls _apiName;
	
	String STATUS_BAD_REQUEST = "BAD_REQUEST";
	String CODE_STATUS = "status";
	String CODE_MESSAGE = "message";
	
	public ParserHelper(String json, Enums.APICalls apiName)
	{
		_json = json;
		_apiName = apiName;
	}
	
	public Object getParsedData()
	{
		Object parsedData = null;

		try {
		switch (_apiName) {
			
		case REGISTER:
		case REGISTER_BEST_MTICKET_SIGNIN:
		case REGISTER_BEST_MTICKET_SIGNUP:
				parsedData = new RegisterUserParser(_json).isSuccess();

				break;
				
		case SYNC_TICKET:
			parsedData = new UserBookingParser(_json).getUserBalanceDetails();
			break;
			
		case GET_BALANCE:
			parsedData = new GetUserBalanceParser(_json).getUserBalanceDetails();
			break;
			
		case RATING_FEEDBACK:
			parsedData = true;
			break;
			
		case BEST_ADD_RENEW_REMINDER:
			parsedData = new BestAddRenewReminderParser(_json).getParsedData();
			break;

		default:
			break;
		}
		}
		
		catch(Exception ex)
		{
			// Any exception returns null, including a null API name hitting the switch or a
			// non-numeric amount thrown from UserBookingParser; API names without a case also
			// return null.
			ex.printStackTrace();
		}
		
		return parsedData;
		
	}
	
	
}
