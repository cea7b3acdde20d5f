package com.lanneno.agency.best.dailypass;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.gson.Gson;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.feedback.FeedbackActivity;
import com.lanneno.feedback.FeedbackCategory;
import com.lanneno.paymentflow.SecurePrefs;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.util.CommonUtils;
import com.ralrobex.data.legacy.model.l3.BookingDetails;

/**
 * Locally stored state of the BEST daily pass: its validation flag, the validated booking, the
 * ticket info of the last validation and the pass expiry.
 */
public class BestDPassClient {

    private static final String D_PASS_VALIDATE_STATUS = "D_PASS_VALIDATE_STATUS";
    private static final String D_PASS_VALIDATED_BOOKING = "D_PASS_VALIDATED_BOOKING";
    private static final String D_PASS_ISSUE_DETAILS = "BEST_DPASS_ISSUE_DETAILS";
    private static final String D_PASS_EXPIRY = "D_PASS_EXPIRY";

    public static void dailyPassValidated(Context context, boolean status) {
        SecurePrefs.putBoolean(context, D_PASS_VALIDATE_STATUS, status);
    }

    public static boolean isDailyPassValidated(Context context) {
        return SecurePrefs.getBoolean(context, D_PASS_VALIDATE_STATUS, false);
    }

    public static void saveValidatedBookingDetails(Context context, BookingDetails bookingDetails) {
        SecurePrefs.putString(context, D_PASS_VALIDATED_BOOKING, bookingDetails == null ? null : new Gson().toJson(bookingDetails));
    }

    public static BookingDetails getValidatedBookingDetails(Context context) {
        String json = SecurePrefs.getString(context, D_PASS_VALIDATED_BOOKING, null);
        return CommonUtils.isEmpty(json) ? null : new Gson().fromJson(json, BookingDetails.class);
    }

    public static void saveTicketInfo(Context context, TicketInfo ticketInfo) {
        SecurePrefs.putString(context, D_PASS_ISSUE_DETAILS, new Gson().toJson(ticketInfo));
    }

    public static TicketInfo getSavedTicketInfo(Context context) {
        String json = SecurePrefs.getString(context, D_PASS_ISSUE_DETAILS, "");
        return CommonUtils.isEmpty(json) ? null : new Gson().fromJson(json, TicketInfo.class);
    }

    /**
     * The expiry is kept as the string the server sent, in epoch milliseconds.
     */
    public static void storeDPassExpiry(Context context, String expiryDate) {
        SecurePrefs.putString(context, D_PASS_EXPIRY, expiryDate);
    }

    public static String getDPassExpiry(Context context) {
        return SecurePrefs.getString(context, D_PASS_EXPIRY, "");
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A device is authorised for the mobile pass once the user has signed in on it, which
     * authorises the device and stores the auth token.
     */
    public static boolean isDeviceAuthorisedForMobilePass(Context context) {
        return new UserProfileManager(context).hasAuthToken();
    }

    /**
     * Opens the feedback screen that tells the user this device is not authorised for the pass.
     */
    public static void obtainDeviceAuthfeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("feedbackType", FeedbackCategory.FeedbackType.UNAUTHORISED_ACCESS);
        context.startActivity(intent);
    }
}
