package com.ralrobex.app.core.executor;

import dagger.internal.Factory;

/**
 * This class implements a {@link Factory} for {@link BackgroundExecutor} instances.
 */
public final class BackgroundExecutorFactory implements Factory<BackgroundExecutor> {

  private static final BackgroundExecutorFactory INSTANCE = new BackgroundExecutorFactory();

  @Override
  public BackgroundExecutor get() {
    // The factory is shared, but every call creates a separate executor with its own thread pool.
    return new BackgroundExecutor();
  }

  public static Factory<BackgroundExecutor> getInstance() {
    return INSTANCE;
  }
}
