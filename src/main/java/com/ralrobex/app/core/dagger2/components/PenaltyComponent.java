package com.ralrobex.app.core.dagger2.components;

import com.ralrobex.app.activity.PenaltyActivity;

/**
 * The only entry point: it fills PenaltyActivity's members from this component's graph.
 */
public interface PenaltyComponent {
  /**
   * Injects the penalty activity.
   *
   * @param penaltyActivity penalty activity to inject.
   */
  void inject(PenaltyActivity penaltyActivity);
}
