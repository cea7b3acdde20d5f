package amazonpay.silentpay;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Amazon Pay SDK's charge result (billing SDK, not served here). */
public class ProcessChargeResponse {
    public static final String EXTRA_ID = "amazonpay.silentpay.transactionId";
    public static final String EXTRA_STATUS = "amazonpay.silentpay.status";
    public static final String EXTRA_SIGNATURE = "amazonpay.silentpay.signature";

    public enum Status {
        SUCCESS, FAILURE, PENDING, CANCELLED
    }

    private final String transactionId;
    private final Status status;
    private final String signature;

    private ProcessChargeResponse(String transactionId, Status status, String signature) {
        this.transactionId = transactionId;
        this.status = status;
        this.signature = signature;
    }

    /** The charge result an SDK result intent carries, or null. */
    public static ProcessChargeResponse fromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_STATUS) == null) {
            return null;
        }
        return new ProcessChargeResponse(intent.getStringExtra(EXTRA_ID),
                Status.valueOf(intent.getStringExtra(EXTRA_STATUS)), intent.getStringExtra(EXTRA_SIGNATURE));
    }

    public String getSignature() {
        return signature;
    }

    public Map<String, String> getCustomData() {
        return new HashMap<>();
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Status getStatus() {
        return status;
    }
}
