/*
 * Holds app and device values that event builders inherit and that some event constructors copy
 * into their parameters. Each builder calls one populate method from its constructor. populateAll
 * fills all five fields. Each populateCityAndNetwork variant fills only the app version, city and
 * network type, and leaves the email and device id null. The city is read from the stored
 * preference currentCityName, with an empty string as the fallback.
 */
package com.lanneno.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.lanneno.utils.TransUtils;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

/**
 * CommonEventData is for all the common parameter to be sent in AnalyticsEvent
 * parameters. include the attributes which are common to all analytics event
 */
public class CommonEventData {

	/**
	 * These fields stay null until a populate method runs. The event constructors that read them
	 * skip null values, so an unfilled field adds no parameter.
	 */
	protected String appVersion;
	protected String city;
	protected String connectionType;
	protected String emailId;
	protected String deviceId;

	/**
	 * Among the builders here, only PushMessageBuilder calls this. It is the one path that fills
	 * emailId and deviceId.
	 */
	protected void populateAll(Context context) {
		appVersion = readAppVersion(context);

		city = SharedPreferenceConnector
				.getPreferences(context).getString(
						"currentCityName", "");
                connectionType = Utils.getNetworkClass(context);
		emailId = TransUtils.getContactEmail(context);
		deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	protected void populateCityAndNetwork(Context context) {
		appVersion = readAppVersion(context);
		city = SharedPreferenceConnector
				.getPreferences(context).getString(
						"currentCityName", "");
		connectionType = Utils.getNetworkClass(context);
	}

	protected void populateCityAndNetwork2(Context context) {
		appVersion = readAppVersion(context);

		city = SharedPreferenceConnector
				.getPreferences(context).getString(
						"currentCityName", "");
		connectionType = Utils.getNetworkClass(context);

	}

	protected void populateCityAndNetwork3(Context context) {
		appVersion = readAppVersion(context);

		city = SharedPreferenceConnector
				.getPreferences(context).getString(
						"currentCityName", "");
		connectionType = Utils.getNetworkClass(context);
	}

	protected void populateCityAndNetwork4(Context context) {
		appVersion = readAppVersion(context);

		city = SharedPreferenceConnector
				.getPreferences(context).getString(
						"currentCityName", "");
		connectionType = Utils.getNetworkClass(context);
	}

	protected void populateCityAndNetwork5(Context context) {
		appVersion = readAppVersion(context);

		city = SharedPreferenceConnector
				.getPreferences(context).getString(
						"currentCityName", "");
		connectionType = Utils.getNetworkClass(context);
	}

	/**
	 * Looks up this app's own package. If the lookup fails, the stack trace is printed and null is
	 * returned, which leaves Version No out of any event that adds it.
	 */
	private String readAppVersion(Context context) {
		String versionName = null;

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

}
