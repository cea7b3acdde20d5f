/*
 * Wraps ProviderModule.provideSupportCenter as a dagger Factory. Each get call goes through
 * provide, so each returns a new SupportCenterNavigator, and a null result throws with the given
 * message instead of being returned.
 */
package com.lanneno.supportcenter.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.lanneno.supportcenter.SupportCenterNavigator;

public final class SupportCenterFactory implements Factory<SupportCenterNavigator> {
	private final ProviderModule module;

	public SupportCenterFactory(ProviderModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public SupportCenterNavigator get() {
		return provide();
	}

	public SupportCenterNavigator provide() {
		return Preconditions.checkNotNull(module.provideSupportCenter(),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<SupportCenterNavigator> create(ProviderModule module) {
		return new SupportCenterFactory(module);
	}
}
