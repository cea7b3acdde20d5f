/*
 * Fills the session field of a constructed PriceUseCase with an Agency2 from the stored provider.
 * injectMembers delegates to injectPriceUseCase, and create only wraps the constructor.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.domain.agency.Agency2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PriceUseCaseMembersInjector implements MembersInjector<PriceUseCase> {
	private final Provider<Agency2> sessionProvider;
	
	
	public PriceUseCaseMembersInjector(Provider<Agency2> sessionProvider)	{
		assert sessionProvider != null;
		this.sessionProvider = sessionProvider;
	}
	
	@Override public void injectMembers(PriceUseCase instance)	{
		injectPriceUseCase(instance);
	}
	
	public static MembersInjector<PriceUseCase> create(Provider<Agency2> sessionProvider)	{
		return new PriceUseCaseMembersInjector(sessionProvider);
	}
	
	
	/**
	 * A null instance is rejected with an explicit exception. Because the provider is asked on
	 * every call, repeated injection replaces the session field.
	 */
	public void injectPriceUseCase(PriceUseCase instance)	{
		if(instance == null)	{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.session = sessionProvider.get();
	}
}
