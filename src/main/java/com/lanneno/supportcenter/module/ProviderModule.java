/*
 * Builds the navigator, the user profile manager and the support center screen from the one
 * Activity given at construction. Each provide call creates a new object, and the three factories
 * in this package call these methods.
 */
package com.lanneno.supportcenter.module;

import android.app.Activity;

import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.view.SupportCenterScreen;

public class ProviderModule {
	private final Activity activity;

	public ProviderModule(Activity activity) {
		this.activity = activity;
	}

	public SupportCenterNavigator provideSupportCenter() {
		return new SupportCenterNavigator(activity);
	}

	public UserProfileManager provideUserProfile() {
		return new UserProfileManager(activity);
	}

	public SupportCenterScreen provideSupportCenterScreen() {
		return new SupportCenterScreen(activity);
	}
}
