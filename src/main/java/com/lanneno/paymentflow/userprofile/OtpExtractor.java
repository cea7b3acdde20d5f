package com.lanneno.paymentflow.userprofile;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the one-time password in an OTP SMS: the first run of 4 to 6 digits standing alone (the
 * lengths the OTP form accepts), e.g. "Your OTP is 482913. Do not share it." gives "482913".
 */
public class OtpExtractor {

    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Context context;

    public OtpExtractor(Context context) {
        this.context = context;
    }

    /** Null when the message is null or holds no such number. */
    public String extractOtp(String message) {
        if (message == null) {
            return null;
        }
        Matcher matcher = OTP_PATTERN.matcher(message);
        return matcher.find() ? matcher.group(1) : null;
    }
}
