/*
 * Dagger factory that builds a LogQueue from a provided LogWorker; through the LogQueue
 * constructor, each get call also starts a new worker thread.
 */
package com.ralrobex.shipper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogQueueFactory implements Factory<LogQueue> {
  private final Provider<LogWorker> workerProvider;

  public LogQueueFactory(Provider<LogWorker> workerProvider) {
    assert workerProvider != null;
    this.workerProvider = workerProvider;
  }

  @Override
  public LogQueue get() {
    return new LogQueue(workerProvider.get());
  }

  public static Factory<LogQueue> create(Provider<LogWorker> workerProvider) {
    return new LogQueueFactory(workerProvider);
  }
}
