/*
 * Looks up components and subcomponents by their Class key. Top-level components are registered
 * through set(). Legacy subcomponents are built lazily from the injected builder map and then
 * cached, while plain subcomponents come ready-made from an injected map. Assisted subcomponents
 * are built on demand by feeding payload objects into a builder through reflection, and
 * getAssistedSubcomponents only returns one after createAssistedSubcomponent has run for the same
 * class. The injected maps must be filled before any legacy or assisted lookup.
 */
package com.ralrobex.app.core.dagger2;

import android.content.Context;

import com.ralrobex.di.BaseComponent;
import com.ralrobex.di.Component;
import com.ralrobex.di.ComponentBuilder;
import com.ralrobex.di.Injector;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class MainInjector implements Injector
{
	/**
	 * Filled only by set(). A class that was never registered yields null from getComponents.
	 */
	HashMap<Class, Component>		components				= new HashMap<>();
	HashMap<Class, BaseComponent>	legacySubcomponents		= new HashMap<>();
	HashMap<Class, BaseComponent>	assistedSubComponents	= new HashMap<>();

	@Inject
	Context							appContext;

	@Inject
	Map<Class<? extends Object>, ComponentBuilder>	subcomponentBuilders;

	@Inject
	Map<Class<? extends Object>, BaseComponent>		subcomponents;

	@Inject
	public MainInjector()
	{
	}

	public <C> void set(Class<C> claz, Component component)
	{
		components.put(claz, component);
	}

	@Override
	public <C> C getComponents(Class<C> claz)
	{
		return claz.cast(components.get(claz));
	}

	public <SC> SC getLegacySubcomponents(Class<SC> sClass)
	{
		BaseComponent subcomponent = legacySubcomponents.get(sClass);
		if (subcomponent == null)
		{
			ComponentBuilder subcomponentBuilder = subcomponentBuilders.get(sClass);
			// The class must have an entry in subcomponentBuilders. After the first build, later
			// calls return the cached instance and never rebuild it.
			subcomponent = subcomponentBuilder.build();
			legacySubcomponents.put(sClass, subcomponent);
		}
		return sClass.cast(subcomponent);
	}

	@Override
	public <SC> SC getSubcomponents(Class<SC> sClass)
	{
		// The cast is unchecked, so a wrong class key surfaces as a ClassCastException at the
		// caller's assignment rather than here.
		return (SC) subcomponents.get(sClass);
	}

	@Override
	public <C, SC> void createAssistedSubcomponent(Class<C> cClass, Class<SC> scClass, Object... payloads)
	{
		try
		{
			Object subcomponentBuilder = subcomponentBuilders.get(scClass);
			Method[] methods = subcomponentBuilder.getClass().getMethods();
			int convertedArgCount = 0;
			// hand each payload to the first builder setter whose parameter type accepts it
			outer: for (Method method : methods)
			{
				String returnType = method.getReturnType().getName();
				// Only public methods whose return type name contains "Dagger" count as builder
				// setters. Other methods such as build() or those inherited from Object are
				// skipped.
				if (returnType.contains("Dagger"))
				{
					// For example, with two payloads, once two setters have each taken one, the
					// count equals 2 and the scan stops early.
					if (convertedArgCount == payloads.length)
						break outer;

					Class<?> paramType = method.getParameterTypes()[0];
					inner: for (Object payload : payloads)
					{
						if (paramType.isAssignableFrom(payload.getClass()))
						{
							method.setAccessible(true);
							method.invoke(subcomponentBuilder, payload);
							convertedArgCount++;
							break inner;
						}
					}
				}
			}

			// build() is looked up by name and cast to BaseComponent. Any reflective failure, or a
			// missing builder, is rethrown unchecked by the catch below.
			Method build = subcomponentBuilder.getClass().getMethod("build");
			build.setAccessible(true);
			BaseComponent subComponent = (BaseComponent) build.invoke(subcomponentBuilder);

			// A second call for the same class replaces the earlier subcomponent.
			assistedSubComponents.put(scClass, subComponent);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public <SC> SC getAssistedSubcomponents(Class<SC> scClass)
	{
		return (SC) assistedSubComponents.get(scClass);
	}
}
