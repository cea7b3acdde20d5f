package amazonpay.silentpay;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Amazon Pay silent-pay SDK's entry point (billing; the SDK is not served here).
 * It answers unpaid: the balance is never linked and a charge never completes, unless a test's own
 * call hands in the answer with {@link #setTestAnswers}.
 */
public final class AmazonPay {
    private static Bundle balanceAnswer;
    private static Bundle chargeStatusAnswer;

    private AmazonPay() {
    }

    /** For tests only: the bundles the next calls answer with (null: unpaid / not linked). */
    public static void setTestAnswers(Bundle balance, Bundle chargeStatus) {
        balanceAnswer = balance;
        chargeStatusAnswer = chargeStatus;
    }

    public static void getBalance(Context context, GetBalanceRequest request, APayCallback callback) {
        if (balanceAnswer == null) {
            callback.onError(new APayError(APayError.ErrorType.AUTH_ERROR, "Amazon Pay account not linked"));
        } else {
            callback.onSuccess(balanceAnswer);
        }
    }

    public static void getChargeStatus(Context context, EncryptedRequest request, APayCallback callback) {
        if (chargeStatusAnswer == null) {
            callback.onError(new APayError(APayError.ErrorType.APAY_ERROR, "Charge not completed"));
        } else {
            callback.onSuccess(chargeStatusAnswer);
        }
    }
}
