package com.lanneno.datasync.metrofare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.data.lanneno.entity.TicketInfo2;
import com.ralrobex.data.lanneno.exception.TicketInfoNotFoundException;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.dl.mapper.TripInfoMapper;
import com.valrebex.lanneno.dl.model.Route;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.TripInfo;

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

    /** The metro trip screen (TripStartFragment) asks again for the fare when the journey type changes. */
    @Test
    public void theTripScreensJourneyTypePicksTheFare() {
        Stop from = stop("1");
        Stop to = stop("3");
        Route route = new Route();
        route.setRouteId("2");
        route.setFromStop(from);
        route.setToStop(to);
        TripInfo trip = new TripInfo();
        trip.setFromStop(from);
        trip.setToStop(to);
        trip.setRoute(route);
        trip.setNumberOfTickets(1);
        trip.setFare(new FareEntity());
        // as TripStartFragment.setJourneyType puts it, then the presenter maps the trip for the cache
        trip.setItemSubType(TripInfo.ItemSubType.RETURN_JOURNEY);
        trip.getFare().setFareType(trip.getItemSubType().getFareType());

        TestObserver<TicketInfo2> observer = new TicketInfoCacheImpl(RuntimeEnvironment.getApplication())
                .get(Agency2.RELIANCE_METRO, new TripInfoMapper().toData(trip)).test();

        observer.assertComplete();
        assertEquals(55.0, observer.values().get(0).getFare().getAmount(), 0.001);
    }

    private static Stop stop(String stationId) {
        Stop stop = new Stop();
        stop.setBusStopsId(stationId);
        return stop;
    }

    @Test
    public void stationsWithNoFareAreReportedAsNotFound() {
        // the metro has no station 4, so the table has no fare to it
        TestObserver<Double> observer = new TicketInfoCacheImpl(RuntimeEnvironment.getApplication())
                .get("1A7730", Agency2.RELIANCE_METRO, 1, 4).test();
        observer.assertNoValues();
        assertTrue(observer.errors().get(0) instanceof TicketInfoNotFoundException);
    }
}
