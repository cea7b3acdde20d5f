/*
 * Injection component for the planner result screens: one inject method per activity, plus a
 * builder type tied to this component through ComponentBuilder.
 */
package com.ralrobex.lanneno.planner.di;

import com.ralrobex.di.BaseComponent;
import com.ralrobex.di.ComponentBuilder;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultActivity;
import com.ralrobex.lanneno.planner.result2.ProfilePlannerResultDetailsActivity;

public interface PlannerComponent extends BaseComponent {

  void inject(ProfilePlannerResultActivity profilePlannerResultActivity);

  void inject(ProfilePlannerResultDetailsActivity testActivity);

  interface PlannerComponentBuilder extends ComponentBuilder<PlannerComponent> {

  }
}
