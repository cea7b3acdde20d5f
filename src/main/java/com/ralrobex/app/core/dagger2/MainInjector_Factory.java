/*
 * Creates a MainInjector with its no-argument constructor and then runs the members injector on
 * it. Instances therefore come back with the context and both subcomponent maps already set.
 */
package com.ralrobex.app.core.dagger2;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MainInjector_Factory implements Factory<MainInjector> {
  private final MembersInjector<MainInjector> mainInjectorMembersInjector;

  public MainInjector_Factory(MembersInjector<MainInjector> mainInjectorMembersInjector) {
    assert mainInjectorMembersInjector != null;
    this.mainInjectorMembersInjector = mainInjectorMembersInjector;
  }

  @Override
  public MainInjector get() {
    return MembersInjectors.injectMembers(mainInjectorMembersInjector, new MainInjector());
  }

  public static Factory<MainInjector> create(MembersInjector<MainInjector> mainInjectorMembersInjector) {
    return new MainInjector_Factory(mainInjectorMembersInjector);
  }
}
