package com.lanneno.ridlrtap;

import android.content.Context;
import android.util.Log;

import com.lanneno.ridlrtap.exceptions.CleverTapMetaDataNotFoundException;
import com.lanneno.ridlrtap.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.Map;

/**
 * Stand-in for the second analytics client the smart-scan events and device profile go to
 * (an analytics service, not rebuilt): events and profile updates are written to the log.
 */
public class LannenoTapClient {

    private static final String TAG = "LannenoTap";
    private static LannenoTapClient instance;
    private static int initState;

    /** Records profile properties. */
    public final ProfileApi cleverTapApi = new ProfileApi();
    /** Records events. */
    public final EventApi eventApi = new EventApi();

    public static synchronized LannenoTapClient getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (instance == null) {
            instance = new LannenoTapClient();
        }
        return instance;
    }

    public static int getInitState() {
        return initState;
    }

    public static void setInitState(int state) {
        initState = state;
    }

    public void initialize() {
    }

    public static class ProfileApi {
        public void pushProfile(Map<String, Object> profile) {
            Log.d(TAG, "profile " + profile);
        }
    }

    public static class EventApi {
        public void pushEvent(String eventName, Map<String, Object> attributes) {
            Log.d(TAG, "event " + eventName + " " + attributes);
        }
    }
}
