/*
 * Collects the string constants shared by the pass screens and receivers: date patterns, query
 * parameter names, intent extra keys and keys for stored pass state.
 */
package com.lanneno.agency.best.mpass;

public class BestMPassConstants {

	/**
	 * The three date patterns differ in order and separator (slashes for expiry, dashes for fare,
	 * year first for activation), so a date parsed with one pattern must be formatted with the
	 * matching one.
	 */
	public static final String BEST_MPASS_EXPIRY_DATE_FORMAT = "dd/MM/yyyy";
	public static final String i_KEY_PASS_CATEGORY_QUERY = "passCategory";
	
	public static final String KEY_COMPANY ="company";
	
	public static final String KEY_ITEM ="item";
	
	public static final String KEY_IDENTIFIER ="identifier";
	
	public static final String KEY_ONLY_INFO ="onlyInfo";

	public static final String BEST_MPASS_BUY_PASS_TAG = "BUY_PASS";

	public final static String i_KEY_CURRENT_DETAILS= "CURRENT_DETAILS";
	public static final String BEST_MPASS_FARE_DATE_FORMAT = "dd-MM-yyyy";
	public static final String BEST_MPASS_ACTIVATION_DATE_FORMAT = "yyyy-MM-dd";

	public static final String i_KEY_PASS_CATEGORY = "PASS_CATEGORY";
	public static final String i_KEY_PASS_TYPE = "PASS_TYPE";
	public static final String i_KEY_FARE_ITEM = "SELECTED_FARE_ITEM";

	public static final String i_KEY_ITEM_SUB_TYPE_QUERY = "itemSubType";
	public static final String i_KEY_DESTINATION_QUERY = "destination";
	public static final String i_KEY_SOURCE_QUERY = "source";
	
	/**
	 * Keys sharing the M_PASS_ prefix name pieces of stored pass state: validation status, current
	 * and last booking, expiry and retry status.
	 */
	public static final String BEST_MPASS_VALIDATE_STATUS = "M_PASS_VALIDATE_STATUS";
	
	public static final String BEST_MPASS_CURRENT_BOOKING = "M_PASS_CURRENT_BOOKING";

	public static final String BEST_MPASS_LAST_BOOKING = "M_PASS_LAST_BOOKING";

	public static final String BEST_MPASS_EXPIRY = "M_PASS_EXPIRY";

	public static final String BEST_MPASS_RETRY_STATUS = "M_PASS_RETRY_STATUS";
        
	public static final String i_KEY_START_STOP ="START_STOP";
        public static final String i_KEY_END_STOP ="END_STOP";
        
    public static final String BEST_MPASS_ISSUE_DETAILS = "BEST_MPASS_ISSUE_DETAILS";

}
