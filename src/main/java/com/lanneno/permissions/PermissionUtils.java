/*
 * Static permission checks built on ActivityCompat and PackageManager, used by PermissionManager.
 * Most methods log a CleverTap event with the permission under PERMISSION_NAME before checking, so
 * every check also produces an analytics event. Methods that read the rationale flag cast the
 * context to Activity and need an Activity context. isPermissionPermanentlyDenied combines
 * isPermissionDeclined and isExplanationNeeded.
 */
package com.lanneno.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.lanneno.event.clevertap.CleverTapTracker;

import java.util.HashMap;

public class PermissionUtils {

    /**
     * Key for the permission name in event params, shared with PermissionManager.
     */
    public static final String PERMISSION_NAME = "Permission_Name";
    public static final String PERMISSION_EVENT = "PermissionEvent";

    /**
     * To check whether explanation
     * is needed or not.
     */
    public static boolean isExplanationNeeded(String permisionName, Context context) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(PERMISSION_NAME, permisionName.toString());

        CleverTapTracker.getInstance(context).logEvent("Permission_Check_for_isExplanationNeeded", PermissionManager.class.getName(), PERMISSION_EVENT, params);
        // Throws ClassCastException if context is not an Activity. Returns true only after an
        // earlier denial without "don't ask again".
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permisionName);
    }

    /**
     * To check whether permission is
     * granted or not.
     */
    public static boolean isPermissionDeclined(String permisionName, Context context) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(PERMISSION_NAME, permisionName.toString());

        CleverTapTracker.getInstance(context).logEvent("Permission_Check_for_isPermissionDeclined", PermissionManager.class.getName(), PERMISSION_EVENT, params);
        // "Declined" here means only "not currently granted", which includes permissions that were
        // never requested.
        return (ActivityCompat.checkSelfPermission(context, permisionName) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * To check whether permission is defined in the manifest.
     */
    public static boolean isPermissionExistsInManifest(Permission permission, Context context) {

        // Any failure, such as the package not being found, is printed and the method returns
        // false.
        try {

            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests no permissions.
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (p.equals(permission.getPermissionGroup()))  {
                        return true;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Permission is permanently denied
     */
    public static boolean isPermissionPermanentlyDenied(Permission permission, Context context) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Logs permission.toString() rather than getPermissionGroup(), unlike the other checks.
        params.put(PERMISSION_NAME, permission.toString());

        CleverTapTracker.getInstance(context).logEvent("Permission_Check_for_isPermissionPermanentlyDenied", PermissionManager.class.getName(), PERMISSION_EVENT, params);
        // True when the permission is not granted and no rationale is shown. One call logs three
        // events, because both helper checks log as well.
        return isPermissionDeclined(permission.getPermissionGroup(), context) && (!isExplanationNeeded(permission.getPermissionGroup(), context));
    }


    public static boolean isSystemAlertRequestGranted(Context context) {

        // Returns false below API 23, where there is no runtime overlay check; PermissionManager
        // reports pre-M as granted without calling this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return false;
    }

    public static boolean isPermissionGranted(String permisionName, Context context) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(PERMISSION_NAME, permisionName.toString());

        CleverTapTracker.getInstance(context).logEvent("Permission_Check_for_isPermissionGranted", PermissionManager.class.getName(), PERMISSION_EVENT, params);
        // The inverse of isPermissionDeclined, logged under its own event name.
        return ActivityCompat.checkSelfPermission(context, permisionName) == PackageManager.PERMISSION_GRANTED;
    }

}
