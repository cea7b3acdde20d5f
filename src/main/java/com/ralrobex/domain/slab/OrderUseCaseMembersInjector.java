/*
 * Sets the session field of a constructed OrderUseCase from an Agency2 provider. injectMembers and
 * injectOrderUseCase perform the same single step, and create only calls the constructor.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.domain.agency.Agency2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderUseCaseMembersInjector implements MembersInjector<OrderUseCase> {
	private final Provider<Agency2> sessionProvider;
	
	
	public OrderUseCaseMembersInjector(Provider<Agency2> sessionProvider)	{
		assert sessionProvider != null;
		this.sessionProvider = sessionProvider;
	}
	
	@Override public void injectMembers(OrderUseCase instance)	{
		injectOrderUseCase(instance);
	}
	
	public static MembersInjector<OrderUseCase> create(Provider<Agency2> sessionProvider)	{
		return new OrderUseCaseMembersInjector(sessionProvider);
	}
	
	
	/**
	 * A null instance fails fast with an explicit message. The provider is queried each time, so
	 * injecting twice overwrites the field.
	 */
	public void injectOrderUseCase(OrderUseCase instance)	{
		if(instance == null)	{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.session = sessionProvider.get();
	}
}
