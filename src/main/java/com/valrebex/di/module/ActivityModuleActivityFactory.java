/*
 * Adapts ActivityModule to a Factory: each get() asks the module for its Activity and throws a
 * NullPointerException if it is null. create() only wraps the constructor, and the assert runs
 * only when assertions are enabled.
 */
package com.valrebex.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModuleActivityFactory implements Factory<Activity> {
   private final ActivityModule module;

   public ActivityModuleActivityFactory(ActivityModule module) {
     assert module != null;
     this.module = module;
   }

   @Override
   public Activity get() {
     return Preconditions.checkNotNull(module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityModuleActivityFactory(module);
  }
}
