/*
 * Dagger factory that builds TicketInfoCacheImpl from a Context provider. get creates a new
 * instance on every call, asking the provider for the context each time, and
 * newTicketInfoCacheImpl builds one directly from a given context.
 */
package com.lanneno.datasync.metrofare;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

/**
 * Creates instances of {@link TicketInfoCacheImpl}.
 */
public final class TicketInfoCacheImpl_Factory implements Factory<TicketInfoCacheImpl> {
  private final Provider<Context> contextProvider;

  public TicketInfoCacheImpl_Factory(Provider<Context> contextProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails later,
    // when get calls it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override public TicketInfoCacheImpl get() {
    return new TicketInfoCacheImpl(contextProvider.get());
  }

  public static Factory<TicketInfoCacheImpl> create(Provider<Context> contextProvider) {
    return new TicketInfoCacheImpl_Factory(contextProvider);
  }

  /** Generated. Proxies calls to the class's @Inject-annotated constructor. */
  public static TicketInfoCacheImpl newTicketInfoCacheImpl(Context context) {
    return new TicketInfoCacheImpl(context);
  }
}
