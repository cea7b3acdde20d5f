/*
 * Exposes ProviderModule.provideSupportCenterScreen through dagger's Factory interface. get and
 * provide do the same thing: they ask the module for a new SupportCenterScreen and throw a
 * NullPointerException with the message if it is null.
 */
package com.lanneno.supportcenter.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.lanneno.supportcenter.view.SupportCenterScreen;

public final class SupportCenterViewFactory implements Factory<SupportCenterScreen> {

	private final ProviderModule module;

	public SupportCenterViewFactory(ProviderModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public SupportCenterScreen get() {
		return provide();
	}

	public SupportCenterScreen provide() {
		return Preconditions.checkNotNull(module.provideSupportCenterScreen(),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<SupportCenterScreen> create(ProviderModule module) {
		return new SupportCenterViewFactory(module);
	}
}
