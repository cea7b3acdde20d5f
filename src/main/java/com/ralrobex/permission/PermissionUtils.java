/*
 * Static checks that PermissionManager uses to read permission state from the platform through
 * ActivityCompat. shouldShowRationale and shouldOpenSettings cast the context, so they need an
 * Activity; the two grant checks accept any Context.
 */
package com.ralrobex.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.calsato.Permission;

import java.util.HashMap;
import java.util.Map;

public class PermissionUtils {

    public static boolean shouldShowRationale(String perm, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("Permission_Name", perm.toString());
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, perm);
    }

    public static boolean isPermissionDenied(String permission, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("Permission_Name", permission.toString());

        return ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldOpenSettings(Permission permission, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("Permission_Name", permission.toString());

        // True when the system would show no rationale, which this code reads as a cue to send the
        // user to settings instead of prompting.
        return !shouldShowRationale(permission.getPermissionGroup(), context) ;
    }

    public static boolean isPermissionGranted(String permission, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("Permission_Name", permission.toString());

        // The exact opposite of isPermissionDenied for the same arguments.
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
