/*
 * Gives service responses a status pair and helpers that read the "code" and "value" fields of a
 * JSON reply. A reply counts as successful only when code parses as the integer 200. Every helper
 * catches parsing errors and answers false, null or a default message instead of throwing.
 */
package com.garrerel.model.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This class represents generics data structure for Webservices response. 
 *
 */

public class WSResponse {

	private static final String SOME_ERROR_OCCURED = "Some error occured";
	private String status ; 
	private String statusmessage ;
	
	/**
	 * The checks below compare with the literal 200, not with these constants, so changing
	 * TOKEN_SUCCESS_CODE does not change what counts as success.
	 */
	public static final String TOKEN_SYSTEM_ERROR_CODE = "400" ;
	public static final String TOKEN_SUCCESS_CODE = "200" ;
	public static final String TOKEN_SUCCESS = "Success" ;
	public static final String TOKEN_FAILURE = "Error";
	
	protected final String CODE_TAG = "code" ;
	protected final String CODE_DESCRIPTION_TAG = "codedesc" ;
	protected final String VALUE_TAG = "value" ;
	
	public String getStatus () {
		return status;
	}
	
	public String getStatusmessage () {
		return statusmessage;
	}
	
	public void setStatus (String status) {
		this.status = status ;
	}
	
	public void setStatusmessage (String statusMessage) {
		this.statusmessage = statusMessage ;
	}
	
	/**
	 * This method receives parsed JSON object and validates the data fields for success code.
	 */
	public boolean isSuccess(JSONObject jObject) {
		try {
			if (null != jObject && !jObject.equals("")) {
				// getString turns a numeric 200 into "200", so both 200 and "200" pass. A missing
				// code, or one like "200.0", makes getString or Integer.valueOf throw, which ends
				// in false.
				String _code = jObject.getString(CODE_TAG);
				int code = Integer.valueOf(_code);
				return (code == 200) ? true : false;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	/**
	 * Returns the input string unchanged when its code is 200, and null otherwise, including for
	 * null, empty or unparsable input.
	 */
	protected String parseForValidData (String jsonString) {
		String json = null;
		try{
			if (null != jsonString && !jsonString.equals("")) {
				JSONObject jobject = new JSONObject(jsonString);
				String code = jobject.getString(CODE_TAG);
				int iCode =  Integer.valueOf(code);
				json = (iCode == 200) ? jsonString : null;
			}
		}
		catch(Exception e){}
		return json;
	}
	
	protected Boolean isSuccess(String jsonString) {
		int code;
		try {
			if (null != jsonString && !jsonString.equals("")) {
				JSONObject jobject = new JSONObject(jsonString);
				code = Integer.valueOf(jobject.getString(CODE_TAG));
				return (code == 200) ? true : false;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	
	
	/**
	 * Tries value as a non-empty object, then as a non-empty array, then as a non-empty string,
	 * and swallows the first two failures; a missing value ends in false. The last step reads any
	 * value as text, so {"value":""} gives false but {"value":[]} gives true through its text
	 * "[]".
	 */
	protected Boolean checkValueTag (String jsonString ) {
	  try {
		  JSONObject jobject = new JSONObject(jsonString);
		
		try{
			JSONObject objJSON = jobject.getJSONObject(VALUE_TAG) ;
			
			if(null != objJSON && objJSON.length()>0 && !jobject.getString(VALUE_TAG).equals(""))
				return true ;
		}catch(JSONException e){}
		
		try{
			JSONArray objJSONArray = new JSONArray (jobject.getString(VALUE_TAG)) ;
			
			if(null != objJSONArray && objJSONArray.length()>0 && !jobject.getString(VALUE_TAG).equals(""))
			return true ;
		   }catch (JSONException e){}
	
		String value = jobject.getString(VALUE_TAG);
		 if(null != value && !value.equals("")){
				return true;
			}
	  	}
	 catch (Exception e) {}
		
		return false ;
   }
	
	/**
	 * Returns the value text as an error message. It falls back to "Some error occured" for empty
	 * or unparsable input and for a value that is missing, JSON null or empty, while {"value":"Bad
	 * token"} gives "Bad token".
	 */
	protected String getValueTagErrorMsge (String jsonString ) {
		 String valueTagMsge = SOME_ERROR_OCCURED ;
		
		if(null != jsonString && !jsonString.equals(""))
			try {
					JSONObject jobject = new JSONObject(jsonString);
					valueTagMsge  = jobject.isNull(VALUE_TAG) ? SOME_ERROR_OCCURED : (jobject.getString(VALUE_TAG).equals("")) ? SOME_ERROR_OCCURED : jobject.getString(VALUE_TAG);
				 } catch (Exception e) {}
		
		return valueTagMsge;
	   }
	
	
	
}
