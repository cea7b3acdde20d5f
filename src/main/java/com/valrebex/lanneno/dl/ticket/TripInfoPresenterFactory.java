/*
 * Assembles TicketPresenter2 for Dagger in two phases: constructor injection from eight providers,
 * then field injection through the supplied MembersInjector. The constructor stores all nine
 * dependencies, asserting each is non-null, and newInstance only forwards to it. Each get
 * delegates to create, so every request yields a freshly constructed and injected presenter.
 */
package com.valrebex.lanneno.dl.ticket;

import com.ralrobex.app.trip.TripInfoUseCase;
import com.ralrobex.domain.slab.ComputeValueUseCase;
import com.ralrobex.domain.slab.FetchSlabUseCase;
import com.ralrobex.domain.slab.OrderUseCase;
import com.ralrobex.domain.slab.RefreshUseCase;
import com.valrebex.lanneno.dl.mapper.FareMapper;
import com.valrebex.lanneno.dl.mapper.RouteMapper;
import com.valrebex.lanneno.dl.mapper.TripInfoMapper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TripInfoPresenterFactory
        implements Factory<TicketPresenter2> {
    /**
     * Runs on the presenter after its constructor returns, filling fields that the constructor
     * does not set.
     */
    private final MembersInjector<TicketPresenter2>
            membersInjector;
    /**
     * Each provider feeds one TicketPresenter2 constructor argument, paired by position in create.
     * This FetchSlabUseCase provider supplies the first argument.
     */
    private final Provider<FetchSlabUseCase>
            tripInfoUseCase;
    private final Provider<RefreshUseCase> fareUseCase;
    private final Provider<ComputeValueUseCase>
            routeUseCase;
    private final Provider<OrderUseCase> stopsUseCase;
    private final Provider<TripInfoUseCase> appConfig;
    private final Provider<TripInfoMapper> tripInfoMapper;
    private final Provider<RouteMapper> routeMapper;
    private final Provider<FareMapper> fareMapper;

    @Override
    public TicketPresenter2 get() {
        return create();
    }

    public TripInfoPresenterFactory(
            MembersInjector<TicketPresenter2>
                    membersInjector,
            Provider<FetchSlabUseCase>
                    tripInfoUseCase,
            Provider<RefreshUseCase> fareUseCase,
            Provider<ComputeValueUseCase>
                    routeUseCase,
            Provider<OrderUseCase> stopsUseCase,
            Provider<TripInfoUseCase> appConfig,
            Provider<TripInfoMapper> tripInfoMapper,
            Provider<RouteMapper> routeMapper,
            Provider<FareMapper> fareMapper) {
        // The asserts take effect only with assertions enabled. Without them, a null provider
        // fails at the first create call instead.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert tripInfoUseCase != null;
        this.tripInfoUseCase = tripInfoUseCase;
        assert fareUseCase != null;
        this.fareUseCase = fareUseCase;
        assert routeUseCase != null;
        this.routeUseCase = routeUseCase;
        assert stopsUseCase != null;
        this.stopsUseCase = stopsUseCase;
        assert appConfig != null;
        this.appConfig = appConfig;
        assert tripInfoMapper != null;
        this.tripInfoMapper = tripInfoMapper;
        assert routeMapper != null;
        this.routeMapper = routeMapper;
        assert fareMapper != null;
        this.fareMapper = fareMapper;
    }

    /**
     * All eight providers are queried and the presenter is constructed first.
     * MembersInjectors.injectMembers then runs the members injector on it and returns that same
     * instance, so injected fields are not yet set inside the constructor. All eight parameter
     * types differ, so misordering these arguments fails to compile.
     */
    public TicketPresenter2 create() {
        return MembersInjectors.injectMembers(
                membersInjector,
                new TicketPresenter2(
                        tripInfoUseCase.get(),
                        fareUseCase.get(),
                        routeUseCase.get(),
                        stopsUseCase.get(),
                        appConfig.get(),
                        tripInfoMapper.get(),
                        routeMapper.get(),
                        fareMapper.get()));
    }

    /**
     * Static entry point that mirrors the constructor, taking the same arguments in the same
     * order.
     */
    public static Factory<TicketPresenter2>
    newInstance(
            MembersInjector<TicketPresenter2>
                    membersInjector,
            Provider<FetchSlabUseCase>
                    tripInfoUseCase,
            Provider<RefreshUseCase> fareUseCase,
            Provider<ComputeValueUseCase>
                    routeUseCase,
            Provider<OrderUseCase> stopsUseCase,
            Provider<TripInfoUseCase> appConfig,
            Provider<TripInfoMapper> tripInfoMapper,
            Provider<RouteMapper> routeMapper,
            Provider<FareMapper> fareMapper) {
        return new TripInfoPresenterFactory(
                membersInjector,
                tripInfoUseCase,
                fareUseCase,
                routeUseCase,
                stopsUseCase,
                appConfig,
                tripInfoMapper,
                routeMapper,
                fareMapper);
    }
}
