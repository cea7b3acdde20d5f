/*
 * Builds short notices about a sent OTP or call and shows them as a long Snackbar on the
 * activity's content view. It also pulls a digit-ending token out of a text.
 */
package com.lanneno.paymentflow.userprofile;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;

import com.lanneno.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SnackbarHelper is a helper class used to provide common snackbar notifications.
 * <p/>
 * Usage of this class mandates dependency on the {@link android.support.design.widget.Snackbar} support library.
 */

public class SnackbarHelper {

	private Snackbar snackbar;
	private Context context;

	public SnackbarHelper(Context context) {
		this.context = context;
	}

	public String extractDigits(String source) {
		String content = null;
		Pattern pattern = null;
		Matcher matcher = null;

		// Matches greedy word characters that must end in a digit. In "Your OTP is 4821." only
		// "4821" qualifies. group() returns the whole match, so "abc123" comes back entire, and a
		// text with no match returns null. The pattern has one group, so the groupCount test
		// always passes and find decides.
		pattern = Pattern.compile("\\w+([0-9])");
		matcher = pattern.matcher(source);
		if (0 < matcher.groupCount() && matcher.find()) {
			content = matcher.group();
		}

		return content;
	}

	public void showMessage(String messageType, String primaryData, String secondaryData) {
		try {
			// The context must be an Activity; otherwise the cast fails and is rethrown with a
			// clearer message.
			Activity activity = (Activity) context;
			String displayText = null;
			if ("otp".equals(messageType)) {
				displayText = activity.getString(R.string.otp_sent_txt) + " " + primaryData;
			} else if ("eotp".equals(messageType)) {
				displayText = activity.getString(R.string.e_otp_sent_txt) + " " + secondaryData;
			} else if ("call".equals(messageType)) {
				displayText = activity.getString(R.string.call_sent_txt) + " " + primaryData;
			}

			snackbar = Snackbar.make(activity.findViewById(android.R.id.content), displayText, Snackbar.LENGTH_LONG);
			snackbar.show();
		} catch (ClassCastException e) {
			throw new ClassCastException("Context must be an activity context");
		}
	}
}
