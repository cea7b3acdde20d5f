/*
 * Dagger-style factory for PlannerResultSelection: create() hands out one shared factory, and
 * every get() builds a new selection through newInstance().
 */
package com.ralrobex.lanneno.planner.result;

import dagger.internal.Factory;

public final class PlannerResultSelection_Factory implements Factory<PlannerResultSelection> {
  /**
   * A single factory instance is enough because it holds no state.
   */
  private static final PlannerResultSelection_Factory INSTANCE = new PlannerResultSelection_Factory();

  @Override  
  public PlannerResultSelection get() {  
    return newInstance();
  }

  public static Factory<PlannerResultSelection> create() {  
    return INSTANCE;
  }

  public PlannerResultSelection newInstance() {  
    return new PlannerResultSelection();
  }
}
