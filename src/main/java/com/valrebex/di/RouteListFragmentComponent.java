/*
 * Injects a RouteListFragment with a RoutesAdapter whose Context comes from the parent
 * BaseActivityComponent. The Builder must get an ActivityModule and that parent before build, and
 * initialize turns them into providers that inject(fragment) reads through the generated members
 * injector.
 */
package com.valrebex.di;

import android.app.Activity;
import android.content.Context;

import com.valrebex.di.module.ActivityModule;
import com.valrebex.di.module.ActivityModuleActivityFactory;
import com.valrebex.di.module.DomainHolder;
import com.valrebex.lanneno.bt.view.adapter.RoutesAdapter;
import com.valrebex.lanneno.bt.view.fragment.RouteListFragment;
import com.valrebex.lanneno.bt.view.fragment.RouteListFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import com.valrebex.lanneno.bt.view.adapter.RoutesAdapterFactory;

public final class RouteListFragmentComponent implements TripComponentMarker {
  private Provider<Activity> getActivityProvider;

  private Provider<Context> contextProvider;

  private Provider<RoutesAdapter> provideTripListAdapterProvider;

  private MembersInjector<RouteListFragment> routeListFragmentMembersInjector;

  private RouteListFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call asks the adapter provider again, and since that provider is not scoped, every
   * injected fragment gets its own RoutesAdapter.
   */
  public void inject(RouteListFragment fragment) {
    routeListFragmentMembersInjector.injectMembers(fragment);
  }

  private void initialize(final Builder builder) {
    this.getActivityProvider = dagger.internal.DoubleCheck.provider(ActivityModuleActivityFactory.create(builder.activityModule));
    // Not cached here: each get() goes back to the parent's getContext.
    this.contextProvider = new ContextProvider(builder.component);
    // The no-op members injector means nothing is set into the adapter's fields after it is
    // constructed.
    this.provideTripListAdapterProvider =
        RoutesAdapterFactory.create(MembersInjectors.noOp(), contextProvider);
    this.routeListFragmentMembersInjector =
        RouteListFragment_MembersInjector.create(provideTripListAdapterProvider);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private BaseActivityComponent component;

    private Builder() {
    }

    /**
     * Required parts are checked only here, so a builder missing one fails at build with an
     * IllegalStateException naming the missing class, not at the setter.
     */
    public TripComponentMarker build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new RouteListFragmentComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * This method is deprecated and has no impact. It may be safely removed from calling code.
     */
    @Deprecated
    public Builder domainHolder(DomainHolder domainHolder) {
      // A null argument still throws here, even though the value is then dropped.
      Preconditions.checkNotNull(domainHolder);
      return this;
    }

    public Builder component(BaseActivityComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final BaseActivityComponent component;

    ContextProvider(BaseActivityComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
