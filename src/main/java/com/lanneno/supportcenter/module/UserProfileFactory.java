/*
 * Exposes ProviderModule.provideUserProfile as a dagger Factory of UserProfileManager. The module
 * builds a new manager on each call, so get returns a different instance each time; a null from
 * the module throws rather than being passed on.
 */
package com.lanneno.supportcenter.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.lanneno.paymentflow.userprofile.UserProfileManager;

public final class UserProfileFactory implements Factory<UserProfileManager> {

	private final ProviderModule module;

	public UserProfileFactory(ProviderModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public UserProfileManager get() {
		return provide();
	}

	public UserProfileManager provide() {
		return Preconditions.checkNotNull(module.provideUserProfile(),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<UserProfileManager> create(ProviderModule module) {
		return new UserProfileFactory(module);
	}
}
