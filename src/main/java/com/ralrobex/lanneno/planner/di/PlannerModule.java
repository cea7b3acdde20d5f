/*
 * Builds the planner result view model from the use case, then lets the MembersInjector fill its
 * injected fields, so those fields are set before the model is returned.
 */
package com.ralrobex.lanneno.planner.di;

import dagger.MembersInjector;

import com.ralrobex.domain.planner.usecase.ProfilePlannerUseCase;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultViewModel;

public class PlannerModule {

  public ProfilePlannerResultViewModel providePresenter(ProfilePlannerUseCase profilePlannerUseCase,
      MembersInjector<ProfilePlannerResultViewModel> presenterField) {
    ProfilePlannerResultViewModel presenter = new ProfilePlannerResultViewModel(profilePlannerUseCase);
    presenterField.injectMembers(presenter);
    return presenter;
  }
}
