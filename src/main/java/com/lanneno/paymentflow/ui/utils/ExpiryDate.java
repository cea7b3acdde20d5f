/*
 * Formats card expiry input into MM/yy as it is typed, and reads the month and year back out. Each
 * constructor registers formatWatcher. After every edit the watcher tries to parse the text as
 * MM/yy; only when that fails does it rewrite the partial entry and record the result in
 * previousText. getMonth and getYear split the current text on the slash.
 */
package com.lanneno.paymentflow.ui.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.lanneno.paymentflow.citrus.card.CardMonth;
import com.lanneno.paymentflow.citrus.card.CardYear;
import com.lanneno.ui.utils.CustomFontEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Edit text that formats card expiry input as MM/yy while the user types.
 */
public class ExpiryDate extends CustomFontEditText {
	/**
	 * Text after the last rewrite. It lets the watcher tell a newly typed two-digit month from one
	 * left behind by deleting the slash.
	 */
	private String previousText = "";

	public ExpiryDate(final Context context) {
		super(context);
		applyFont();
	}

	public ExpiryDate(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public ExpiryDate(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}

	public CardMonth getMonth() {
		String updatedDate = getText().toString();
		CardMonth expMonth = null;
		if (!TextUtils.isEmpty(updatedDate)) {
			String[] dateTkns = updatedDate.split("/");
			// Exactly two parts are required. "12/" splits into just ["12"] because split drops
			// trailing empty strings, so a half-typed date yields null.
			if (dateTkns.length == 2) {
				expMonth = CardMonth.parseMonth(dateTkns[0]);
			}
		}
		return expMonth;
	}

	public CardYear getYear() {
		String updatedDate = getText().toString();
		CardYear expYear = null;
		if (!TextUtils.isEmpty(updatedDate)) {
			String[] dateTkns = updatedDate.split("/");
			if (dateTkns.length == 2) {
				expYear = CardYear.parseYear(dateTkns[1]);
			}
		}
		return expYear;
	}

	private TextWatcher formatWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

		}

		@Override
		public void afterTextChanged(final Editable input) {
			String updatedText = input.toString();

			SimpleDateFormat sdf = new SimpleDateFormat("MM/yy", Locale.GERMANY);
			Calendar cal = Calendar.getInstance();
			try {
				cal.setTime(sdf.parse(updatedText));
			} catch (ParseException e) {
				// Typing "1" then "2" gives "12" with previousText "1", so the slash is appended
				// to make "12/". Typing "13" instead is over twelve and clears the field.
				if (input.length() == 2 && !previousText.endsWith("/") && TextUtils.isDigitsOnly(updatedText)) {
					if (Integer.parseInt(updatedText) <= 12) {
						setText(getText().toString() + "/");
						setSelection(getText().toString().length());
					} else {
						setText("");
						setSelection(getText().toString().length());
					}
				} else if (input.length() == 2 && previousText.endsWith("/") && TextUtils.isDigitsOnly(updatedText)) {
					// Backspacing "12/" to "12" leaves previousText "12/", so the slash is not
					// re-added. The second digit is dropped too, leaving "1".
					if (Integer.parseInt(updatedText) <= 12) {
						setText(getText().toString().substring(0, 1));
						setSelection(getText().toString().length());
					} else {
						setText("");
						setSelection(getText().toString().length());
					}
				} else if (input.length() == 1 && (Integer.parseInt(updatedText) > 1)) {
					// A lone digit above 1 can only be a one-digit month, so "5" becomes "05/".
					setText("0" + getText().toString() + "/");
					setSelection(getText().toString().length());
				}
				previousText = getText().toString();
			}
		}
	};

	private void applyFont() {
		addTextChangedListener(formatWatcher);
	}
}
