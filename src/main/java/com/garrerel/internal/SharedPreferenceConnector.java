package com.garrerel.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SharedperenceConnector is a custom class to manage the read and
 * write of Strings, integers, Long value in shared preferences.
 *
 */

public class SharedPreferenceConnector {

    /**
     * The typed read and write helpers use this private file. writeArrayList and readArrayList use
     * the default shared preferences, which is a separate file, so a key written one way cannot be
     * read the other way.
     */
    public static final String PREF_NAME = "GARREREL";
    public static final int MODE = Context.MODE_PRIVATE;
    public static final String HOME_SCREEN_PREF = "HomeScreenPref";
    public static final String TWITTER_TOKEN = "TwitterToken";
    public static final String TWITTER_SECRET = "TwitterSecret";
    public static final String FACEBOOK_TOKEN = "FacebookToken";
    public static final String GOOGLE_ACCOUNT_TOKEN = "GoogleAccountToken";
    public static final String USER_ID = "UserId";
    public static final String USER_PROFILE_IMAGE_URI = "";
    public static final String USER_PROFILE_IMAGE_URI_DOWNLOAD = "USER_PROFILE_IMAGE_URI_DOWNLOAD";
    public static final String USER_NAME = "userName";
    public static final String USER_PASSWORD= "userPassword";
    public static final String MOBILE_NO = "MobileNo";

    public static final String LOGIN_TYPE = "LoginType";
    public static final String EMAIL = "Email";
    public static final String WHATS_NEW_AVIALBLE = "whatsNewAvailable";
    public static final String WHATS_NEW_URL = "whatsNewUrl";
    public static final String LATEST_AVIALBLE_APP_VERSION = "latestAvialableAppVersion";

    public static final String SCREEN_BOUND = "ScreenBound";
    public static final String USER_SOCIAL_CONNECTED_TWITTER = "user_social_connected_twitter";
    public static final String USER_SOCIAL_CONNECTED_FACEBOOK = "user_social_connected_facebook";
    public static final String USER_SOCIAL_CONNECTED_GOOGLEPLUS = "user_social_connected_googleplus";
    public static final String APP_VERSION = "appVersion";
    public static final String MOBILE_NOS_VALIDATE = "MobileNosValidate";
    public static final String DEVICE_VALIDATE = "DeviceValidate";
    public static final String DEFAULT_CITY = "DefaultCity";
    public static final String PUSH_NOTIFICATION_STATE = "pushNotificationState";
    public static final String FBSHARE_NOTIFICATION_STATE = "fbShareNotificationState";

    public static final String PUSH_NOTIFICATION_REGISTERATION = "PushNotificationRegisteration";
    public static final String USER_ENABLE_TRAFFIC_ALERTS = "user_enable_traffic_updates";
    public static final String LATEST_ID_WHATS_NEW = "latestIdWhatsNew";
    public static final String HANDLE_USER_LOGIN_TYPE = "handle_user_login_type";
    public static final String LOGGED_OUT = "isLoggedOut";
    public static final String USER_TYPE = "UserType";
    public static final String LAST_KNOWN_LOCATION = "lastKnownLocation";
    public static final String PROFILE_CITY = "profileCity";
    public static final String PROFILE_CITY_LATLNG = "profileLatLng";
    public static final String PROFILE_CITY_ID = "profileCityId";
    public static final String PREV_PROFILE_CITY_ID = "prevprofileCityId";
    public static final String PLAN_ROUTE_TUTORIAL_SHOWN = "isPlanRouteTutorialShown";
    public static final String SUPPORTED_CITIES = "supported_cities";
    public static final String TRANS_TUTORIAL_SHOWN = "isTransactionTutorialShown";
    public static final String IS_LOGIN_WITHOUT_POST_HELP_NEED_TO_SHOWN = "is_login_withoud_post_help_shown";
    public static final String UNIQUE_DEVICE_ID = "UniqueDeviceId";
    public static final String Login_NAME = "loginName";
    public static final String SHARE_ON_SOCIAL_NETWORK = "shareOnSocialNetwork";
    public static final String IS_PARKING_FEATURE_ENABLED = "is_parking_feature_enabled";
    public static final String PARKING_FILTER_SAVED_DETAILS_PARKING_TYPE = "parking_filter_saved_details_parking_type";
    public static final String PARKING_FILTER_SAVED_DETAILS_PARKING_CATEGORY = "parking_filter_saved_details_parking_category";
    public static final String PARKING_FILTER_SAVED_DETAILS_PARKING_DISTANCE = "parking_filter_saved_details_parking_distance";
    public static final String PARKING_FILTER_ALL_OPTIONS_SELECTED = "parking_filter_all_options_selected";
    public static final String PARKING_FILTER_SAVED_DETAILS_PARKING_NO_PARKING = "parking_filter_saved_details_parking_no_parking";
    public static final String USER_LOGIN_TYPE = "user_login_type";

