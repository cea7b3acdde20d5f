/*
 * Dagger factory that builds a LogWorker from five providers: the device id source, the logger,
 * the HTTP client, the EventStore and the JSON sender. Creating a worker has side effects: its
 * constructor reads the device id into a static field shared by all workers, and it calls setup on
 * the EventStore, opening the logs store with a 5000-event cap.
 */
package com.ralrobex.shipper;

import com.ralrobex.core.HttpClient2;
import com.ralrobex.core.JsonSender;
import com.ralrobex.core.Logger;
import com.ralrobex.core.StringSupplier;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogWorkerFactory implements Factory<LogWorker> {
  private final Provider<StringSupplier> deviceIdsProvider;
  private final Provider<Logger> loggerProvider;
  private final Provider<HttpClient2> networkProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<JsonSender> senderProvider;

  public LogWorkerFactory(
      Provider<StringSupplier> deviceIdsProvider,
      Provider<Logger> loggerProvider,
      Provider<HttpClient2> networkProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<JsonSender> senderProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is caught only
    // when get calls it.
    assert deviceIdsProvider != null;
    this.deviceIdsProvider = deviceIdsProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert eventStoreProvider != null;
    this.eventStoreProvider = eventStoreProvider;
    assert senderProvider != null;
    this.senderProvider = senderProvider;
  }

  @Override
  public LogWorker get() {
    // Arguments follow the order of the LogWorker constructor. Each get asks every provider again
    // and returns a new worker, which LogQueue then starts on its own thread.
    return new LogWorker(
        deviceIdsProvider.get(),
        loggerProvider.get(),
        networkProvider.get(),
        eventStoreProvider.get(),
        senderProvider.get());
  }

  public static Factory<LogWorker> create(
      Provider<StringSupplier> deviceIdsProvider,
      Provider<Logger> loggerProvider,
      Provider<HttpClient2> networkProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<JsonSender> senderProvider) {
    return new LogWorkerFactory(
        deviceIdsProvider, loggerProvider, networkProvider, eventStoreProvider, senderProvider);
  }
}
