package amazonpay.silentpay;

/** Stand-in for the Amazon Pay SDK's encrypted request (billing SDK, not served here). */
public class EncryptedRequest {
    private final String payload;
    private final String key;
    private final String iv;
    private final boolean sandbox;

    public EncryptedRequest(String payload, String key, String iv, boolean sandbox) {
        this.payload = payload;
        this.key = key;
        this.iv = iv;
        this.sandbox = sandbox;
    }
}
