package amazonpay.silentpay;

import android.os.Bundle;

/** Stand-in for the Amazon Pay SDK's result callback (billing SDK, not served here). */
public interface APayCallback {
    void onSuccess(Bundle response);

    void onError(APayError error);
}
