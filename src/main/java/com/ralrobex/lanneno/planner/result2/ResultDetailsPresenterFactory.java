/*
 * Builds ResultDetailsPresenter objects for dependency injection. Each get call asks the providers
 * for a selection store and a detail use case, constructs a presenter with them and then runs the
 * members injector over the new instance, so constructor arguments and any injected members are
 * both supplied here. create is a static shortcut for the constructor.
 */
package com.ralrobex.lanneno.planner.result2;

import com.ralrobex.domain.planner.usecase.ProfilePlannerDetailUseCase;
import com.ralrobex.lanneno.planner.result.PlannerResultSelection;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Creates {@link ResultDetailsPresenter} instances with their members injected.
 */
public final class ResultDetailsPresenterFactory implements Factory<ResultDetailsPresenter> {
    private final MembersInjector<ResultDetailsPresenter> presenterMembersInjector;
    private final Provider<PlannerResultSelection> plannerStoreProvider;
    private final Provider<ProfilePlannerDetailUseCase> detailUseCaseProvider;

    public ResultDetailsPresenterFactory(
            MembersInjector<ResultDetailsPresenter> presenterMembersInjector,
            Provider<PlannerResultSelection> plannerStoreProvider,
            Provider<ProfilePlannerDetailUseCase> detailUseCaseProvider) {
        // Active only with Java assertions enabled; otherwise a null provider shows up as a
        // failure in get.
        assert presenterMembersInjector != null;
        this.presenterMembersInjector = presenterMembersInjector;
        assert plannerStoreProvider != null;
        this.plannerStoreProvider = plannerStoreProvider;
        assert detailUseCaseProvider != null;
        this.detailUseCaseProvider = detailUseCaseProvider;
    }

    @Override
    public ResultDetailsPresenter get() {
        // Members are injected after construction, so the presenter's constructor cannot rely on
        // injected fields.
        return MembersInjectors.injectMembers(
                presenterMembersInjector,
                new ResultDetailsPresenter(plannerStoreProvider.get(), detailUseCaseProvider.get()));
    }

    public static Factory<ResultDetailsPresenter> create(
            MembersInjector<ResultDetailsPresenter> presenterMembersInjector,
            Provider<PlannerResultSelection> plannerStoreProvider,
            Provider<ProfilePlannerDetailUseCase> detailUseCaseProvider) {
        return new ResultDetailsPresenterFactory(
                presenterMembersInjector,
                plannerStoreProvider,
                detailUseCaseProvider);
    }
}
