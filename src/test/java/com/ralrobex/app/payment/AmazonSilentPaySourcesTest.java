/*
 * Tests of the Amazon Pay balance source and the charge-status poller, both driven by answers set
 * on AmazonPay with setTestAnswers. The balance source turns a balance bundle into a token. The
 * poller turns a charge-status bundle into a PaymentRecord, or fails when none is given. Each test
 * sets its answers before building the source, and the @After method clears them again.
 */
package com.ralrobex.app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import amazonpay.silentpay.APayError;
import amazonpay.silentpay.AmazonPay;
import amazonpay.silentpay.GetBalanceResponse;
import amazonpay.silentpay.GetChargeStatusResponse;

import android.content.Context;
import android.os.Bundle;

import android.app.Application;

import com.ralrobex.domain.payment.model.PaymentRecord;

import io.reactivex.exceptions.CompositeException;
import com.ralrobex.domain.payment.model.PaymentToken2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Amazon Pay balance and charge-status sources, on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmazonSilentPaySourcesTest {
    /**
     * The Robolectric application, passed to each source as its context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        AmazonPay.setTestAnswers(null, null);
    }

    @Test
    public void balanceIsUnknownUntilTheAccountIsLinked() {
        // Without a balance answer the source still emits a token, "-1.0", meaning the balance is
        // unknown.
        PaymentToken2 unlinked = new SilentPayBalanceSource(context).requestToken(false, "seller").blockingFirst();
        assertEquals("-1.0", unlinked.getToken());

        Bundle balance = new Bundle();
        // The balance JSON inside the bundle: its amount string comes back as the token.
        balance.putString(GetBalanceResponse.KEY, "{\"amount\":\"250.5\",\"currencyCode\":\"INR\"}");
        AmazonPay.setTestAnswers(balance, null);
        PaymentToken2 linked = new SilentPayBalanceSource(context).requestToken(false, "seller").blockingFirst();
        assertEquals("250.5", linked.getToken());
    }

    @Test
    public void chargeStatusOfAPaidChargeIsItsRecord() {
        Bundle status = new Bundle();
        status.putString(GetChargeStatusResponse.KEY,
                "{\"transactionId\":\"T-9\",\"status\":\"SUCCESS\",\"amount\":\"40.0\",\"signature\":\"sig\"}");
        AmazonPay.setTestAnswers(null, status);

        // The request argument has the payload, key and iv form that the encrypt step returns.
        PaymentRecord record = new PaymentStatusPoller(context)
                .requestStatus("payload=p%3D1&key=k&iv=i", false).blockingFirst();

        assertEquals("T-9", record.getTransactionId());
        assertEquals("SUCCESS", record.getStatus());
        // The amount is only checked through toMap, under the key "amount".
        assertEquals("40.0", record.toMap().get("amount"));
        // The charge's signature is carried as the record's token.
        assertEquals("sig", record.getToken());
    }

    @Test
    public void anUncompletedChargeIsAnError() {
        try {
            // No charge-status answer is set here, so the poll has nothing to report and must
            // fail.
            new PaymentStatusPoller(context).requestStatus("payload=p&key=k&iv=i", false).blockingFirst();
            fail("an unpaid charge gave a record");
        } catch (CompositeException e) {
            // The presenter reads the SDK error as the first of these.
            assertTrue(e.getExceptions().get(0) instanceof APayError);
        }
    }
}
