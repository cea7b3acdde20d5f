/*
 * Turns a "lat,lng" string into a street address in the background. Then, on the UI thread, it
 * saves the address as the last known address and appends it in parentheses to the text of the
 * view with id viewId.
 */
package com.lanneno.geocode;

import android.app.Activity;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanneno.utils.MapUtils;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

public class ReverseGeocodeTask extends AsyncTask<String, Void, String> {

    private Activity activity;
    private int viewId;

    public ReverseGeocodeTask(Activity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }


    @Override
    protected String doInBackground(String... params) {
        return resolveAddress(params);
    }

    /**
     * Example: "12.5,77.6" sets latitude 12.5 and longitude 77.6, while "12.5" has one part, so
     * the task cancels itself and AsyncTask calls onCancelled instead of onPostExecute. split
     * drops trailing empty parts, so "12.5,77.6," also passes. Parts that are not numbers make
     * parseDouble throw. A null or empty string skips parsing, and the lookup uses the Location's
     * default coordinates.
     */
    protected String resolveAddress(String... params) {
        Location loc = new Location("");

        String latlng = params[0];
        if(!Utils.isNullOrEmpty(latlng)) {
            if(latlng.split(",").length != 2) {
                cancel(true);
                return null;
            }

             String[] latLngPair = latlng.split(",");
            loc.setLatitude(Double.parseDouble(latLngPair[0]));
            loc.setLongitude(Double.parseDouble(latLngPair[1]));
        }
        String address = MapUtils.getAddressForLocation(activity, loc);
        if (!Utils.isNullOrEmpty(address) && address.equals(""))
        	address = "";
        return address;
    }

    @Override
    protected void onPostExecute(String address) {
    	
        displayAddress(address);
    }

    /**
     * Does nothing when the address is null or empty or the activity is null.
     */
    protected void displayAddress(String address) {
        super.onPostExecute(address);

        if (!Utils.isNullOrEmpty(address)){
            if (activity != null){
                SharedPreferenceConnector.writeString(activity, "lastKnownAddress", address);
                TransUtils.saveLastKnownAddress(activity, address);

                View view = activity.findViewById(viewId);
                // EditText extends TextView, so it is tested first; both branches append the same
                // suffix. For example, "My location" and "Main St" become "My location (Main St)",
                // and each completed run appends another suffix.
                if(view != null && view instanceof EditText) {
                    EditText editText = (EditText) view;
                    String previous = editText.getText().toString();
                    String text = " (" + address + ")";
                    editText.setText(previous + text);
                } else if(view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    String previous = textView.getText().toString();
                    String text = " (" + address + ")";
                    textView.setText(previous + text);
                }
            }
        }
    }

}
