/*
 * Creates a PlannerSummaryService through D2AppM.getPlannerSummary, passing the provided Context.
 * Each get() constructs a new service, because neither this factory nor the module method keeps
 * one.
 */
package com.ralrobex.app.core.dagger2.D2App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.ralrobex.app.planner.PlannerSummaryService;

import javax.inject.Provider;

public final class D2AppM_GetPlannerSummaryFactory implements Factory<PlannerSummaryService> {
  private final D2AppM module;

  private final Provider<Context> applicationContextProvider;

  public D2AppM_GetPlannerSummaryFactory(D2AppM module, Provider<Context> applicationContextProvider) {
    assert module != null;
    this.module = module;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public PlannerSummaryService get() {
    // The provider is queried on every call. If the module ever returned null, this would throw a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.getPlannerSummary(applicationContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlannerSummaryService> create(D2AppM module, Provider<Context> applicationContextProvider) {
    return new D2AppM_GetPlannerSummaryFactory(module, applicationContextProvider);
  }
}
