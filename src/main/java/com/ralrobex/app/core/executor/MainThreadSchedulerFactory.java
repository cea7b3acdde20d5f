/*
 * Dependency-injection factory that builds a new MainThreadScheduler on each get, while
 * getInstance always returns the one stateless factory object.
 */
package com.ralrobex.app.core.executor;

import dagger.internal.Factory;

/**
 * This class implements a {@link Factory} for {@link MainThreadScheduler}.
 */
public final class MainThreadSchedulerFactory implements Factory<MainThreadScheduler> {

  private static final MainThreadSchedulerFactory INSTANCE = new MainThreadSchedulerFactory();

  @Override
  public MainThreadScheduler get() {
    return new MainThreadScheduler();
  }

  public static Factory<MainThreadScheduler> getInstance() {
    return INSTANCE;
  }
}
