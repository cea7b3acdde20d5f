/*
 * Holds no instance state; the only shared state is the public static fields, which any screen can
 * read or overwrite. Device identity is kept in SharedPreferenceConnector so it stays stable
 * across launches. The geocoding and autocomplete helpers open blocking HttpURLConnection calls
 * and read the body through convertStreamToString. They must therefore run off the main thread,
 * where Android throws NetworkOnMainThreadException. The map helpers turn point lists into camera
 * bounds with padding from getMapPadding.
 */
package com.garrerel.utility;

import com.garrerel.manager.common.urlcreators.URLCreator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.core.TRF_LATLNG;
import com.garrerel.model.TRFRoute;
import com.garrerel.model.TRF_BOUNDS;
import com.garrerel.model.TrfLatLng;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.velnorex.common.model.Suggestion;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by the traffic, timetable and planner screens: device and user identity,
 * view and action-bar helpers, map camera and distance helpers, text, image and share helpers.
 */
public class Utility {

    /** Routes handed from the route search to the traffic map when they are too big for an intent. */
    public static ArrayList<TRFRoute> routeList;
    public static boolean totalLoggingEnabled = false;
    public static int currentCityId = -1;

    /** Reverse geocoding service that {@link #getAddressFromGeoCordinatesOverHttp} asks. */
    public static String GEOCODE_URL = "http://maps.googleapis.com/maps/api/geocode/json?sensor=false&latlng=";

    /** Base of the place suggestions service that {@link #autocomplete} asks. */
    public static String PLACES_AUTOCOMPLETE_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json";

