/*
 * Fills the user field of an already constructed RefreshUseCase with an Agency2 taken from the
 * stored provider. injectMembers and injectDetailUseCase do the same work, and create only wraps
 * the constructor.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.domain.agency.Agency2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailUseCaseMembersInjector implements MembersInjector<RefreshUseCase> {
	private final Provider<Agency2> sessionProvider;
	
	
	public DetailUseCaseMembersInjector(Provider<Agency2> sessionProvider)	{
		assert sessionProvider != null;
		this.sessionProvider = sessionProvider;
	}
	
	@Override public void injectMembers(RefreshUseCase instance)	{
		injectDetailUseCase(instance);
	}
	
	public static MembersInjector<RefreshUseCase> create(Provider<Agency2> sessionProvider)	{
		return new DetailUseCaseMembersInjector(sessionProvider);
	}
	
	
	/**
	 * A null instance is rejected with an explicit exception before the provider is touched. The
	 * provider is queried on every call, so injecting the same object twice overwrites the field.
	 */
	public void injectDetailUseCase(RefreshUseCase instance)	{
		if(instance == null)	{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.user = sessionProvider.get();
	}
}
