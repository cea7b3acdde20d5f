/*
 * Robolectric tests of AmazonBalanceUseCase. It takes the server's wallet list and sets the Amazon
 * Pay row from SilentPayBalanceSource, using an AmazonPay balance answer set per test and cleared
 * afterwards. Without a balance the row is shown as not configured. With one, the row takes that
 * balance, and the other wallet's balance is left as the server sent it.
 */
package com.ralrobex.domain.payment.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amazonpay.silentpay.AmazonPay;
import amazonpay.silentpay.GetBalanceResponse;

import android.app.Application;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ralrobex.app.payment.SilentPayBalanceSource;
import com.ralrobex.domain.payment.gateway.PgBalanceApi;
import com.ralrobex.domain.payment.l2.PaymentOption;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wallet list's Amazon Pay row follows the Amazon Pay balance: linked only when it is known. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmazonBalanceUseCaseTest {
    /**
     * Server reply: amazon_pay marked configured with no details, and CITRUSPAY configured with
     * balance 50.0.
     */
    private static final String OPTIONS = "{\"code\":2000,\"data\":{\"paymentOptions\":["
            + "{\"paymentMode\":\"WALLET\",\"paymentGateway\":\"amazon_pay\",\"configured\":true},"
            + "{\"paymentMode\":\"WALLET\",\"paymentGateway\":\"CITRUSPAY\",\"configured\":true,\"details\":{\"balance\":50.0}}]}}";

    @After
    public void unpaid() {
        AmazonPay.setTestAnswers(null, null);
    }

    private PgGetBalanceResponse balances() {
        PgBalanceApi server = () -> Observable.just(new Gson().fromJson(OPTIONS, PgGetBalanceResponse.class));
        // A server lambda returning the fixed reply, and a real balance source reading the
        // AmazonPay answers.
        AmazonBalanceUseCase useCase = new AmazonBalanceUseCase(null, null, server,
                new SilentPayBalanceSource(RuntimeEnvironment.getApplication()));
        AmazonBalanceUseCase.AmazonBalanceParams params = new AmazonBalanceUseCase.AmazonBalanceParams();
        params.amount = "40";
        return useCase.buildUseCaseObservable(params).blockingFirst();
    }

    @Test
    public void unlinkedAmazonPayIsNotConfigured() {
        PaymentOption amazon = balances().getData().getPaymentOptions().get(0);
        // The server's configured=true is overridden, since no balance is known.
        assertFalse(amazon.isConfigured());
    }

    @Test
    public void linkedAmazonPayShowsItsBalanceAndOtherWalletsKeepTheirs() {
        Bundle balance = new Bundle();
        balance.putString(GetBalanceResponse.KEY, "{\"amount\":\"120.0\",\"currencyCode\":\"INR\"}");
        AmazonPay.setTestAnswers(balance, null);

        PgGetBalanceResponse response = balances();
        PaymentOption amazon = response.getData().getPaymentOptions().get(0);
        assertTrue(amazon.isConfigured());
        // The balance 120.0 comes from the AmazonPay answer, since the server sent no details for
        // this row.
        assertEquals(120.0f, amazon.getDetails().getBalance(), 0f);
        // The CITRUSPAY row keeps the server's 50.0.
        assertEquals(50.0f, response.getData().getPaymentOptions().get(1).getDetails().getBalance(), 0f);
    }
}