    /**
     * Looks for an id in this order: the stored one, then Settings.Secure.ANDROID_ID, then a
     * random UUID. The first non-empty value is stored, so every later call returns the same
     * string even if ANDROID_ID would differ.
     */
    public static String getDeviceId(Context context) {
        String id = SharedPreferenceConnector.readString(context, SharedPreferenceConnector.UNIQUE_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = java.util.UUID.randomUUID().toString();
            }
            SharedPreferenceConnector.writeString(context, SharedPreferenceConnector.UNIQUE_DEVICE_ID, id);
        }
        return id;
    }

    public static String getUserName(Context context) {
        return SharedPreferenceConnector.readString(context, SharedPreferenceConnector.USER_NAME, "");
    }

    public static void saveUserLoginType(Context context, int loginType) {
        SharedPreferenceConnector.writeInteger(context, SharedPreferenceConnector.LOGIN_TYPE, loginType);
    }

    /**
     * Rounds rather than truncates: 3 dp at density 1.5 is 4.5 and becomes 5 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static DisplayMetrics getScreenDimension(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Density bucket of the screen, the suffix the image server uses for its resized copies. */
    public static String getDisplayMatrix(Context context) {
        // Example, using Android's bucket values MEDIUM 160, HIGH 240 and XHIGH 320: 160 dpi gives
        // "M", 240 gives "H", 280 gives "XH", and 480 or more gives "XXH".
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "M";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "H";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "XH";
        }
        return "XXH";
    }

    public static String getDisplayWidth(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * getExternalCacheDir returns null when shared storage is not mounted, so the internal cache
     * is the fallback and the result is never null from this step.
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Silently does nothing when either argument is null, so callers may pass a possibly missing
     * message.
     */
    public static void showToastMessageToUser(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Focusing the field after setting the error makes the error popup appear beside it at once.
     */
    public static void setEditTextErrorMessage(Context context, EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
    }

    public static void setEditTextErrorMessage(Context context, EditText editText, int messageId) {
        setEditTextErrorMessage(context, editText, context.getString(messageId));
    }

    public static void hideErrorMessage(Context context, EditText editText) {
        editText.setError(null);
    }

    public static void addActionBar(ActionBar actionBar, CharSequence title) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }

    /**
     * 0xFFFFFFFF is opaque white in ARGB. A null bar is skipped here as in addActionBar.
     */
    public static void addActionBarWhite(ActionBar actionBar, CharSequence title) {
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0xFFFFFFFF));
            addActionBar(actionBar, title);
        }
    }

    /**
     * Returns false when the connectivity service is unavailable, when there is no active network,
     * or when that network is not yet connected.
     */
    public static boolean isNetConnectionAvaialble(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Upper-cases the first letter of every word: "andheri east" gives "Andheri East". */
    public static String capitalizeString(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        boolean start = true;
        for (int i = 0; i < chars.length; i++) {
            if (Character.isLetter(chars[i])) {
                if (start) {
                    chars[i] = Character.toUpperCase(chars[i]);
                }
                start = false;
            } else {
                // Only whitespace, '.', '(' and '-' start a new word, and any other non-letter
                // ends one. So "new-delhi (west)" gives "New-Delhi (West)", but "1st street" gives
                // "1st Street" and "o'neil" gives "O'neil".
                start = Character.isWhitespace(chars[i]) || chars[i] == '.' || chars[i] == '(' || chars[i] == '-';
            }
        }
        return new String(chars);
    }

    /**
     * Uses Double.toString, so 19.07 and 72.87 give "19.07,72.87", while values under 0.001 in
     * size appear in E notation, for example "1.0E-4".
     */
    public static String convertLatLngToString(double latitude, double longitude) {
        return latitude + "," + longitude;
    }

    /**
     * Each line, the last one included, is followed by '\n', whatever line ending the stream used.
     * On a read error it returns what was read so far. Closing the reader also closes the stream.
     */
    public static String convertStreamToString(InputStream is) {
        if (is == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /** Distance in metres between two points. */
    public static float getDistanceByLatLngs(double lat1, double lng1, double lat2, double lng2) {
        // Location.distanceBetween writes the distance into result[0] and, if the array is longer,
        // bearings after it. A length of 1 asks for the distance only.
        float[] result = new float[1];
        android.location.Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    /**
     * Reads the lat and lng fields directly, so a null source or destination throws
     * NullPointerException.
     */
    public static float getDistanceByLatLngs(TRF_LATLNG source, TRF_LATLNG destination) {
        return getDistanceByLatLngs(source.lat, source.lng, destination.lat, destination.lng);
    }

    /** Camera padding around route bounds: a tenth of the smaller map side. */
    public static int getMapPadding(int width, int height) {
        // Example: a 1080 x 1920 screen gives min 1080 / 10 = 108 px on each side.
        return Math.min(width, height) / 10;
    }

    /**
     * Fits every point into one bounds box sized to the whole screen rather than to the map view.
     * The overload that takes a size can move the camera before the map has been laid out. An
     * empty or null list leaves the camera where it is.
     */
    public static void moveCameraToLatLonBounds(List<LatLng> points, Activity activity, GoogleMap map) {
        if (map == null || points == null || points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), metrics.widthPixels,
                metrics.heightPixels, getMapPadding(metrics.widthPixels, metrics.heightPixels)));
    }

    /**
     * TRF_BOUNDS takes south-west latitude and longitude first, then north-east latitude and
     * longitude.
     */
    public static TRF_BOUNDS ConvertLatLngBoundstoTRF_BOUNDS(LatLngBounds bounds) {
        return new TRF_BOUNDS(bounds.southwest.latitude, bounds.southwest.longitude,
                bounds.northeast.latitude, bounds.northeast.longitude);
    }

    /**
     * Blocking call. The coordinates are appended as "lat,lng" and the URL passes through
     * URLCreator.resolve before it is opened. Only the first result's formatted_address is used,
     * and any network or JSON failure is printed and treated as no address.
     */
    public static String getAddressFromGeoCordinatesOverHttp(Context context, TrfLatLng latLng, boolean shortName) {
        if (latLng == null) {
            return null;
        }
        String address = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(URLCreator.resolve(GEOCODE_URL + latLng.lat + "," + latLng.lng)).openConnection();
            JSONArray results;
            try {
                results = new JSONObject(convertStreamToString(conn.getInputStream())).getJSONArray("results");
            } finally {
                conn.disconnect();
            }
            if (results.length() > 0) {
                address = results.getJSONObject(0).getString("formatted_address");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // shortName keeps the text before the first comma: "Andheri East, Mumbai, Maharashtra"
        // becomes "Andheri East". An address with no comma is kept whole.
        if (shortName && address != null && address.contains(",")) {
            address = address.substring(0, address.indexOf(','));
        }
        // An empty address becomes null, so callers need to test only for null.
        return TextUtils.isEmpty(address) ? null : address;
    }

    /**
     * Place suggestions for typed text near a "lat,lng" point in a country: the text of each
     * prediction, with its place id as data.
     */
    public static ArrayList<Suggestion> autocomplete(String input, String latLng, String country) throws Exception {
        // Unlike the geocode helper, this one lets network and JSON errors reach the caller. The
        // input is URL-encoded, so a null input throws, while latLng and country are appended
        // unencoded. Example: country "in" adds "&components=country:in", and a point adds a
        // 50000-metre radius bias.
        StringBuilder url = new StringBuilder(PLACES_AUTOCOMPLETE_URL);
        url.append("?input=").append(URLEncoder.encode(input, "UTF-8"));
        if (!TextUtils.isEmpty(latLng)) {
            url.append("&location=").append(latLng).append("&radius=50000");
        }
        if (!TextUtils.isEmpty(country)) {
            url.append("&components=country:").append(country);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(URLCreator.resolve(url.toString())).openConnection();
        ArrayList<Suggestion> result = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(convertStreamToString(conn.getInputStream()));
            JSONArray predictions = json.optJSONArray("predictions");
            // A reply without "predictions" gives an empty list, not an error.
            for (int i = 0; predictions != null && i < predictions.length(); i++) {
                JSONObject p = predictions.getJSONObject(i);
                // Uses place_id, then reference, then an empty string when a prediction has
                // neither.
                String placeId = p.optString("place_id", p.optString("reference"));
                // the suggestion list tags each row with the extra, which the planner sends back as the place reference
                result.add(new Suggestion(p.optString("description"), placeId, placeId));
            }
        } finally {
            conn.disconnect();
        }
        return result;
    }

    public static void shareContents(Context context, String message) {
        shareContents(context, message, true);
    }

    public static void shareContents(Context context, String message, boolean withChooser) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        Intent start = withChooser ? Intent.createChooser(intent, "Share via") : intent;
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added there.
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }

    /**
     * Behaves exactly like the two-argument shareContents, always showing the chooser.
     */
    public static void shareContentsfromTimeLineFragment(Context context, String message) {
        shareContents(context, message, true);
    }

    /**
     * JPEG drops any transparency, and quality runs 0 to 100. Base64.DEFAULT breaks the text into
     * lines, so the receiver must accept embedded newlines.
     */
    public static String encodeToBase64(Bitmap image, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * A null or empty string gives null. Text that is not valid Base64 throws
     * IllegalArgumentException, and bytes that are not an image make decodeByteArray return null.
     */
    public static Bitmap decodeBase64(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
