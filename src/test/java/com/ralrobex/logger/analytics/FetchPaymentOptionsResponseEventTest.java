package com.ralrobex.logger.analytics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The payment options response event reads back the counts it was given. */
public class FetchPaymentOptionsResponseEventTest {

    @Test
    public void bankAndSavedCardCountsReadBack() {
        FetchPaymentOptionsResponseEvent properties =
                EventFactory.getFetchPaymentOptionsResponseEvent(null).properties();
        properties.setBanks(3);
        properties.setSavedCards(2);

        assertEquals(3, properties.getBanks());
        assertEquals(2, properties.getSavedCards());
    }
}
