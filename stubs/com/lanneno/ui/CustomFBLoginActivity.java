package com.lanneno.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Stand-in for the Facebook sign-in and share screen (Facebook Login is a sign-in service, not
 * rebuilt): it takes the share extras it is started with ("title", "desc", "link",
 * "HopOnMessgae"), says that Facebook sign-in is not available and closes.
 */
public class CustomFBLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Facebook sign-in is not available", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
