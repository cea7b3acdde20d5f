/*
 * Tests of AgencyPaymentUseCase with three API lambdas: encrypt, status and agency payment. They
 * record what they receive. A charge with a signature is encrypted, re-checked through the status
 * API, and then paid with the re-checked record's values. A charge without one goes straight to
 * the agency. A missing charge is refused as the observable is built.
 */
package com.ralrobex.domain.payment.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrobex.domain.payment.gateway.AgencyPaymentMapApi;
import com.ralrobex.domain.payment.gateway.AmazonEncryptApi;
import com.ralrobex.domain.payment.gateway.StatusApi;
import com.ralrobex.domain.payment.l0.AmazonEncryptResponse;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.domain.payment.model.PaymentRecord;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Paying the agency from a wallet charge: a signed charge is re-checked first, an unsigned one is sent as is. */
public class AgencyPaymentUseCaseTest {
    /**
     * Encrypt and status calls in the order made, so the tests can check the sequence.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The map last sent to the agency API.
     */
    private Map<String, String> sent;

    private AgencyPaymentUseCase useCase() {
        AmazonEncryptApi encrypt = payload -> {
            calls.add("encrypt " + payload);
            AmazonEncryptResponse r = new AmazonEncryptResponse();
            r.data = r.new Data();
            // The encrypted message that the status API should receive next.
            r.data.message = "payload=enc&key=k&iv=i";
            return Observable.just(r);
        };
        StatusApi status = (txn, refresh) -> {
            calls.add("status " + txn);
            // The re-checked record: amount 40.0 and signature "sig2", which differs from the
            // charge's "sig".
            return Observable.just(new PaymentRecord("T-1", null, "40.0", "INR", null, null, "SUCCESS", null, "sig2"));
        };
        AgencyPaymentMapApi agency = map -> {
            sent = map;
            return Observable.just(new AgencyPaymentResponse());
        };
        return new AgencyPaymentUseCase(null, null, encrypt, status, agency);
    }

    @Test
    public void signedChargeIsEncryptedAndRecheckedBeforeTheAgencyIsPaid() {
        AgencyPaymentUseCase.AgencyPaymentParams params = new AgencyPaymentUseCase.AgencyPaymentParams();
        // The charge has the signature "sig" but no amount.
        params.chargeResponse = new PaymentRecord("T-1", null, null, null, null, null, "SUCCESS", null, "sig");
        useCase().buildUseCaseObservable(params).blockingFirst();

        assertEquals("encrypt transactionId=T-1&transactionIdType=TRANSACTION_ID", calls.get(0));
        assertEquals("status payload=enc&key=k&iv=i", calls.get(1));
        // Amount and signature come from the status record ("40.0", "sig2"), not from the original
        // charge.
        assertEquals("40.0", sent.get("amount"));
        assertEquals("sig2", sent.get("signature"));
    }

    @Test
    public void unsignedChargeGoesStraightToTheAgency() {
        AgencyPaymentUseCase.AgencyPaymentParams params = new AgencyPaymentUseCase.AgencyPaymentParams();
        params.chargeResponse = new PaymentRecord("T-2", null, null, null, null, null, "SUCCESS", null, null);
        useCase().buildUseCaseObservable(params).blockingFirst();

        // With no signature, neither encrypt nor status is called.
        assertEquals(0, calls.size());
        assertEquals("T-2", sent.get("transactionId"));
        assertNull(sent.get("signature"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingChargeIsRefused() {
        // Params with no charge throw while the observable is built, before any subscribe.
        useCase().buildUseCaseObservable(new AgencyPaymentUseCase.AgencyPaymentParams());
    }
}
