package com.calsato;

public interface PermissionCallbacks {

    /**
     * Returns PermissionCallbacks, so calls can be chained after the request.
     */
    PermissionCallbacks requestPermission(Permission permission, PermissionCallback callback);

    PermissionCallbacks withAutoRequest(boolean autoRequest);

    void dismissDialog();

    /** Whether the settings dialog of an earlier request is still showing. */
    boolean hasPendingRequest();

    void requestOrExplain(Permission permission);

    interface PermissionCallback {

        void onPermissionGranted(Permission permission);

        void onPermissionDeclined(Permission permission);
    }

    boolean isAutoRequest();

    /**
     * permissions and grantResults are parallel arrays, matched by index.
     */
    void onRequestPermissionsResult(int requestCode,
                                    String[] permissions,
                                    int[] grantResults);

}
