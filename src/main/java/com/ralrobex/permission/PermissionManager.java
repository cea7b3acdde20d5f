/*
 * Asks the user for runtime permissions and reports each outcome to a PermissionCallback, logging
 * decisions as analytics events. request checks the API level and the current grant, then either
 * reports a grant or shows the system prompt with request code 11. The host Activity must pass the
 * matching onRequestPermissionsResult back here. Denials are split into those with no rationale to
 * show and those that still have one, and with autoRequest on, the latter are asked again.
 * requestOrExplain and showSettingsDialog steer the user to the app's settings screen, launched
 * with request code 168, and the context is cast to Activity throughout.
 */
package com.ralrobex.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.PermissionManagerEvent;
import com.calsato.Permission;
import com.calsato.PermissionCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PermissionManager implements PermissionCallbacks {

    private final Context context;
    /**
     * Only the settings dialog is kept here, so hasPendingRequest and dismissDialog can inspect
     * it.
     */
    private AlertDialog dialog;
    /**
     * When true, still-denied permissions are asked again, and "NOT NOW" on the settings dialog
     * finishes the Activity.
     */
    private boolean autoRequest;

    /**
     * Receives grant and decline reports; requestWithCallback replaces it, so the most recent
     * caller gets every later result.
     */
    private PermissionCallback callback;

    @Override
    public PermissionCallbacks requestPermission(Permission permission, PermissionCallback callback) {
        return requestWithCallback(permission, callback);
    }

    @Override
    public PermissionCallbacks withAutoRequest(boolean autoRequest){
        return setAutoRequest(autoRequest);
    }

    @Inject
    public PermissionManager(Context context) {
        this.context = context;
        // A Context that is itself a PermissionCallback becomes the default receiver; otherwise
        // callback stays null until requestWithCallback sets one.
        if (context instanceof PermissionCallback) {
            this.callback = (PermissionCallback) context;
        }
    }

    private PermissionManager(Context context, PermissionCallback callback) {
        this.context = context;
        // The parameter is already a PermissionCallback, so this test is false only for null, and
        // a null callback leaves the field unset.
        if (callback instanceof PermissionCallback) {
            this.callback = callback;
        }
    }

    public static PermissionManager create(Context context, PermissionCallback callback ){
        return new PermissionManager(context, callback);
    }

    public static PermissionManager create(Context context){
        return new PermissionManager(context);
    }

    public PermissionManager setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
        return this;
    }

    @Override
    public boolean isAutoRequest() {
        return this.autoRequest;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 11 is handled, the code every requestPermissions call in this class
        // uses.
        if (requestCode == 11) {
            if (allGranted(grantResults)) {
                for (String perm : permissions) {
                    trackDecision(perm, "Allowed");
                    callback.onPermissionGranted(Permission.fromPermissionGroup(perm));
                }
            } else {
                // Re-reads the current grant state instead of trusting grantResults, keeping only
                // the permissions still not held.
                String[] deniedPermissions = getDeniedPermissions(context, permissions);
                List<Boolean> rationales = new ArrayList<>();
                for (String r : deniedPermissions) {
                    // A denied permission with no rationale to show is reported declined at once
                    // and counted in rationales.
                    if (r != null && !PermissionUtils.shouldShowRationale(r, context)) {
                        callback.onPermissionDeclined(Permission.fromPermissionGroup(r));
                        rationales.add(false);
                    }
                }
                //none of the denied permissions was permanently declined
                if (rationales.size() == 0) {
                    // Example: CAMERA is denied and its rationale would still show, so rationales
                    // stays empty; with autoRequest, CAMERA is prompted again and is then reported
                    // declined. If any entry was counted in rationales, the others are neither
                    // re-requested nor reported.
                    if (autoRequest) {
                        requestMissing(deniedPermissions);
                    }
                    for (String denied : deniedPermissions) {
                        callback.onPermissionDeclined(Permission.fromPermissionGroup(denied));
                    }
                }
            }
        }
    }

    public PermissionManager requestWithCallback(Permission permission, PermissionCallback callback){
        // Replaces the stored callback, so later onRequestPermissionsResult calls report to this
        // one.
        this.callback = callback;
        return request(permission);
    }

    public PermissionManager request(Permission permission) {
        Map<String, String> params = new HashMap<>();
        params.put("Permission_Name", permission.getPermissionGroup());
        // Runtime permissions exist only from Marshmallow (API 23); below it, the permission is
        // logged and reported granted at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestIfNeeded(permission);
        } else {
            trackDecision(permission.getPermissionGroup(), "Allowed");
            callback.onPermissionGranted(permission);
        }
        return this;
    }

    private boolean allGranted(int[] grantResults) {
        // An empty array counts as not granted.
        if (grantResults.length < 1) return false;
        for (int aGrantResult : grantResults) {
            if (aGrantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestIfNeeded(Permission permission) {
        Map<String, String> params = new HashMap<>();
        params.put("Permission_Name", permission.getPermissionGroup());
        if (permission.equals(Permission.SYSTEM_ALERT_WINDOW)) {
        } else {
            // If the permission is not held and a rationale would show, requestOrShowSettings
            // decides; with no rationale, the system prompt is shown directly.
            if (PermissionUtils.isPermissionDenied(permission.getPermissionGroup(), context)) {
                if (PermissionUtils.shouldShowRationale(permission.getPermissionGroup(), context))
                    requestOrShowSettings(permission);
                else {
                    trackDecision(permission.getPermissionGroup(), "System Pop-up");
                    ActivityCompat.requestPermissions((Activity) context, new String[]{permission.getPermissionGroup()}, 11);
                }
            } else {
                 // Already held, so it is logged as allowed and reported without prompting.
                 trackDecision(permission.getPermissionGroup(), "Allowed");
                 callback.onPermissionGranted(permission);
            }
        }
    }

    private void requestOrShowSettings(Permission permission) {
        Map<String, String> params = new HashMap<>();
        params.put("Permission_Name", permission.getPermissionGroup());
        // This method is reached only after shouldShowRationale returned true, and
        // shouldOpenSettings is its negation, so with unchanged state the system prompt is the
        // branch taken.
        if (!PermissionUtils.shouldOpenSettings(permission, context)) {
            trackDecision(permission.getPermissionGroup(), "System Pop-up");
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission.getPermissionGroup()}, 11);
        } else {
            trackDecision(permission.getPermissionGroup(), "Setting Pop-up");
            callback.onPermissionDeclined(permission);
        }
    }

    private void requestMissing(String[] permissions) {
        // Each entry gets its own requestPermissions call under code 11, while entries that are
        // now held are reported granted.
        for (String permission : permissions) {
            if (PermissionUtils.isPermissionDenied(permission, context)) {
                trackDecision(permission, "System Pop-up");
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 11);
            } else {
                trackDecision(permission, "Allowed");
                callback.onPermissionGranted(Permission.valueOf(permission));
            }
        }
    }

    /**
     * Keeps the permissions whose current check is not PERMISSION_GRANTED, in input order; the
     * result may be empty.
     */
    private String[] getDeniedPermissions(Context context, String[] permissionsWanted) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissionsWanted)
            if (ActivityCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED)
                deniedPermissions.add(permission);
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    @Override
    public void requestOrExplain(final Permission permission) {
        // With autoRequest, a permission that has no rationale to show opens the settings dialog,
        // and otherwise the system prompt is shown again; without autoRequest, a long Snackbar
        // offers a SETTINGS action instead.
        if (autoRequest) {
            if (PermissionUtils.shouldOpenSettings(permission, context)) {
                showSettingsDialog(permission);
            } else {
                trackDecision(permission.getPermissionGroup(), "System Pop-up");
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission.getPermissionGroup()}, 11);
            }
        } else {
            Activity activity =  ((Activity) context);
            Snackbar.make(activity.findViewById(
                   android.R.id.content), permission.getMessageToUser(), Snackbar.LENGTH_LONG)
                   .setAction("SETTINGS", new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // Opens this app's details page in system settings; the result returns
                           // to the Activity with request code 168.
                           Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                   Uri.parse("package:" + context.getPackageName()));
                           i.addCategory(Intent.CATEGORY_DEFAULT);
                           ((Activity) context).startActivityForResult(i, 168);
                       }
                   }).show();

        }
    }

    private void showSettingsDialog(final Permission permission) {
        AlertDialog.Builder i = new AlertDialog.Builder(context);
        i.setTitle("Enable Access");
        i.setMessage(permission.getMessageToUser());
        i.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                trackDecision(permission.getPermissionGroup(), "Tap on SETTINGS");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                ((Activity) context).startActivityForResult(intent, 168);
                dialog.dismiss();
            }
        });

        i.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                trackDecision(permission.getPermissionGroup(), "SETTINGS- not now");
                dialog.dismiss();
                // Declining location always finishes the Activity; other permissions finish it
                // only when autoRequest is on and the context is an Activity.
                if (permission == Permission.LOCATION)  ((Activity)context).finish();
                else if (isAutoRequest()) {
                    if (context instanceof Activity) {
                        ((Activity)context).finish();
                    }
                }
            }
        });
        // The dialog is kept in the field for hasPendingRequest and dismissDialog, and it cannot
        // be cancelled by back or an outside touch, so only its two buttons close it.
        dialog = i.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public boolean hasPendingRequest() {
        // True only while the settings dialog is on screen; the Snackbar shown by requestOrExplain
        // is not counted.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismissDialog() {
         if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void trackDecision(String perm, String decision) {
        // Each call builds and sends a new event carrying the permission, the decision label and
        // an empty scenario.
        Event<PermissionManagerEvent> permissionManagerEvent = EventFactory.getPermissionManagerEvent(context) ;
        permissionManagerEvent.properties().setPermissionName(perm);
        permissionManagerEvent.properties().setUserDecision(decision);
        permissionManagerEvent.properties().setUserScenario("");
        permissionManagerEvent.send();
    }
 }
