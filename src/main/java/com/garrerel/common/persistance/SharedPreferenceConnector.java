/*
 * Thin static wrapper over one SharedPreferences store named by PREF_NAME, plus the key strings
 * callers pass in. Each write fetches the store, opens a fresh editor, puts one value and calls
 * apply, so every call commits on its own. Each read returns the stored value, or the caller's
 * default when the key is absent. A key must be read with the same type it was written with,
 * because SharedPreferences throws ClassCastException on a mismatch.
 */
package com.garrerel.common.persistance;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceConnector {

	// Shared Preferences Name
	public static final String PREF_NAME = "GARREREL";
	/**
	 * 0 is the value of Context.MODE_PRIVATE, so the file is private to this app.
	 */
	public static final int MODE = 0;

	public static final String HOME_SCREEN_PREF = "HomeScreenPref";
	public static final String DEFAULT_CITY = "DefaultCity";
	public static final String PUSH_NOTIFICATION_STATE = "pushNotificationState";
	public static final String APPLICATION_OPENED_COUNT = "appOpenCount";
	public static final String MOBILE_NO = "MobileNo";
	public static final String EMAIL = "Email";
	public static final String USER_ID = "UserId";
	public static final String DEVICE_VALIDATE = "DeviceValidate";
	public static final String MOBILE_NOS_VALIDATE = "MobileNosValidate";
	public static final String USER_TYPE = "UserType";
	public static final String USER_PROFILE_IMAGE_URI = "";
	public static final String SCREEN_BOUND = "ScreenBound";
	public static final String USER_BADGE = "UserBadge";
	public static final String TWITTER_TOKEN = "TwitterToken";
	public static final String TWITTER_SECRET = "TwitterSecret";
	public static final String FACEBOOK_TOKEN = "FacebookToken";
	public static final String GOOGLE_ACCOUNT_TOKEN = "GoogleAccountToken";
	public static final String LAST_KNOWN_LOCATION = "lastKnownLocation";
	public static final String LAST_METRO_CARD = "lastMetroCard";
	public static final String SHOW_TUTORIAL_AFTER_SHOWING_LANNENO_DIALOG = "SHOW_TUTORIAL_AFTER_SHOWING_LANNENO_DIALOG";
	public static final String SHOW_TUTORIAL_SCREEN_SLIDE = "showTutorialScreenSlide";
	public static final String USER_NAME = "userName";
	public static final String LAST_BOTTOM_TRAFFIC_ALERT = "lastBottomTrafficAlert";
	public static final String NON_MAP_BOTTOM_FRAGMENT_CLOSED = "NonMapBottomFragmentClosed";
	public static final String LOGIN_TYPE = "LoginType";
	public static final String USER_PASSWORD = "userPassword";

	public static final String Login_NAME = "loginName";

	public static final String LATEST_AVIALBLE_APP_VERSION = "latestAvialableAppVersion";
	public static final String LATEST_AVIALBLE_APP_VERSION_DESCRIPTION = "latestAvialableAppVersionDescription";
	public static final String USER_TOTAL_POINTS = "TotalPoints";
	public static final String MILES_DRIVEN = "MilesDriven";
	public static final String TIME_ON_ROAD = "TimeOnRoad";

	public static final String IS_SET_DEFAULT_MAP_PROMPTED = "isSetDefaultMapPrompted";

	/**
	 * The key string carries its own suffix, so values stored under any other key are not seen
	 * here, and readers get their default until this key is written.
	 */
	public static final String IS_POINT_SYNC_DONE = "isPointSyncDoneV2.5";

	public static final String SHOW_APP_UPGRADE = "showAppUpgrade";
	public static final String PUSH_NOTIFICATION_REGISTERATION = "PushNotificationRegisteration";

	public static final String SHARE_ON_SOCIAL_NETWORK = "shareOnSocialNetwork";
	/**
	 * These keys are not final, so reassigning one at runtime redirects every later read and write
	 * that uses it.
	 */
	public static String USER_ENABLE_TRAFFIC_ALERTS = "user_enable_traffic_updates";
	public static String USER_SOCIAL_CONNECTED_FACEBOOK = "user_social_connected_facebook";
	public static String USER_SOCIAL_CONNECTED_TWITTER = "user_social_connected_twitter";
	public static String USER_SOCIAL_CONNECTED_GOOGLEPLUS = "user_social_connected_googleplus";
	public static String LAST_ENTERED_PHONE_NOS = "last_entered_phoneNos";
	public static String LAST_ENTERED_EMAIL = "last_entered_emailId";
	public static String LISTVIEW_POSITION_ON_SCREEN = "LISTVIEW_POSITION_ON_SCREEN";
	public static final String UNIQUE_DEVICE_ID = "UniqueDeviceId";

	public static final String LATEST_KNOWN_LOCATION_BR = "lastKnownLocation_BR";
	public static final String LATEST_KNOWN_LOCATION_TIME = "lastKnownLocation_Time";

	public static final String WHATS_NEW_URL = "whatsNewUrl";
	public static final String LATEST_ID_WHATS_NEW = "latestIdWhatsNew";
	public static final String WHATS_NEW_AVIALBLE = "whatsNewAvailable";
	public static final String LANDING_SCREEN = "landingScreen";

	/**
	 * The platform caches the instance per name, so repeated calls are cheap and share one
	 * in-memory map.
	 */
	public static SharedPreferences getPreferences(Context mContext) {
		return mContext.getSharedPreferences(PREF_NAME, MODE);

	}

	/**
	 * Each call returns a new editor, and its changes stay invisible to readers until apply or
	 * commit runs on that same editor.
	 */
	public static SharedPreferences.Editor getEditor(Context mContext) {
		return getPreferences(mContext).edit();
	}

	public static void writeBoolean(Context mContext, String key, boolean value) {
		// apply updates the in-memory map at once and writes to disk in the background. A read
		// right after sees the value, but a process kill before the write may lose it.
		getEditor(mContext).putBoolean(key, value).apply();
	}

	public static boolean readBoolean(Context mContext, String key,
			boolean defValue) {
		return getPreferences(mContext).getBoolean(key, defValue);
	}

	public static void writeInteger(Context mContext, String key, int value) {
		getEditor(mContext).putInt(key, value).apply();
	}

	/**
	 * Returns defValue only when the key is absent; for example, readInteger(ctx,
	 * APPLICATION_OPENED_COUNT, 0) gives 0 before the first write.
	 */
	public static int readInteger(Context mContext, String key, int defValue) {
		return getPreferences(mContext).getInt(key, defValue);
	}

	public static void writeString(Context mContext, String key, String value) {
		// A null value removes the key, so a later readString returns its defValue.
		getEditor(mContext).putString(key, value).apply();
	}

	public static String readString(Context mContext, String key,
			String defValue) {
		return getPreferences(mContext).getString(key, defValue);
	}

	public static void writeFloat(Context mContext, String key, float value) {
		getEditor(mContext).putFloat(key, value).apply();
	}

	public static float readFloat(Context mContext, String key, float defValue) {
		return getPreferences(mContext).getFloat(key, defValue);
	}

	public static void writeLong(Context mContext, String key, long value) {
		getEditor(mContext).putLong(key, value).apply();
	}

	public static long readLong(Context mContext, String key, long defValue) {
		return getPreferences(mContext).getLong(key, defValue);
	}
}
