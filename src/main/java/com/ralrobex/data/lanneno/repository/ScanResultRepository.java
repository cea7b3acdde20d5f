/*
 * Serves stop and route queries by asking a StopRepositoryProvider for a repository and mapping
 * its Observable results from data-layer entities to domain types. StopMapper converts stops,
 * singly through StopFunction or as lists through StopListFunction. RouteMapper converts routes
 * through RouteFunction. No state is kept between calls beyond the three injected collaborators.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.entity.mapper.RouteMapper;
import com.ralrobex.data.lanneno.entity.mapper.StopMapper;
import com.ralrobex.data.lanneno.repository2.StopRepositoryProvider;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.Route2;
import com.ralrobex.domain.agency.Stop2;
import com.ralrobex.domain.repository.ObservableEntityQuery;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class ScanResultRepository implements ObservableEntityQuery {

    /**
     * createRepository is called once per query rather than being cached in this class.
     */
    private final StopRepositoryProvider dataSource;
    private final StopMapper mapper;
    private final RouteMapper entityMapper;

    /**
     * The constructor is package-private, so code outside the package obtains instances through
     * injection or ScanResultRepositoryFactory.
     */
    @Inject ScanResultRepository(StopRepositoryProvider dataSource,
                                 StopMapper mapper, RouteMapper entityMapper) {
        this.dataSource = dataSource;
        this.mapper = mapper;
        this.entityMapper = entityMapper;
    }

    @Override
    public Observable<List<Stop2>> listByRoute(Agency2 agency, int routeIndex) {
        // Upstream emits a List, which StopListFunction converts through StopMapper.toStops.
        return this.dataSource.createRepository().
                getStops(agency, routeIndex).map(StopListFunction.create(this.mapper));
    }

    @Override
    public Observable<Route2> getFare(Agency2 agency, Route2 trip) {
        // RouteFunction expects the data-layer Route2 from upstream.
        return this.dataSource.createRepository().
                getRoute(agency, trip).map(RouteFunction.create(this.entityMapper));
    }

    @Override
    public Observable<Stop2> getByIndex(Agency2 agency, int routeIndex, int stopIndex) {
        // StopFunction converts a single Stop2, not a list.
        return this.dataSource.createRepository().
                getNearestStop(agency, routeIndex, stopIndex).map(StopFunction.create(this.mapper));
    }
}
