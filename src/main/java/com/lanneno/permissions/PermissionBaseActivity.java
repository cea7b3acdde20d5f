/*
 * Base for activities that receive permission callbacks. Each one is locked to portrait when it is
 * created, and permission results are passed straight to AppCompatActivity's handling with nothing
 * added here.
 */
package com.lanneno.permissions;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calsato.PermissionCallbacks;

/**
 * Base activity for screens that receive runtime permission callbacks.
 */
public abstract class PermissionBaseActivity extends AppCompatActivity
        implements PermissionCallbacks.PermissionCallback {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Force portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Forwarding to super keeps FragmentActivity's dispatch of results to the fragments that
        // asked for them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }




}
