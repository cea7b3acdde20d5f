package amazonpay.silentpay;

import android.content.Intent;

/** Stand-in for the Amazon Pay SDK's account-link result (billing SDK, not served here). */
public class APayAuthorizationResult {
    public static final String EXTRA = "amazonpay.silentpay.authorization";

    public enum Status {
        SUCCESS, DENIED
    }

    private final Status status;

    private APayAuthorizationResult(Status status) {
        this.status = status;
    }

    /** The link result an SDK result intent carries, or null. */
    public static APayAuthorizationResult fromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA) == null) {
            return null;
        }
        return new APayAuthorizationResult(Status.valueOf(intent.getStringExtra(EXTRA)));
    }

    public Status getStatus() {
        return status;
    }
}
