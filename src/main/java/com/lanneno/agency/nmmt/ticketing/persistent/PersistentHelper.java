package com.lanneno.agency.nmmt.ticketing.persistent;

import android.content.Context;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.agency.nmmt.model.UserDetails;

/**
 * Reads the signed-in user's stored name and mobile number as the UserDetails a ticket request
 * starts from.
 */
public class PersistentHelper {

    public static UserDetails getUserDetails(Context context) {
        String name = SharedPreferenceConnector.readString(context, SharedPreferenceConnector.USER_NAME, "");
        String mobile = SharedPreferenceConnector.readString(context, SharedPreferenceConnector.MOBILE_NO, "");
        return new UserDetails(name, mobile);
    }
}
