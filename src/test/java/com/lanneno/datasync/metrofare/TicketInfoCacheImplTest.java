package com.lanneno.datasync.metrofare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrobex.data.lanneno.exception.TicketInfoNotFoundException;
import com.ralrobex.domain.agency.Agency2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

/**
 * Metro fares of a scanned code between two stations, from the Mumbai metro fare table that ships
 * in assets/metro/mumbai.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketInfoCacheImplTest {

    private Double fare(String code, int from, int to) {
        TestObserver<Double> observer = new TicketInfoCacheImpl(RuntimeEnvironment.getApplication())
                .get(code, Agency2.RELIANCE_METRO, from, to).test();
        observer.assertComplete();
        return observer.values().get(0);
    }

    @Test
    public void aScannedCodeGetsTheFareBetweenItsStations() {
        assertEquals(30.0, fare("1A7730", 1, 3), 0.001);
        assertEquals(20.0, fare("1A7731", 1, 2), 0.001);
    }

    @Test
    public void theCodesFirstDigitPicksTheFareType() {
        // digit 2 is fare type 2 in the digit code table: the return fare of the same trip
        assertEquals(55.0, fare("2B0001", 1, 3), 0.001);
    }

    @Test
    public void stationsWithNoFareAreReportedAsNotFound() {
        TestObserver<Double> observer = new TicketInfoCacheImpl(RuntimeEnvironment.getApplication())
                .get("1A7730", Agency2.RELIANCE_METRO, 2, 3).test();
        observer.assertNoValues();
        assertTrue(observer.errors().get(0) instanceof TicketInfoNotFoundException);
    }
}
