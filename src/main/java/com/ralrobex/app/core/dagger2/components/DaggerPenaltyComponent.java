/*
 * Builds the object graph behind PenaltyComponent. The Builder collects a PenaltyModule and a
 * BaseActivityComponent, and build() rejects either one if it is missing. The constructor then
 * wires every provider once in initialize. The company provider is wrapped in DoubleCheck, so one
 * Agency2 is shared by both use cases and the activity. Three nested providers pull the
 * repository, executor and scheduler from the BaseActivityComponent on each get(), and inject()
 * hands the activity to the generated members injector.
 */
package com.ralrobex.app.core.dagger2.components;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import com.ralrobex.app.activity.PenaltyActivity;
import com.ralrobex.app.activity.PenaltyActivityMembersInjector;
import com.ralrobex.app.core.dagger2.modules.PenaltyModule;
import com.ralrobex.app.core.dagger2.modules.PenaltyModule_GetCompanyFactory;
import com.ralrobex.app.penalty.PenaltyStatusHandlerFactory;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.repository.ObservableEntityQuery;
import com.ralrobex.domain.slab.FetchListMembersInjector;
import com.ralrobex.domain.slab.FetchListUseCase;
import com.ralrobex.domain.slab.FetchListUseCaseFactory;
import com.ralrobex.domain.slab.PriceUseCase;
import com.ralrobex.domain.slab.PriceUseCaseFactory;
import com.ralrobex.domain.slab.PriceUseCaseMembersInjector;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.valrebex.di.BaseActivityComponent;
import com.valrebex.lanneno.dl.mapper.StopMapperFactory;
import com.valrebex.lanneno.dl.ticket.StopListPresenter;
import com.valrebex.lanneno.dl.ticket.StopListPresenterFactory;

import javax.inject.Provider;

public final class DaggerPenaltyComponent implements PenaltyComponent {
    /**
     * Set through DoubleCheck in initialize, so every consumer gets the same Agency2.
     */
    private Provider<Agency2> getCompanyProvider;

    private MembersInjector<PenaltyActivity> penaltyActivityMembersInjector;

    private Provider<StopListPresenter> stopsPresenterProvider;

    private Provider<FetchListUseCase> getStopsListProvider;

    private MembersInjector<FetchListUseCase> getStopsListMembersInjector;
    /**
     * These three are instances of the nested provider classes below; they do not cache, so each
     * get() asks the BaseActivityComponent again.
     */
    private Provider<ObservableEntityQuery> stopRepositoryProvider;
    private Provider<ThreadExecutor> threadExecutorProvider;
    private Provider<SchedulerProvider> postExecutionThreadProvider;
    /**
     * Members injector and provider for PriceUseCase, paired the same way as the FetchListUseCase
     * pair above.
     */
    private MembersInjector<PriceUseCase> fetchStopByIdUseCaseMembersInjector;
    private Provider<PriceUseCase> fetchStopByIdUseCaseProvider;

    private DaggerPenaltyComponent(Builder builder) {
        // The assert runs only when JVM assertions are enabled; build() is the only caller and
        // always passes its own Builder.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here because later assignments read earlier fields. The company provider must
     * exist before both members injectors, and the three application-level providers before the
     * two use case factories. Moving an assignment below its reader would pass null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // DoubleCheck caches the first Agency2 returned by the module factory.
        this.getCompanyProvider =
                dagger.internal.DoubleCheck.provider(PenaltyModule_GetCompanyFactory.create(builder.penaltyModule));
        // The FetchListUseCase members injector gets the company; its factory below receives that
        // injector plus the three application-level providers.
        this.getStopsListMembersInjector = FetchListMembersInjector.create(getCompanyProvider);
        this.stopRepositoryProvider = new StopRepositoryProvider(builder.applicationComponent);
        this.threadExecutorProvider = new ThreadExecutorProvider(builder.applicationComponent);
        this.postExecutionThreadProvider =
                new PostExecutionThreadProvider(builder.applicationComponent);
        this.getStopsListProvider =
                FetchListUseCaseFactory.create(
                        getStopsListMembersInjector,
                        stopRepositoryProvider,
                        threadExecutorProvider,
                        postExecutionThreadProvider);
        this.fetchStopByIdUseCaseMembersInjector =
                PriceUseCaseMembersInjector.create(getCompanyProvider);
        // Same four-argument shape as the FetchListUseCase factory, reached through a different
        // static method name.
        this.fetchStopByIdUseCaseProvider =
                PriceUseCaseFactory.newPriceUseCaseFactory(
                        fetchStopByIdUseCaseMembersInjector,
                        stopRepositoryProvider,
                        threadExecutorProvider,
                        postExecutionThreadProvider);
        // The presenter provider needs both use case providers and the stop mapper provider, so it
        // is assigned after them.
        this.stopsPresenterProvider =
                StopListPresenterFactory.newInstance(
                        getStopsListProvider, fetchStopByIdUseCaseProvider, StopMapperFactory.provider());
        // Assigned last because it needs the presenter provider; it also gets the shared company
        // provider and the penalty status handler factory.
        this.penaltyActivityMembersInjector =
                PenaltyActivityMembersInjector.create(
                        getCompanyProvider, PenaltyStatusHandlerFactory.getFactory(), stopsPresenterProvider);
    }

    @Override
    public void inject(PenaltyActivity penaltyActivity) {
        // Fills the activity's members using the providers set up in initialize.
        penaltyActivityMembersInjector.injectMembers(penaltyActivity);
    }

    public static final class Builder {
        private PenaltyModule penaltyModule;
        private BaseActivityComponent applicationComponent;

        private Builder() {
        }

        /**
         * Both inputs are required; each check names the missing type by its canonical class name.
         */
        public PenaltyComponent build() {
            if (penaltyModule == null) {
                throw new IllegalStateException(PenaltyModule.class.getCanonicalName()
                        + " must be set");
            }
            if (applicationComponent == null) {
                throw new IllegalStateException(BaseActivityComponent.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerPenaltyComponent(this);
        }

        public Builder penaltyModule(PenaltyModule penaltyModule) {
            // checkNotNull throws NullPointerException on null, so a null argument fails here
            // rather than at build().
            this.penaltyModule = Preconditions.checkNotNull(penaltyModule);
            return this;
        }

        public Builder applicationComponent(BaseActivityComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }

    /**
     * Adapts a BaseActivityComponent accessor to Provider; the ObservableEntityQuery comes from
     * getTicketRepository.
     */
    private static class StopRepositoryProvider implements Provider<ObservableEntityQuery> {
        private final BaseActivityComponent applicationComponent;

        StopRepositoryProvider(BaseActivityComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public ObservableEntityQuery get() {
            // A null from the component method throws NullPointerException with the message below
            // instead of reaching a consumer.
            return Preconditions.checkNotNull(
                    applicationComponent.getTicketRepository(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ThreadExecutorProvider implements Provider<ThreadExecutor> {
        private final BaseActivityComponent applicationComponent;

        ThreadExecutorProvider(BaseActivityComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        /**
         * Returns whatever getPreferencesStore gives as the ThreadExecutor, checked for null the
         * same way.
         */
        @Override
        public ThreadExecutor get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getPreferencesStore(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class PostExecutionThreadProvider implements Provider<SchedulerProvider> {
        private final BaseActivityComponent applicationComponent;

        PostExecutionThreadProvider(BaseActivityComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        /**
         * Returns whatever getSettingsStore gives as the SchedulerProvider, checked for null the
         * same way.
         */
        @Override
        public SchedulerProvider get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getSettingsStore(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
