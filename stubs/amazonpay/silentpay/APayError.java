package amazonpay.silentpay;

import android.content.Intent;

/** Stand-in for the Amazon Pay SDK's error (billing SDK, not served here). */
public class APayError extends Exception {
    public static final String EXTRA = "amazonpay.silentpay.APayError";

    public enum ErrorType {
        AUTH_ERROR, APAY_ERROR, APAY_SERVICE_ERROR, PAYMENT_ERROR
    }

    private final ErrorType errorType;

    public APayError(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    /** The error an SDK result intent carries, or null. */
    public static APayError fromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA) == null) {
            return null;
        }
        return new APayError(ErrorType.valueOf(intent.getStringExtra(EXTRA)), null);
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