    /**
     * this method is used to return the preference instance
     * from current app context
     * @param context
     * @return
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    /**
     * this method is used to provide editor for particular preference
     * @param context
     * @return
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * this method is used to write boolean value to shared preference
     * @param context
     * @param key
     * @param value
     */
    public static void writeBoolean(Context context, String key, boolean value) {
        // Each write opens its own editor and commits it synchronously on the calling thread.
        // Writes to several keys are therefore not atomic as a group, and each one blocks until it
        // reaches disk.
        getEditor(context).putBoolean(key, value).commit();
    }
    /**
     * this method is used to read boolean value from the shared preference
     * @param context
     * @param key
     * @param defaultValue
     */
    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        // There is no try/catch here. Reading a key stored as another type throws
        // ClassCastException.
        return getPreferences(context).getBoolean(key, defaultValue);
    }
    /**
     * this method is used to write Integer value to shared preference
     * @param context
     * @param key
     * @param value
     */
    public static void writeInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();

    }
    /**
     * this method is used to read Integer value from shared preference
     * @param context
     * @param key
     * @param defaultValue
     */
    public static int readInteger(Context context, String key, int defaultValue) {
        // When the key holds a value of another type, getInt throws and the default is returned
        // instead.
        try{
            return getPreferences(context).getInt(key, defaultValue);
        }catch(Exception e){

        }
        return defaultValue;
    }
    /**
     * this method is used to put string value in shared preference
     * @param context
     * @param key
     * @param value
     */
    public static void writeString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }
    /**
     * this method is used to remove string value in shared preference
     * @param context
     * @param key
     */
    public static void removeString(Context context, String key) {
        // Removes the key whatever type its value has, not only strings.
        getEditor(context).remove(key).commit();
    }
    /**
     * this method is used return the string value from shared preference
     * @param context
     * @param key
     * @param defaultValue
     */
    public static String readString(Context context, String key, String defaultValue) {
        // If the stored value is not a String, the default is returned instead of throwing.
        try{
            return getPreferences(context).getString(key, defaultValue);
        }catch(Exception e){

        }
        return defaultValue;
    }
    /**
     * this method is used to write float value in shared preference
     * @param context
     * @param key
     * @param value
     */
    public static void writeFloat(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).commit();
    }
    /**
     * this method is used to retrive the float value from shared preference
     * @param context
     * @param key
     * @param defaultValue
     */
    public static float readFloat(Context context, String key, float defaultValue) {
        // Unlike readInteger and readString, a type mismatch here is not caught.
        return getPreferences(context).getFloat(key, defaultValue);
    }
    /**
     * this method is used to write long value in shared preference
     * @param context
     * @param key
     * @param value
     */
    public static void writeLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }
    /**
     * this method is used to read long value from shared preference
     * @param context
     * @param key
     * @param defaultValue
     */
    public static long readLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    /**
     * this method is used to write Array list of string
     * @param context
     * @param key
     * @param values
     */
    public static void writeArrayList(Context context, String key, ArrayList<String> values){
        // Stored as one JSON array string. For example, ["a","b"] is kept as the text ["a","b"].
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < values.size(); i++)
            jsonArray.put(values.get(i));
        if (!values.isEmpty())
            editor.putString(key, jsonArray.toString());
        else {
            // Putting null removes the key, so an empty list and a never-written key read back
            // alike.
            editor.putString(key, null);
        }
        editor.commit();
    }
    /**
     * this method is used to read Array list of string
     * @param context
     * @param key
     */
    public static ArrayList<String> readArrayList(Context context, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<String>();
        if (json != null) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String url = jsonArray.optString(i);
                    urls.add(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Never returns null. A missing key yields an empty list.
        return urls;
    }
}
