/*
 * Turns a latitude and longitude into a readable address by calling Google's geocoding service and
 * taking the formatted_address of the first result; the two numeric overloads format the pair and
 * delegate to the string version.
 */
package com.garrerel.manager.common;

import android.content.Context;

import com.garrerel.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglesGeoCodeAPI extends TRFWebServiceBase{

    String geocodeAPI = "http://maps.googleapis.com/maps/api/geocode/json?sensor=false&latlng=";

    public String GetAddressFromLatLng(Context context, double latitude, double longitude){
        // String.valueOf keeps the numbers' default text, so 12.5 and 77.25 become "12.5,77.25".
        return GetAddressFromLatLng(context, String.valueOf(latitude) + "," + String.valueOf(longitude));
    }

    public String GetAddressFromLatLng(double latitude, double longitude){
        return GetAddressFromLatLng(null, String.valueOf(latitude) + "," + String.valueOf(longitude));
    }

    /**
     * Returns an empty string when there are no results or anything fails, including a missing
     * results array.
     */
    public String GetAddressFromLatLng(Context context, String geoCode){
        String address = "";
        try
        {
            address = Utility.convertStreamToString(invokeWebserviceCall(context, geocodeAPI + geoCode));
            JSONObject response = new JSONObject(address);
            JSONArray results = response.getJSONArray("results");
            if (results.length() > 0)
            {
                JSONObject addrObj = results.getJSONObject(0);
             address = addrObj.getString("formatted_address");
            }
            else
            {
                address = "";
            }
        }
        catch (Exception ex)
        { ex.printStackTrace();
            address = "";
        }
        return address;
    }
}
