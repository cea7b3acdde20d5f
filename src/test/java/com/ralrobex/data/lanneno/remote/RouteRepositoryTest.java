package com.ralrobex.data.lanneno.remote;

import com.ralrobex.data.lanneno.exception.StopNotFoundException;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.Route2;
import com.ralrobex.domain.agency.Stop2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A trip is looked up on the route the request names, in the company's route asset. */
@RunWith(RobolectricTestRunner.class)
public class RouteRepositoryTest {

    @Test
    public void tripOnARouteNotInTheDataIsNotAnsweredWithRouteOne() {
        RouteRepository repository = new RouteRepository(RuntimeEnvironment.getApplication());
        Route2 request = new Route2("2");
        request.setStartStop(new Stop2("1"));
        request.setEndStop(new Stop2("3"));

        // the metro data holds only route 1
        repository.loadTrip(Agency2.RELIANCE_METRO, request).test()
                .assertNoValues()
                .assertError(StopNotFoundException.class);
    }
}
