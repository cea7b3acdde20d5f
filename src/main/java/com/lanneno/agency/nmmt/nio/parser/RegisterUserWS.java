/*
 * Builds the request that updates a customer's auth token. The mobile number is taken from the
 * registration data and rearranged by Encrypter. It goes at the end of the URL, after API_URL and
 * "customer/updateAuthToken/". The rest becomes the JSON body. The type picks the APICalls tag,
 * and ParserHelper sends all three tags to RegisterUserParser.
 */
package com.lanneno.agency.nmmt.nio.parser;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanneno.R;
import com.lanneno.agency.nmmt.model.UserRegistrationInfo;
import com.lanneno.agency.nmmt.nio.APIRequestBody;
import com.lanneno.agency.nmmt.nio.Encrypter;
import com.lanneno.utils.Enums;

public class RegisterUserWS {
	UserRegistrationInfo _info=null;
	String _strInfo=null;
	String API_NAME = "customer/updateAuthToken/";
	private Context context;
	/**
	 * Any value other than the two BEST constants, including an unknown number, is tagged
	 * REGISTER.
	 */
	private int type = REGISTER;
	
	public static final int REGISTER = 1;
	public static final int REGISTER_BEST_MTICKET_SIGNIN = 2;
	public static final int REGISTER_BEST_MTICKET_SIGNUP = 3;

	
	public RegisterUserWS(Context context, UserRegistrationInfo info, int type) {
		this.context = context;
		this._info = info;
		this.type = type;
	}

	public RegisterUserWS(Context context, String strInfo, int type) {
		this.context = context;
		this._strInfo = strInfo;
		this.type = type;
	}
	
	public APIRequestBody getRequestBody()
	{
		APIRequestBody request=null;
		try
		{
			Gson gson = new GsonBuilder().create();
			// The mobile number goes into the URL, not the JSON body
			String strMobNo = _info != null ? _info.getCustomerMobile()
					: gson.fromJson(_strInfo, UserRegistrationInfo.class).getCustomerMobile();
			// This changes the caller's object, leaving its mobile null, so Gson drops it from the
			// body and a later call on the same instance finds no number.
			if(_info!=null)
				_info.setCustomerMobile(null);
			
			request = new APIRequestBody();
			String strInfo="";
			
			if(_info!=null)
			strInfo=gson.toJson(_info);
			else if(_strInfo!=null)
				strInfo=_strInfo;
			
			if(type == REGISTER_BEST_MTICKET_SIGNIN)
			{
				request.setApiName(Enums.APICalls.REGISTER_BEST_MTICKET_SIGNIN);	
			}
			else if(type == REGISTER_BEST_MTICKET_SIGNUP)
			{
				request.setApiName(Enums.APICalls.REGISTER_BEST_MTICKET_SIGNUP);	
			}
			else
			{
				request.setApiName(Enums.APICalls.REGISTER);
			}
			
			request.setJson(strInfo);			
			String encEncodedMob = Encrypter.reverseMobileNumber(strMobNo);
			String strURL = context.getString(R.string.API_URL) + API_NAME
					+ encEncodedMob;

			request.setUrl(strURL);
			
		}
		
		catch(Exception ex)
		{
			ex.printStackTrace();
			request = null;
		}
		return request;
		
	}
	
}
