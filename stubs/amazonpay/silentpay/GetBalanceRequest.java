package amazonpay.silentpay;

/** Stand-in for the Amazon Pay SDK's balance request (billing SDK, not served here). */
public class GetBalanceRequest {
    private final String sellerId;
    private final boolean sandbox;

    public GetBalanceRequest(String sellerId, boolean sandbox) {
        this.sellerId = sellerId;
        this.sandbox = sandbox;
    }
}
