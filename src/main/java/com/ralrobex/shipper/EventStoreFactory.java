/*
 * Dagger factory that builds a new EventStore from the provided Store on each get call; the
 * EventStore constructor then registers itself as that Store's listener.
 */
package com.ralrobex.shipper;

import com.ralrobex.core.Store;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventStoreFactory implements Factory<EventStore> {
  private final Provider<Store> databaseProvider;

  public EventStoreFactory(Provider<Store> databaseProvider) {
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EventStore get() {
    return new EventStore(databaseProvider.get());
  }

  public static Factory<EventStore> create(Provider<Store> databaseProvider) {
    return new EventStoreFactory(databaseProvider);
  }
}
