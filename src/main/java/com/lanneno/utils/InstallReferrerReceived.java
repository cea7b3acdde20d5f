/*
 * Handles the install referrer broadcast: onReceive runs four steps in order on the same intent.
 * processReferrer saves the raw "referrer" extra and each utm_ parameter found in it to
 * SharedPrefs; storeReferrer saves the URL-decoded referrer under PrefKeys.referrerUrlKey and
 * parses it as a query string; processSecondaryReferrer decodes it again and checks its pid value;
 * finally the intent is passed to CleverTap. Values read through getParamWithFallback are tried
 * under their own name, then with a "wzrk_" prefix, and capped at 120 UTF-8 bytes.
 */
package com.lanneno.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallReferrerReceived extends BroadcastReceiver {

    private static String REFERRER_KEY = "referrer";
    private static String INVITE_CAMPAIGN_TAG = "InviteAndEarnIncent";
    /**
     * Group 2 is the value: it runs from "utm_source=" to the next &, # or end of string and may
     * not contain '='; in "utm_source=google&utm_medium=cpc" it is "google". The leading (^|&)
     * stops "xutm_source=" from matching.
     */
    private final Pattern utmSourcePattern = Pattern.compile("(^|&)utm_source=([^&#=]*)([#&]|$)");
    private final Pattern utmMediumPattern = Pattern.compile("(^|&)utm_medium=([^&#=]*)([#&]|$)");
    private final Pattern utmCampaignPattern = Pattern.compile("(^|&)utm_campaign=([^&#=]*)([#&]|$)");
    private final Pattern utmContentPattern = Pattern.compile("(^|&)utm_content=([^&#=]*)([#&]|$)");
    private final Pattern utmTermPattern = Pattern.compile("(^|&)utm_term=([^&#=]*)([#&]|$)");

    @Override
    public void onReceive(Context context, Intent intent) {

        TRFLog.d("JOKER", "InstallReferrerReceived..... ");
        processReferrer(context, intent);

        storeReferrer(context, intent);

        processSecondaryReferrer(context, intent);

        try {
            // CleverTap
            CleverTapAPI.getInstance(context).pushInstallReferrer(intent);
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }
    }

    /**
     * Process the referrer by storing the full name of the referrer, as well as the individual parameters in SharedPreferences.
     * Individual parameters names are preserved. Source is stored under key utm_source, for example.
     */
    public void processReferrer(Context context, Intent intent) {

        Bundle extras = intent.getExtras();

        if (extras != null) {
            String referrer = extras.getString("referrer");

            if (null != referrer) {
                String TAG = InstallReferrerReceived.class.getName();
                TRFLog.d(TAG, "Install referral event Received");
                TRFLog.d("event Received at: ", System.currentTimeMillis() + "");
                // The referrer is stored undecoded, exactly as the extra holds it.
                SharedPrefs.putString(context, "utm_referrer", referrer);
                TRFLog.d("utm_referrer", referrer);

                // Each parameter is written only when its pattern finds it in the referrer.
                String utmSource = extractUtmParam(utmSourcePattern.matcher(referrer));
                if (utmSource != null) {
                    SharedPrefs.putString(context, "utm_source", utmSource);
                    TRFLog.d("utm_source", utmSource);
                }

                String utmMedium = extractUtmParam(utmMediumPattern.matcher(referrer));
                if (utmMedium != null) {
                    SharedPrefs.putString(context, "utm_medium", utmMedium);
                    TRFLog.d("utm_medium", utmMedium);
                }

                String utmCampaign = extractUtmParam(utmCampaignPattern.matcher(referrer));
                if (utmCampaign != null) {
                    SharedPrefs.putString(context, "utm_campaign", utmCampaign);
                    TRFLog.d("utm_campaign", utmCampaign);
                }

                String utmContent = extractUtmParam(utmContentPattern.matcher(referrer));
                if (utmContent != null) {
                    SharedPrefs.putString(context, "utm_content", utmContent);
                    TRFLog.d("utm_content", utmContent);
                }

                String utmTerm = extractUtmParam(utmTermPattern.matcher(referrer));
                if (utmTerm != null) {
                    SharedPrefs.putString(context, "utm_term", utmTerm);
                    TRFLog.d("utm_term", utmTerm);
                }
            }
        }
    }

    /**
     * Takes the first match only and URL-decodes its value, so "utm_term=bus%20pass" yields "bus
     * pass"; returns null when there is no match or decoding fails.
     */
    private String extractUtmParam(Matcher matcher) {

        if (matcher.find()) {
            String value = matcher.group(2);

            if (value != null) {
                try {
                    return URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    String TAG = "Lanneno.InstRfrRcvr";
                    TRFLog.d(TAG, "Could not decode a parameter into UTF-8");
                }
            }
        }

        return null;
    }

    static String buildUtmFromUri(Uri uri) {
        String utm = null;
        String source = getParamWithFallback("pid", uri);
        String campaign = getParamWithFallback("c", uri);
        if (source != null) {
            // With pid=abc and c=spring this builds "utm_source=abc&utm_campaign=spring"; with
            // only c it is "utm_campaign=spring", and with neither the method returns null.
            utm = "utm_source" + "=" + source;
        }
        if (campaign != null) {
            if (utm != null) {
                utm = utm + "&utm_campaign" + "=" + campaign;
            } else {
                utm = "utm_campaign" + "=" + campaign;
            }
        }
        return utm;
    }

    /**
     * Store the decoded referrer in SharedPreferences.
     */
    private void storeReferrer(Context context, Intent intent) {
        try {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                if (extras.containsKey(REFERRER_KEY)) {
                    String referrer;
                    try {
                        // A key present with a null value makes URLDecoder.decode throw, which the
                        // catch below turns into an early return.
                        referrer = URLDecoder.decode(extras.getString(REFERRER_KEY), "UTF-8");
                        Log.d("JOKER", "Referrer received: " + referrer);
                        // Written before any parsing, so the decoded referrer is kept even if
                        // later steps fail.
                        SharedPreferenceConnector.writeString(context, PrefKeys.referrerUrlKey, referrer);
                        if (null == referrer) {
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }

                    // The "/?" prefix makes the whole referrer the query part, so
                    // Uri.getQueryParameter can read its pairs.
                    Uri uri = Uri.parse("/?" + referrer);

                    // the parsed values are currently not used
                    buildUtmFromUri(uri);

                    getParamWithFallback("pid", uri);
                    if (getParamWithFallback("c", uri) == INVITE_CAMPAIGN_TAG) {
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static String getParamWithFallback(String name, Uri uri) {
        // Lookup order is the plain name first, then "wzrk_" plus the name; with "pid" absent but
        // "wzrk_pid=abc" present the result is "abc".
        String value = getRawParam(name, uri);
        if (value == null) {
            value = getWzrkParam(name, uri);
            if (value == null) {
                return null;
            }
        }
        return value;
    }

    private static String getWzrkParam(String name, Uri uri) {
        final String pfx = "wzrk_";
        return getQueryParamTruncated(pfx + name, uri);
    }

    private static String getRawParam(String name, Uri uri) {
        return getQueryParamTruncated(name, uri);
    }

    private static String getQueryParamTruncated(String name, Uri uri) {
        if (null == name || null == uri) {
            return null;
        }
        try {
            String value = uri.getQueryParameter(name);
            // Values above 120 bytes in UTF-8 are cut to whole characters within that limit;
            // shorter ones are returned unchanged.
            return (null == value) ? null : ((value.getBytes("UTF-8").length>120)? truncateUtf8(value, 120) : value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cuts value to at most maxBytes of UTF-8 without splitting a character. Lead bytes add their
     * character's full width and continuation bytes add nothing, so the walk stops at the first
     * character that would overflow. For "aé€" (1, 2 and 3 bytes wide) and maxBytes 4, a brings
     * the count to 1, é to 3, and € would reach 6, so the result is the first 3 bytes, "aé".
     */
    static String truncateUtf8(String value, int maxBytes) {
        try {
            byte[] bytes = value.getBytes("UTF-8");
            if (bytes.length <= maxBytes) {
                return value;
            }
            int i = 0;
            int bytesWritten = 0;

            // continuation bytes count as 0, lead bytes count as the full character length
            while (i < bytes.length) {

                int size = 0;
                // Non-negative bytes are ASCII; the masks then test for 1111, 111 and 11 prefixes,
                // marking 4-, 3- and 2-byte lead bytes, while 10xxxxxx continuation bytes keep
                // size 0.
                if (bytes[i] >= 0) {
                    size = 1;
                } else if (((bytes[i] & 0xff) >> 4) == 0x0F) {
                    size = 4;
                } else if (((bytes[i] & 0xff) >> 5) == 0x07) {
                    size = 3;
                } else if (((bytes[i] & 0xff) >> 6) == 0x03) {
                    size = 2;
                }
                // Continuation bytes never trigger the break, so it happens at a lead byte where
                // bytesWritten equals i, and the copy below ends on a character boundary.
                if ((bytesWritten + size) > maxBytes) {
                    break;
                } else {
                    bytesWritten += size;
                    i++;
                }
            }
            if (bytesWritten == bytes.length)
                return value;

            byte[] newBytes = new byte[bytesWritten];
            System.arraycopy(bytes, 0, newBytes, 0, newBytes.length);

            return new String(newBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Reached only if UTF-8 is reported as unsupported.
        return "";
    }

    private String getPid(Uri uri) {
        return getParamWithFallback("pid", uri);
    }

    /**
     * Only logs when the pid, or wzrk_pid, equals "appvirality_int" ignoring case; the context is
     * not used.
     */
    private void checkAppVirality(Context context, Uri uri) {
        TRFLog.d("JOKER", "Checking for app virality ");
        String source = getPid(uri);
        if (!Utils.isNullOrEmpty(source)) {
            if (source.equalsIgnoreCase("appvirality_int")) {
                TRFLog.d("JOKER", "source matched to appvirality_int ");
            }
        }

    }

    /**
     * Repeats the decode from storeReferrer independently, so a failure there does not stop this
     * check, and any exception here is caught and logged.
     */
    private void processSecondaryReferrer(Context context, Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey(REFERRER_KEY)) {
                    String referrer;
                    try {
                        referrer = URLDecoder.decode(extras.getString(REFERRER_KEY), "UTF-8");
                        TRFLog.d("JOKER", "Referrer received 222222: " + referrer);
                        if (null == referrer) {
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }

                    Uri uri = Uri.parse("/?" + referrer);

                    checkAppVirality(context, uri);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
