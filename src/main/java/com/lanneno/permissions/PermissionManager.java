/*
 * Runs Android runtime permission requests for one activity and reports each outcome through an
 * OnPermissionCallbackBase, logging most steps to CleverTapTracker. A caller gets an instance with
 * getInstance, may set forceAccepting, then calls requestPermission. On API 23 and up,
 * handlePermission reads the current state and then either reports a result at once, shows a
 * Snackbar explanation, or calls ActivityCompat.requestPermissions with code 11. The system's
 * answer is handled only when the host passes it to onRequestPermissionsResult, which sorts
 * granted from denied permissions and may ask again. sendToSettingsScreen sends the user to the
 * app details screen through a Snackbar or a dialog that cannot be cancelled.
 */
package com.lanneno.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.lanneno.event.clevertap.CleverTapTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionManager implements OnRequestActivityPermissionCallback{

    /**
     * Always the activity passed to a constructor, so later code casts it back to Activity to show
     * UI and request permissions.
     */
    private final Context context;
    private final OnPermissionCallbackBase permissionCallback;
    /**
     * Only results carrying this code are handled in onRequestPermissionsResult; every request
     * made here uses it.
     */
    private static final int REQ_CODE_FOR_PERMISSIONS = 11;
    /**
     * Request code for the overlay settings screen; onActivityResult below is empty, so that
     * screen's result is not acted on in this class.
     */
    private static final int DIALOG_PERMISSION_REQ_CODE = 2;
    /**
     * Public so the host can recognise the return from the app settings screen started by
     * sendToSettingsScreen.
     */
    public static final int REQUEST_APP_SETTINGS = 168;
    /**
     * Defaults to false. When true, denied permissions that still show a rationale are requested
     * again, and sendToSettingsScreen shows a blocking dialog instead of a Snackbar.
     */
    private boolean forceAccepting;

    private PermissionManager(Activity activity){
        this.context = activity;
        // Throws IllegalArgumentException unless the activity itself implements the callback.
        if (activity instanceof OnPermissionCallbackBase) {
            permissionCallback = (OnPermissionCallbackBase) activity;
        }else {
            throw new IllegalArgumentException("Activity must implement (OnPermissionCallback)");
        }
    }

    private PermissionManager(Activity activity, OnPermissionCallbackBase onPermissionCallback){
        this.context = activity;

        // instanceof is false for null, so a null callback also throws here.
        if (onPermissionCallback instanceof OnPermissionCallbackBase) {
            this.permissionCallback = onPermissionCallback;
        }else {
            throw new IllegalArgumentException("Activity must implement (OnPermissionCallback)");
        }
    }


    /*
     *Instance
     */

    public static PermissionManager getInstance(Activity activity){
        PermissionManager manager;
        // Each call builds a new instance, so forceAccepting set on one instance is not seen by
        // another.
        manager = new PermissionManager(activity);
        return manager;
    }

    public static PermissionManager getInstance(Activity activity, OnPermissionCallbackBase onPermissionCallback){
        PermissionManager manager;
        manager = new PermissionManager(activity, onPermissionCallback);
        return manager;
    }

    /**
     * Returns this for chaining, e.g. getInstance(a).setForceAccepting(true).requestPermission(p).
     */
    public PermissionManager setForceAccepting(boolean forceAccepting) {
        this.forceAccepting = forceAccepting;
        return this;
    }

    public boolean isForceAccepting() {
        return forceAccepting;
    }


    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        String permission;

        // Results with any other request code are ignored completely.
        if (requestCode == REQ_CODE_FOR_PERMISSIONS) {

            // An empty grantResults array counts as not granted and goes to the denied branch.
            if (checkForPermission(grantResults)) {
                CleverTapTracker.getInstance(context).logEvent("Permission_Granted", PermissionManager.class.getName(), PermissionUtils.PERMISSION_EVENT, null);

                for (int i=0, len=permissions.length; i<len; i++) {
                    permission = permissions[i];
                    permissionCallback.onPermissionGranted(Permission.getEnumByString(permission));
                }
            }else {

                // The denied set comes from the current checkSelfPermission state, not from
                // grantResults.
                String[] deniedPermissions = getDeclinedPermissions(context, permissions);
                List<Boolean> declinedWithoutRationale = new ArrayList<>();

                // A denied permission whose rationale flag is false is reported as declined at
                // once. declinedWithoutRationale records only these.
                for (String st: deniedPermissions) {
                    if (st != null && !PermissionUtils.isExplanationNeeded(st, context)) {
                        CleverTapTracker.getInstance(context).logEvent("Permission_Declined", PermissionManager.class.getName(), PermissionUtils.PERMISSION_EVENT, null);
                        permissionCallback.onPermissionDeclined(Permission.getEnumByString(st));
                        declinedWithoutRationale.add(false);
                    }
                }

                // Reached only when every denied permission still shows a rationale. Example:
                // CAMERA denied with rationale true gives an empty list, so with forceAccepting
                // CAMERA is requested again, and onPermissionDeclined(CAMERA) is still reported
                // right after. If any denied permission lacked a rationale, only those were
                // reported above.
                if (declinedWithoutRationale.size() == 0) {
                    if (forceAccepting) {
                        requestAfterExplanation(deniedPermissions);
                    }
                    CleverTapTracker.getInstance(context).logEvent("Permission_Declined", PermissionManager.class.getName(), PermissionUtils.PERMISSION_EVENT, null);
                    for (String st: deniedPermissions) {
                        permissionCallback.onPermissionDeclined(Permission.getEnumByString(st));
                    }
                }
            }
        }
    }

    public PermissionManager requestPermission(Permission permission) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(PermissionUtils.PERMISSION_NAME, permission.getPermissionGroup());

        // Before API 23, permissions are granted at install time, so granted is reported without
        // any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CleverTapTracker.getInstance(context).logEvent("Permission-On_Marshmallow_version", PermissionManager.class.getName(), PermissionUtils.PERMISSION_EVENT, params);
            handlePermission(permission);
        }else {
            permissionCallback.onPermissionGranted(permission);
        }
        return this;
    }

    /**
     * Check if permission is granted
     *
     * @param grantResult the requested permission result
     * @return Permission granted or not.
     */
    private boolean checkForPermission(int[] grantResult) {

        // Zero results returns false; otherwise a single non-granted entry makes the whole request
        // count as failed.
        if (grantResult.length >= 1) {
            for (int result : grantResult) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void handlePermission(Permission permission) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(PermissionUtils.PERMISSION_NAME, permission.getPermissionGroup());

        // SYSTEM_ALERT_WINDOW is not a runtime dialog permission, so it goes through the overlay
        // settings flow.
        if (permission.equals(Permission.SYSTEM_ALERT_WINDOW)) {
            requestSystemAlertDialogPermission();
        }else {
            // A permission that is already granted skips to the final else and is reported granted
            // without any request.
            if (PermissionUtils.isPermissionDeclined(permission.getPermissionGroup(), context)) {

                // A true rationale flag means the user denied before without choosing not to be
                // asked again, so a Snackbar explanation comes first.
                if (PermissionUtils.isExplanationNeeded(permission.getPermissionGroup(), context)) {

                    CleverTapTracker.getInstance(context).logEvent("Permission_Needs_Explanation", PermissionManager.class.getName(), PermissionUtils.PERMISSION_EVENT, params);
                    requestAfterExplanation(permission);
                }else {
                    //If permission was denied and declined too.
                    if (!PermissionUtils.isPermissionPermanentlyDenied(permission, context)) {

                        CleverTapTracker.getInstance(context).logEvent("Permission_Request_To_User", PermissionManager.class.getName(), PermissionUtils.PERMISSION_EVENT, params);
                        ActivityCompat.requestPermissions((Activity) context, new String[]{permission.getPermissionGroup()}, REQ_CODE_FOR_PERMISSIONS);
                    }else {

                        //We are sure that user has declined it previously and when we call shouldShowRequestPermission.. it returns false
                        //which gives us the indication that either disabled this permission or used don't ask again.
                        permissionCallback.onPermissionDeclined(permission);
                    }
                }
            }else {
                //When permission was Granted previously
                CleverTapTracker.getInstance(context).logEvent("Permission_Granted", PermissionManager.class.getName(), PermissionUtils.PERMISSION_EVENT, params);
                permissionCallback.onPermissionGranted(permission);
            }
        }
    }

    private void requestSystemAlertDialogPermission() {

        // Before API 23 overlays need no runtime grant, so granted is reported directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Any exception while checking or starting the settings screen is logged and reported
            // as declined.
            try {
                // When overlays are already allowed, nothing is started and granted is reported.
                if (!PermissionUtils.isSystemAlertRequestGranted(context)) {

                    // Opens the system overlay screen for this package; its result comes back with
                    // DIALOG_PERMISSION_REQ_CODE.
                    Intent intent = new Intent(
                            android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.getPackageName()));
                    ((Activity) context).startActivityForResult(intent, DIALOG_PERMISSION_REQ_CODE);
                }else {
                    permissionCallback.onPermissionGranted(Permission.SYSTEM_ALERT_WINDOW);
                }
            }catch (Exception e) {
                Log.e("SystemAlertPermission", "Failed. How? god only know", e);
                permissionCallback.onPermissionDeclined(Permission.SYSTEM_ALERT_WINDOW);
            }
        }else {
            permissionCallback.onPermissionGranted(Permission.SYSTEM_ALERT_WINDOW);
        }
    }

    /**
     * Does nothing, so returns from either settings screen produce no callback from this class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Re-checks the state before explaining. If the permission is still declined, the Snackbar's
     * ALLOW action requests it with code 11, so the answer comes back through
     * onRequestPermissionsResult. If the Snackbar times out untapped, no callback is made.
     */
    private void requestAfterExplanation(final Permission permissionName) {

        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(PermissionUtils.PERMISSION_NAME, permissionName.getPermissionGroup());

        if (PermissionUtils.isPermissionDeclined(permissionName.getPermissionGroup(), context)) {

            Snackbar.make(((Activity)context).findViewById(android.R.id.content), permissionName.getMessageToUser(), Snackbar.LENGTH_LONG)
                    .setAction("ALLOW", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CleverTapTracker.getInstance(context).logEvent("Permission_Request_To_User", PermissionManager.class.getName(), PermissionUtils.PERMISSION_EVENT, params);
                            ActivityCompat.requestPermissions((Activity) context, new String[]{permissionName.getPermissionGroup()}, REQ_CODE_FOR_PERMISSIONS);
                        }
                    }).
                    show();
        }else {
            CleverTapTracker.getInstance(context).logEvent("Permission_Granted", PermissionManager.class.getName(), PermissionUtils.PERMISSION_EVENT, params);
            permissionCallback.onPermissionGranted(permissionName);
        }
    }

    /**
     * Requests each still-declined permission with its own requestPermissions call and no
     * Snackbar; permissions granted in the meantime are reported granted.
     */
    private void requestAfterExplanation(String[] declinedPermissions) {
        for (String permission : declinedPermissions) {
            if (PermissionUtils.isPermissionDeclined(permission, context)) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQ_CODE_FOR_PERMISSIONS);
            }else {
                permissionCallback.onPermissionGranted(Permission.getEnumByString(permission));
            }
        }
    }

    /**
     * Despite the list's name, it collects the permissions that are not currently granted, in
     * input order; the result is empty if all are granted.
     */
    private String[] getDeclinedPermissions(Context context, String[] grantPermissions) {

        List<String> grantedPermissions = new ArrayList<>();
        for (String permission : grantPermissions) {

            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permission);
            }
        }
        String[] permissions = grantedPermissions.toArray(new String[grantedPermissions.size()]);
        return permissions;
    }

    /**
     * Shows a Snackbar or a blocking dialog with the permission's message; either path opens the
     * app details settings with REQUEST_APP_SETTINGS.
     */
    public void sendToSettingsScreen(final Permission permission) {

        if (forceAccepting) {
            createBlockingUI(permission);
        }else {

            Snackbar.make(((Activity)context).findViewById(android.R.id.content), permission.getMessageToUser(), Snackbar.LENGTH_LONG)
                    .setAction("SETTINGS", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    ((Activity) context).startActivityForResult(intent, REQUEST_APP_SETTINGS);
                }
            }).show();
        }
    }

    /**
     * The dialog has only a positive button, and back presses or outside touches cannot dismiss
     * it, so the only way out is the settings screen.
     */
    private void createBlockingUI(final Permission permission) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(permission.getMessageToUser());
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                ((Activity) context).startActivityForResult(intent, REQUEST_APP_SETTINGS);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
