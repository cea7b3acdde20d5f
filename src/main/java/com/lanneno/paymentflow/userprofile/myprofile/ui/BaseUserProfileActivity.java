/*
 * Base for the profile screens: it gives them the back-arrow toolbar and a UserProfileManager that
 * sends their requests and reports results to a ResponseCallback. Subclasses call initHelper
 * before touching helper and assign toolbar before calling initToolbar.
 */
package com.lanneno.paymentflow.userprofile.myprofile.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.lanneno.R;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.volleycode.ResponseCallback;

public class BaseUserProfileActivity extends CitrusBaseActivity {
    protected UserProfileManager helper;

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        // Every profile screen gets the same light back-arrow navigation icon.
        initToolbar(toolbar, R.drawable.ic_indicator_go_back_light);
    }

    protected void initHelper(Context context, ResponseCallback responseListener) {
        // The manager is bound to this activity and reports each finished request to
        // responseListener.
        helper = new UserProfileManager(this, responseListener);
    }
}
