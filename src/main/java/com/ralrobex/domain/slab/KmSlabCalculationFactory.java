/*
 * Creates KmSlabCalculation instances. It stores a MembersInjector and seven providers. Each get
 * pulls one value from every provider, passes them to the KmSlabCalculation constructor, and runs
 * the injector on the result. Providers map to constructor slots by position, not by field name,
 * so a swapped argument in provide would compile wherever the types allow it. Nothing is cached;
 * reuse depends on the providers.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.agency.config.TicketConfig;
import com.ralrobex.domain.repository.ObservableIntMapLoader;
import com.ralrobex.domain.repository.ObservableIntMapSource;
import com.ralrobex.domain.repository.ObservableListQuery;
import com.ralrobex.domain.repository.ObservableStringMapSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KmSlabCalculationFactory implements Factory<KmSlabCalculation> {
    private final MembersInjector<KmSlabCalculation> injector;
    /**
     * Supplies the slab list query that createMapper's function calls once per request.
     */
    private final Provider<ObservableListQuery> repositoryProvider;
    /**
     * Becomes primaryTable: its observeAll output is zipped as tables.primary, and the loader
     * itself is passed to createTicketFlow.
     */
    private final Provider<ObservableIntMapLoader> rateRepositoryProvider;
    /**
     * Becomes stageTable, whose getAll output is zipped as tables.stage and indexed by
     * params.index.
     */
    private final Provider<ObservableIntMapSource> slabRepositoryProvider;
    /**
     * Becomes rules, whose createTicketFlow forms the last flatMap step after the slab mapper.
     */
    private final Provider<TicketConfig> calculatorProvider;
    /**
     * Becomes namedTable, the source of fixed amounts keyed by route and stops that bypass the
     * slab search.
     */
    private final Provider<ObservableStringMapSource> valueRepositoryProvider;
    /**
     * Executor handed to the UseCase base together with the scheduler below.
     */
    private final Provider<ThreadExecutor> schedulerProvider;
    private final Provider<SchedulerProvider> observeSchedulerProvider;

    public static Factory<KmSlabCalculation> create(
            MembersInjector<KmSlabCalculation> injector,
            Provider<ObservableListQuery> repositoryProvider,
            Provider<ObservableIntMapLoader> rateRepositoryProvider,
            Provider<ObservableIntMapSource> slabRepositoryProvider,
            Provider<TicketConfig> calculatorProvider,
            Provider<ObservableStringMapSource> valueRepositoryProvider,
            Provider<ThreadExecutor> schedulerProvider,
            Provider<SchedulerProvider> observeSchedulerProvider) {
        return new KmSlabCalculationFactory(injector, repositoryProvider, rateRepositoryProvider, slabRepositoryProvider, calculatorProvider, valueRepositoryProvider, schedulerProvider, observeSchedulerProvider);
    }

    @Override
    public KmSlabCalculation get() {
        return provide();
    }

    public KmSlabCalculationFactory(MembersInjector<KmSlabCalculation> injector,
                                    Provider<ObservableListQuery> repositoryProvider,
                                    Provider<ObservableIntMapLoader> rateRepositoryProvider,
                                    Provider<ObservableIntMapSource> slabRepositoryProvider,
                                    Provider<TicketConfig> calculatorProvider,
                 Provider<ObservableStringMapSource>   valueRepositoryProvider,
                        Provider<ThreadExecutor> schedulerProvider,
                    Provider<SchedulerProvider>    observeSchedulerProvider) {

        // Each check applies only when assertions are enabled; otherwise a null provider fails in
        // provide.
        assert injector != null;
        this.injector = injector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert rateRepositoryProvider != null;
        this.rateRepositoryProvider = rateRepositoryProvider;
        assert slabRepositoryProvider != null;
        this.slabRepositoryProvider = slabRepositoryProvider;
        assert calculatorProvider != null;
        this.calculatorProvider = calculatorProvider;
        assert valueRepositoryProvider != null;
        this.valueRepositoryProvider = valueRepositoryProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert observeSchedulerProvider != null;
        this.observeSchedulerProvider = observeSchedulerProvider;
    }

    public KmSlabCalculation provide() {
        // Order must follow the constructor: list query, int map loader, int map source, ticket
        // config, string map source, executor, scheduler.
        return MembersInjectors.injectMembers(injector, new KmSlabCalculation(repositoryProvider.get(),
                rateRepositoryProvider.get(), slabRepositoryProvider.get(), calculatorProvider.get(),
                valueRepositoryProvider.get(), schedulerProvider.get(), observeSchedulerProvider.get()));
    }
}
