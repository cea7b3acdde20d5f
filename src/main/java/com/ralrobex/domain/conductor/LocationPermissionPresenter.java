/*
 * Asks for the location permission and then for location to be switched on, and tells a
 * caller-supplied callback once both succeed. checkLocation stores the callback in a field,
 * dismisses any pending permission dialog and starts a request. A grant leads to enableLocation,
 * and a decline is handed back to the helper's requestOrExplain. The host must route platform
 * permission results through onRequestPermissionsResult, which passes them unchanged to the same
 * helper.
 */
package com.ralrobex.domain.conductor;

import com.calsato.LocationCallbacks;
import com.calsato.Permission;
import com.calsato.PermissionCallbacks;

import javax.inject.Inject;

public class LocationPermissionPresenter {

    private PermissionCallbacks permissionHelper;
    private Permission permissionType;
    private LocationCallbacks locationHelper;
    /**
     * Overwritten on each checkLocation call, so only the most recent caller is notified when
     * location turns on.
     */
    private LocationCallback callback;

    @Inject
    public LocationPermissionPresenter(PermissionCallbacks permissionHelper, LocationCallbacks locationHelper){
        this.permissionHelper = permissionHelper;
        this.permissionType = Permission.LOCATION;
        this.locationHelper = locationHelper;
    }

    public void checkLocation(LocationCallback callback) {
        this.callback = callback;

        if (permissionHelper.hasPendingRequest()) {
            permissionHelper.dismissDialog();
        }
        permissionHelper.withAutoRequest(true);
        permissionHelper.requestPermission(permissionType, new PermissionCallbacks.PermissionCallback() {
            @Override
            public void onPermissionGranted(Permission permission) {
                locationHelper.enableLocation(new LocationCallbacks.LocationEnablerCallback() {
                    @Override
                    public void onLocationOn() {
                        LocationPermissionPresenter.this.callback.onLocationReady();
                    }
                });
            }
            @Override
            public void onPermissionDeclined(Permission permission) {
                permissionHelper.requestOrExplain(permission);
            }
        });
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public interface LocationCallback {
        void onLocationReady();
    }
}
