/*
 * Dagger members injector that fills LannenoApplication's mainInjector and eventTracker fields
 * from two providers. injectMembers only delegates to injectFields, and create is a static factory
 * that builds the same object as the constructor.
 */
package com.lanneno.ui;

import com.ralrobex.app.core.dagger2.MainInjector;
import com.ralrobex.logger.EventLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects LannenoApplication's fields mainInjector and eventTracker, calling get() on each provider once per injectFields
 * call.
 */
public final class LannenoApplication_MembersInjector
  implements MembersInjector<LannenoApplication>
{
  private final Provider<EventLogger> loggerProvider;
  private final Provider<MainInjector> mainInjectorProvider;
  
  /**
   * The main injector provider comes first and the event logger provider second. The asserts
   * reject null providers only when Java assertions are enabled. With assertions off, a null
   * provider is stored and get() on it throws NullPointerException inside injectFields.
   */
  public LannenoApplication_MembersInjector(Provider<MainInjector> paramProvider, Provider<EventLogger> paramProvider1)
  {
    assert (paramProvider != null);
    this.mainInjectorProvider = paramProvider;
    assert (paramProvider1 != null);
    this.loggerProvider = paramProvider1;
  }
  
  @Override
  public void injectMembers(LannenoApplication paramLannenoApplication)
  {
    injectFields(paramLannenoApplication);
  }
  
  public static MembersInjector<LannenoApplication> create(Provider<MainInjector> paramProvider, Provider<EventLogger> paramProvider1)
  {
    return new LannenoApplication_MembersInjector(paramProvider, paramProvider1);
  }
  
  public void injectFields(LannenoApplication paramLannenoApplication)
  {
    if (paramLannenoApplication == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The main injector is assigned before the logger, so if the logger provider throws,
    // mainInjector is already set and eventTracker is not.
    paramLannenoApplication.mainInjector = this.mainInjectorProvider.get();
    paramLannenoApplication.eventTracker = this.loggerProvider.get();
  }
}
