/*
 * Builds StopListPresenter instances for Dagger. It keeps one Provider per constructor argument,
 * and on each get or create it pulls a value from every provider and passes them in constructor
 * order. newInstance is a static shortcut to the constructor.
 */
package com.valrebex.lanneno.dl.ticket;

import com.ralrobex.domain.slab.FetchListUseCase;
import com.ralrobex.domain.slab.PriceUseCase;
import com.valrebex.lanneno.dl.mapper.StopMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StopListPresenterFactory implements Factory<StopListPresenter> {
    private final Provider<FetchListUseCase> getStopsUseCase;
    private final Provider<PriceUseCase> stopsByRouteUseCase;
    private final Provider<StopMapper> stopMapper;

    @Override
    public StopListPresenter get() {
        return create();
    }

    public StopListPresenterFactory(Provider<FetchListUseCase> getStopsUseCase,
                                    Provider<PriceUseCase> stopsByRouteUseCase,
                                    Provider<StopMapper> stopMapper) {
        // These asserts reject null providers only when the JVM runs with assertions enabled.
        // Otherwise a null provider surfaces at the first create call.
        assert getStopsUseCase != null;
        this.getStopsUseCase = getStopsUseCase;
        assert stopsByRouteUseCase != null;
        this.stopsByRouteUseCase = stopsByRouteUseCase;
        assert stopMapper != null;
        this.stopMapper = stopMapper;
    }

    /**
     * The providers are queried afresh on every call.
     */
    public StopListPresenter create() {
        return new StopListPresenter(
                getStopsUseCase.get(), stopsByRouteUseCase.get(), stopMapper.get());
    }

    public static Factory<StopListPresenter> newInstance(Provider<FetchListUseCase> getStopsUseCase,
                                                         Provider<PriceUseCase> stopsByRouteUseCase,
                                                         Provider<StopMapper> stopMapper) {
        return new StopListPresenterFactory(getStopsUseCase, stopsByRouteUseCase, stopMapper);
    }
}
