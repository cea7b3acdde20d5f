/*
 * Creates StageSlabCalculation instances. It stores a MembersInjector and seven providers. Each
 * get pulls one value from every provider, passes them to the StageSlabCalculation constructor,
 * and runs the injector on the new object. Providers map to constructor slots by position rather
 * than by field name, so the order in provide is what wires each source. Nothing is cached;
 * whether instances share sources depends on the providers given.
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

public final class StageSlabCalculationFactory implements Factory<StageSlabCalculation> {
    private final MembersInjector<StageSlabCalculation> injector;
    /**
     * Supplies the slab list query that the stage mapper calls for each request.
     */
    private final Provider<ObservableListQuery> repositoryProvider;
    /**
     * Becomes primaryTable: its observeAll output is zipped as tables.primary, and the loader
     * itself is passed to createTicketFlow.
     */
    private final Provider<ObservableIntMapLoader> rateRepositoryProvider;
    /**
     * Becomes stageTable, whose getAll output is zipped as tables.stage and looked up by
     * params.index.
     */
    private final Provider<ObservableIntMapSource> slabRepositoryProvider;
    /**
     * Becomes rules, whose createTicketFlow runs after the stage mapper has produced a
     * Reservation.
     */
    private final Provider<TicketConfig> calculatorProvider;
    /**
     * Becomes namedTable, the source of fixed amounts that override the stage slab search.
     */
    private final Provider<ObservableStringMapSource> valueRepositoryProvider;
    /**
     * Executor handed to the UseCase base together with the scheduler below.
     */
    private final Provider<ThreadExecutor> schedulerProvider;
    private final Provider<SchedulerProvider> observeSchedulerProvider;

    public static Factory<StageSlabCalculation> create(
            MembersInjector<StageSlabCalculation> injector,
            Provider<ObservableListQuery> repositoryProvider,
            Provider<ObservableIntMapLoader> rateRepositoryProvider,
            Provider<ObservableIntMapSource> slabRepositoryProvider,
            Provider<TicketConfig> calculatorProvider,
            Provider<ObservableStringMapSource> valueRepositoryProvider,
            Provider<ThreadExecutor> schedulerProvider,
            Provider<SchedulerProvider> observeSchedulerProvider) {
        return new StageSlabCalculationFactory(injector, repositoryProvider, rateRepositoryProvider, slabRepositoryProvider, calculatorProvider, valueRepositoryProvider, schedulerProvider, observeSchedulerProvider);
    }

    @Override
    public StageSlabCalculation get() {
        return provide();
    }

    public StageSlabCalculationFactory(MembersInjector<StageSlabCalculation> injector,
                                       Provider<ObservableListQuery> repositoryProvider,
                                       Provider<ObservableIntMapLoader> rateRepositoryProvider,
                                       Provider<ObservableIntMapSource> slabRepositoryProvider,
                                       Provider<TicketConfig> calculatorProvider,
                 Provider<ObservableStringMapSource>   valueRepositoryProvider,
                        Provider<ThreadExecutor> schedulerProvider,
                    Provider<SchedulerProvider>    observeSchedulerProvider) {

        // Checked only when assertions are enabled; otherwise a null provider is stored and fails
        // when provide dereferences it.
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

    public StageSlabCalculation provide() {
        // Order must follow the constructor: list query, int map loader, int map source, ticket
        // config, string map source, executor, scheduler. The injector then runs on the finished
        // object.
        return MembersInjectors.injectMembers(injector, new StageSlabCalculation(repositoryProvider.get(),
                rateRepositoryProvider.get(), slabRepositoryProvider.get(), calculatorProvider.get(),
                valueRepositoryProvider.get(), schedulerProvider.get(), observeSchedulerProvider.get()));
    }
}
