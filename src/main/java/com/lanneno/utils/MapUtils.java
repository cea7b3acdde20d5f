/*
 * Map helpers: moveCameraToLocation centres a Google map and zooms only on the first successful
 * move, isWithinCityBounds combines the CityMapUtils box lookup with a TransUtils check, and
 * reverseGeocode turns a "lat,lng" string into the first formatted address from the Google
 * Geocoding API through a blocking HTTP GET. The static cameraZoomed flag is shared by every map
 * these methods touch.
 */
package com.lanneno.utils;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.model.enums.GooglePlacesAPIConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sphere.geometry.Point2;

public class MapUtils {

  /**
   * True once a move has applied zoom 15; cleared by resetCameraZoom or by a failed move, so the
   * next move zooms again.
   */
  private static boolean cameraZoomed = false;

  public static void moveCameraToLocation(LatLng location, GoogleMap mMap) {
    if (mMap != null) {
      TRFLog.d("MapUtils", "Setting latlong as map center with default zoom");
      try {
        // Later moves keep the current zoom and only change the centre.
        if (cameraZoomed) {
          mMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        } else {
          mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15.0F));
          cameraZoomed = true;
        }
      } catch (NullPointerException npe) {
        npe.printStackTrace();
        TRFLog.e("MapUtils", "NPE for CameraUpdateFactory");
        cameraZoomed = false;
      }catch (Exception e)
      {
        e.printStackTrace();
        cameraZoomed = false;
      }
    }
  }

  public static boolean isWithinCityBounds(Context context, LatLng currentLatlng) {
    TRFLog.d("MapUtils", "Checking location within city bound or not.");
    String currentLatLng[] = new String[]{String.valueOf(currentLatlng.latitude), String.valueOf(currentLatlng.longitude)};
    int currentCityId = CityMapUtils.findCityIdForPoint(new Point2(currentLatlng.latitude, currentLatlng.longitude));
    // Both checks must pass; the box lookup returns -1 until CityMapUtils.loadCityBounds has run.
    if (currentCityId != -1 && TransUtils.isSupportedCity(context, currentLatLng[0], currentLatLng[1]))
      return true;
    return false;
  }

  public static void resetCameraZoom() {
    cameraZoomed = false;
  }

  private static String GEOCODE_URL_PREFIX = "https://maps.googleapis.com/maps/api/geocode/json?sensor=false&latlng=";

  /**
   * Synchronized on the class, so calls through this method run one at a time; direct
   * reverseGeocode calls are not serialized.
   */
  public synchronized static String getAddressForLocation(Context context, Location mLocation) {

    String latitude = mLocation.getLatitude() + "";
    String longitude = mLocation.getLongitude() + "";
    // Doubles become text with Double.toString, e.g. 19.07 and 72.87 give "19.07,72.87".
    return reverseGeocode(context, (latitude + "," + longitude));

  }

  public static String reverseGeocode(Context context, String latLngStr) {
    try {
      GooglePlacesAPIConstants constants = new GooglePlacesAPIConstants();
      String geoCodeUrl = GEOCODE_URL_PREFIX + latLngStr + "&key=" + constants.getGooglePlaceSuggestionAPIKey();
      String jsonOutput;
      jsonOutput = fetchUrlContent(geoCodeUrl);
      JSONObject jsonObject = new JSONObject(jsonOutput);
      if (jsonObject.has("results")) {
        try {
          JSONArray results = jsonObject.getJSONArray("results");
          // An empty results array, a missing "results" key, or any network or parse error all end
          // in the "" return below.
          if (results.length() > 0) {
            return results.getJSONObject(0).getString("formatted_address");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  private static String fetchUrlContent(String url) throws Exception {
    HttpURLConnection urlConnection = null;
    URL resolvedUrl = new URL(com.garrerel.manager.common.urlcreators.URLCreator.resolve(url));

    urlConnection = (HttpURLConnection) resolvedUrl.openConnection();

    // Reads time out after 10 s and connecting after 15 s; either surfaces as an exception that
    // reverseGeocode catches.
    urlConnection.setReadTimeout(10000);
    urlConnection.setConnectTimeout(15000);
    urlConnection.setDoInput(true);
    urlConnection.setRequestMethod("GET");
    urlConnection.connect();

    urlConnection.getResponseCode();

    BufferedReader in = null;
    try {
      in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

      String inputLine;
      StringBuffer response = new StringBuffer();

      // Lines are joined without separators, which does not affect the JSON body parsed by the
      // caller.
      while ((inputLine = in.readLine()) != null) {
        response.append(inputLine);
      }

      return response.toString();
    } finally {
      // The reader is closed first, and disconnect still runs if closing throws.
      try {
        if (in != null) {
          in.close();
        }
      } finally {
        urlConnection.disconnect();
      }
    }

  }
}
