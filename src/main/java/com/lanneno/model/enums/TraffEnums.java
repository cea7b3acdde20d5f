/*
 * Groups the app's small fixed vocabularies as nested enums in one holder class, covering login
 * sources, share targets, network states, map and city views, web method identifiers and user
 * settings. Only PushNotificationStatus and LandingScreen attach a string to each constant and
 * read it back through a getter; the rest are plain constant sets.
 */
package com.lanneno.model.enums;

public class TraffEnums{
	
	public static enum TutorialRequestedBy{
		POST_WITHOUT_LOGIN,
		ROUTE_SEARCH;
	}
	
	/**
	 * FACEBOOK and TWITTER here are separate constants from the same names in ShareVia, and the
	 * two enum types cannot be compared with each other directly.
	 */
	public static enum UserLoginType{
		NOT_LOGGED_IN,
		FACEBOOK,
		TWITTER,
		GOOGLE,
		GARREREL,
		GUEST,
		UNKNOWN_SOCIAL;
	}
	 
	public static enum POLYLINE_CLASS{
		A,
		B;
	}
	
	 
	public static enum CITY_CHANGE_VIEW{
		LOCATION_VIEW,
		CITY_CHANGE_VIEW,
		UNSUPPORTED_CITY_VIEW,
		UNSUPPORTED_REGION_VIEW,
		NO_VIEW,
		CHANGE_CITY_UNSUPPORT_VIEW;
	}
	
	public static enum WEBMETHOD_DETAILS{
		GET_REFERRAL_DETAILS,
		SAVE_REFERRAL_DETAILS,
		GET_NEARBY_PARKING,
		ADD_PARKING_REPORT,
		REPORT_PARKING_ISSUE,
		GET_GEO_AREA,
		SEARCH_AREA_ON_MAP,
		REGISTER_DEVICE,
		GOOGLE_ROUTE,
		GET_LANNENO_ROUTE_RESULT,
		AUTOCOMPLETE,
		NEWSFEED,
		MAPDATA,
		ROUTE, 
		LANNENO_PLANNER,
		LOADMORE,
		METRORECHARGE,
		TRANSACTIONSDETAILS,
		METROPAYMENT, 
		TRANSACTIONID, 
		CHECK_APP_UPDATE;
	}
	
	public static enum MobilePlans {
	    PREPAID, POSTPAID;
	}
	
	public static enum ToggleVisibility {
	    SHOW, HIDE;
	}
	
	public static enum NetworkState {
	    CONNECTED, POOR, NOT_CONNECTED, WEBSERVICE_DOWN, STATE_NOT_AVAILABLE;
	}
	
	public static enum ShareVia{
		FACEBOOK,
		SMS,
		GOOGLE_PLUS,
		WHATS_APP,
		HIKE,
		TWITTER;
	}
	
	public enum PushNotificationStatus {
        /**
         * Each label equals its constant's name, so getPushNotificationStatus and name() return
         * the same text for both values.
         */
        ON("ON"), OFF("OFF");

        private String _pushNotificationStatus;

        PushNotificationStatus(String pushNotificationStatus) {
            this._pushNotificationStatus = pushNotificationStatus;
        }

        public String getPushNotificationStatus() {
            return _pushNotificationStatus;
        }
    }

    public enum LandingScreen {
        /**
         * TIMELINE's label is "NEWS FEED", not its constant name. Code that shows or matches the
         * label must use getLandingScreen rather than name().
         */
        TIMELINE("NEWS FEED"), SEARCH("SEARCH");

        private String _landingScreen;

        LandingScreen(String landingScreen) {
            this._landingScreen = landingScreen;
        }

        public String getLandingScreen() {
            return _landingScreen;
        }

    }
}
