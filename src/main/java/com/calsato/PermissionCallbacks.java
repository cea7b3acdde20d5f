package com.calsato;

public interface PermissionCallbacks {

    /**
     * Returns PermissionCallbacks, so calls can be chained before request().
     */
    PermissionCallbacks request(Permission permission, PermissionCallback callback);

    PermissionCallbacks setShowRationale(boolean showRationale);

    void request();

    void request(Permission permission);

    interface PermissionCallback {

        void onPermissionGranted(Permission permission);

        void onPermissionDeclined(Permission permission);
    }

    boolean hasPermission();

    /**
     * permissions and grantResults are parallel arrays, matched by index.
     */
    void handlePermissionResult(int requestCode,
                                String[] permissions,
                                int[] grantResults);

}
