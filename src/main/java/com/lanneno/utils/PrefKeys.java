/*
 * Key names for stored preferences, held as public static strings so callers share one spelling;
 * the fields are not final, so any caller can reassign them.
 */
package com.lanneno.utils;

public class PrefKeys {

	public static String supportedCitiesKey = "supported_cities";
	
	public static String wizPushResponseKey= "wiz_push_response";
	
	public static String disclaimerShownKey = "isDisclaimerShown";
	
	public static String trainTimeTableUpdatePopUpShownKey = "isTrainTimeTableUpdatePopUpShown";
	
	public static String busPopUpShownKey="isBusPopUpShown";
	
	public static String otherModesPopUpShownKey = "isOtherModesPopUpShown";
	
	public static String payUCampaignKey="isPayUCampaign";
	
	public static String appUpdatedKey="isAppUpated";
	
	public static String referrerUrlKey="referrerUrl";
	
	public static String gpsStatusKey="gpsStatus";
}
