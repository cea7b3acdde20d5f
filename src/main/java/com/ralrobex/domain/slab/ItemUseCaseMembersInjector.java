/*
 * Fills the user field of an already constructed ComputeValueUseCase with an Agency2 from the
 * stored provider. injectMembers delegates to injectItemUseCase, and create just wraps the
 * constructor.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.domain.agency.Agency2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItemUseCaseMembersInjector implements MembersInjector<ComputeValueUseCase> {
	private final Provider<Agency2> sessionProvider;
	
	
	public ItemUseCaseMembersInjector(Provider<Agency2> sessionProvider)	{
		assert sessionProvider != null;
		this.sessionProvider = sessionProvider;
	}
	
	@Override public void injectMembers(ComputeValueUseCase instance)	{
		injectItemUseCase(instance);
	}
	
	public static MembersInjector<ComputeValueUseCase> create(Provider<Agency2> sessionProvider)	{
		return new ItemUseCaseMembersInjector(sessionProvider);
	}
	
	
	/**
	 * A null target throws at once with an explicit message. Otherwise the provider is asked again
	 * on each call, so repeated injection replaces the field's previous value.
	 */
	public void injectItemUseCase(ComputeValueUseCase instance)	{
		if(instance == null)	{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.user = sessionProvider.get();
	}
}
