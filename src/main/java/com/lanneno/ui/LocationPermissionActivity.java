package com.lanneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.ralrobex.permission.PermissionManager;
import com.calsato.Permission;
import com.lanneno.R;
import com.garrerel.internal.GarrerelLocationProvider;

/**
 * Screen asking for location access. It finishes with RESULT_OK once access is granted, and with
 * RESULT_CANCELED when dismissed, skipped, or declined while auto-request is off.
 */
public class LocationPermissionActivity extends BaseActivity implements View.OnClickListener {

    private PermissionManager permissionHelper;
    private ImageButton dismissButton;
    private Button allowAccessButton, skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc_permission);
        initViews();
    }

    private void initViews() {
        dismissButton = (ImageButton) findViewById(R.id.btnDismiss);
        dismissButton.setOnClickListener(this);

        allowAccessButton = (Button) findViewById(R.id.btnAllowAccess);
        allowAccessButton.setOnClickListener(this);

        skipButton = (Button) findViewById(R.id.btnSkip);
        skipButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDismiss:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.btnSkip:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.btnAllowAccess:
                // The helper is created when Allow is tapped. The permission callbacks below use
                // it; a recreated screen builds it again when the request result arrives.
                permissionHelper = PermissionManager.create(this, this);
                // Auto-request makes a decline lead to a new request or an explanation rather than
                // closing the screen (see onPermissionDeclined).
                permissionHelper.setAutoRequest(true).request(Permission.LOCATION);
                break;

            default:
                break;
        }
    }

    /**
     * Permission Granted Listener
     *
     * @param permission Permission
     */
    @Override
    public void onPermissionGranted(Permission permission) {
        super.onPermissionGranted(permission);

        switch (permission) {
            case LOCATION:
                // The default location is set up before the OK result is set and the screen
                // closes.
                GarrerelLocationProvider.InitDefaultLocation(LocationPermissionActivity.this);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Permission Denied Listener
     *
     * @param permission Permission
     */
    @Override
    public void onPermissionDeclined(Permission permission) {
        super.onPermissionDeclined(permission);
        // With auto-request on, a decline goes back to requesting or explaining and the screen
        // stays open. Only with it off does the screen cancel.
        if (permissionHelper.isAutoRequest()) {
            permissionHelper.requestOrExplain(permission);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Request Permission Result Callback
     *
     * @param requestCode  RequestCode To Identify The Request
     * @param permissions  An Array Of Permission String Regarding This Request
     * @param grantResults Result Array, Regarding Each Requested Permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to the helper, rebuilding it if the screen was recreated.
        if (permissionHelper == null) {
            permissionHelper = PermissionManager.create(this, this);
            permissionHelper.setAutoRequest(true);
        }
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
        }
    }
}
