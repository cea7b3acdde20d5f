/*
 * Factory that produces planner result view models on demand. It asks the use-case provider for a
 * use case and passes it, with the members injector, to PlannerModule.providePresenter.
 */
package com.ralrobex.lanneno.planner.di;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralrobex.domain.planner.usecase.ProfilePlannerUseCase;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultViewModel;

import javax.inject.Provider;

public final class PlannerPresenterFactory implements Factory<ProfilePlannerResultViewModel> {

  private final PlannerModule module;

  private final Provider<ProfilePlannerUseCase> useCaseProvider;

  private final MembersInjector<ProfilePlannerResultViewModel> presenterField;

  public PlannerPresenterFactory(PlannerModule module,
      Provider<ProfilePlannerUseCase> useCaseProvider,
      MembersInjector<ProfilePlannerResultViewModel> presenterField) {
    // These asserts reject null arguments only when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
    assert presenterField != null;
    this.presenterField = presenterField;
  }
  @Override
  public ProfilePlannerResultViewModel get() {
    // A new view model is built on every get(); a null from the module throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.providePresenter(useCaseProvider.get(), presenterField),
        "Cannot return null from a non-@Nullable @Provides method");
  }
  public static Factory<ProfilePlannerResultViewModel> create(PlannerModule module,
                                                              Provider<ProfilePlannerUseCase> useCaseProvider, MembersInjector<ProfilePlannerResultViewModel> presenterField) {
    // Static creator equivalent to calling the constructor.
    return new PlannerPresenterFactory(module, useCaseProvider, presenterField);
  }

}
