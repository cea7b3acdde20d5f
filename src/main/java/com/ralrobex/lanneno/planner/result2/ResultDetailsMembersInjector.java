/*
 * Fills the presenter and plannerStore fields of a ProfilePlannerResultDetailsActivity from two
 * providers. The constructor and create only store the providers; each injectMembers call asks
 * both providers for a value, so whether instances are shared depends on those providers.
 */
package com.ralrobex.lanneno.planner.result2;

import com.ralrobex.lanneno.planner.result.PlannerResultSelection;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This class provides injection dependencies for
 * {@link ProfilePlannerResultDetailsActivity}
 */
public final class ResultDetailsMembersInjector
        implements MembersInjector<ProfilePlannerResultDetailsActivity>{
    private final Provider<ResultDetailsPresenter> presenterProvider;
    private final Provider<PlannerResultSelection> plannerStoreProvider;

    public ResultDetailsMembersInjector(
            Provider<ResultDetailsPresenter> presenterProvider,
            Provider<PlannerResultSelection> plannerStoreProvider) {
        // These asserts run only when Java assertions are enabled, so a null provider can
        // otherwise get through and fail later in injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert plannerStoreProvider != null;
        this.plannerStoreProvider = plannerStoreProvider;
    }

    public static MembersInjector<ProfilePlannerResultDetailsActivity>
    create(
            Provider<ResultDetailsPresenter> presenterProvider,
            Provider<PlannerResultSelection> plannerStoreProvider) {
        return new ResultDetailsMembersInjector(
                presenterProvider,
                plannerStoreProvider);
    }

    @Override
    public void injectMembers(ProfilePlannerResultDetailsActivity activity) {
        if (activity == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        // Writes the package-private fields directly, which requires this class to sit in the
        // activity's package.
        activity.presenter = this.presenterProvider.get();
        activity.plannerStore = this.plannerStoreProvider.get();
    }
}
