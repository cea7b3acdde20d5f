/*
 * Builds TicketRepositoryProvider for the injector. get() asks both providers for a value on every
 * call, so whether the context and trip source are shared is decided by those providers.
 */
package com.ralrobex.data.lanneno.repository2;

import android.content.Context;

import com.ralrobex.data.lanneno.remote.TripDetailSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TicketRepositoryProviderFactory
		implements Factory<TicketRepositoryProvider> {
	private final Provider<Context> contextProvider;
	private final Provider<TripDetailSource> tripDetailSourceProvider;
	public TicketRepositoryProviderFactory(
			Provider<Context> contextProvider,
			Provider<TripDetailSource> tripDetailSourceProvider) {
		// These asserts check only when assertions are enabled. Otherwise a null provider fails
		// with a NullPointerException in get().
		assert contextProvider != null;
		this.contextProvider = contextProvider;
		assert tripDetailSourceProvider != null;
		this.tripDetailSourceProvider = tripDetailSourceProvider;
	}
	@Override
	public TicketRepositoryProvider get() {
		return new TicketRepositoryProvider(
				contextProvider.get(), tripDetailSourceProvider.get());
	}
	/**
	 * Returns a new factory per call rather than a shared instance, since each factory holds its
	 * own providers.
	 */
	public static Factory<TicketRepositoryProvider> create(
			Provider<Context> contextProvider,
			Provider<TripDetailSource> tripDetailSourceProvider) {
		return new TicketRepositoryProviderFactory(
				contextProvider, tripDetailSourceProvider);
	}
}
