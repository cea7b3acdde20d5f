/*
 * Answers ticket queries by choosing a repository from a TicketRepositoryProvider by route index.
 * findByCode and calculate map their results to TicketInfoModel through TicketInfoMapper-based
 * functions, while getDistance returns the repository's Double stream unchanged.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.entity.mapper.TicketInfoMapper;
import com.ralrobex.data.lanneno.repository2.TicketRepositoryProvider;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.TicketInfoModel;
import com.ralrobex.domain.repository.ObservableScalarQuery;

import io.reactivex.Observable;

import javax.inject.Inject;

public class SignalRepository implements ObservableScalarQuery {
    private final TicketRepositoryProvider dataSource;
    private final TicketInfoMapper mapper;

    @Inject
    SignalRepository(TicketRepositoryProvider dataSource, TicketInfoMapper mapper) {
        this.dataSource = dataSource;
        this.mapper = mapper;
    }

    @Override
    public Observable<TicketInfoModel> findByCode(Agency2 agency, int routeIndex, String code) {
        return this.dataSource.createRepository(routeIndex).getTicket(agency, routeIndex, code).
                map(FindTicketInfoFunction.create(mapper));
    }

    @Override
    public Observable<TicketInfoModel> calculate(Agency2 agency, TicketInfoModel input) {

        // The route id selects which repository handles the calculation
        int routeIndex = Integer.parseInt(input.getRoute().getRouteId());
        // The parse runs when calculate is called, not on subscription. A non-numeric id such as
        // "A1" therefore throws NumberFormatException to the caller instead of reaching
        // subscribers, and an id of "12" passes 12 to createRepository.
        return this.dataSource.createRepository(routeIndex).
                getTicketByRequest(agency, input).map(CalculateTicketInfoFunction.create(mapper));
    }

    @Override
    public Observable<Double> getDistance(String code, Agency2 agency, int routeIndex, int stopIndex) {
        // Repository 0 is requested whatever routeIndex is; routeIndex is only forwarded to
        // getFare.
        return this.dataSource.createRepository(0).
        getFare(code, agency, routeIndex, stopIndex);
    }
}
