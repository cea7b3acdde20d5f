/*
 * Builds the support-center dependency graph on two levels. The outer component owns one
 * ScDataHolder, created from ScDataHolderModule and shared by every subcomponent it hands out.
 * Each subcomponent is built from a ProviderModule and holds its own single navigator, user
 * profile manager, screen and view models. Its inject methods write these into the support-center
 * activities, TripStartActivity and TripPassCancelRefundClient. Callers get a component from
 * builder(), call subcomponentBuilder(), set a ProviderModule, build, and then inject.
 */
package com.lanneno.supportcenter.di;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import com.valrebex.lanneno.bt.view.activity.TripStartActivity;
import com.valrebex.lanneno.bt.view.activity.TripStartActivity_MembersInjector;
import com.lanneno.agency.metro.TripPassCancelRefundClient;
import com.lanneno.agency.metro.TripPassCancelRefundClient_MembersInjector;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.volleycode.RawResponseFactory;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.supportcenter.module.ScDataHolderFactory;
import com.lanneno.supportcenter.module.ScDataHolderModule;
import com.lanneno.supportcenter.module.SupportCenterFactory;
import com.lanneno.supportcenter.module.SupportCenterViewFactory;
import com.lanneno.supportcenter.module.UserProfileFactory;
import com.lanneno.supportcenter.view.SupportCenterScreen;
import com.lanneno.supportcenter.view.activities.ScHomeActivity;
import com.lanneno.supportcenter.view.activities.ScHomeActivity_MembersInjector;
import com.lanneno.supportcenter.view.activities.ScMetroRefundReasonActivity;
import com.lanneno.supportcenter.view.activities.ScMetroRefundReasonActivity_MembersInjector;
import com.lanneno.supportcenter.view.activities.ScPassSelectionActivity;
import com.lanneno.supportcenter.view.activities.ScPassSelectionActivity_MembersInjector;
import com.lanneno.supportcenter.view.activities.ScRefundReasonActivity;
import com.lanneno.supportcenter.view.activities.ScRefundReasonActivity_MembersInjector;
import com.lanneno.supportcenter.view.activities.ScRefundRequestSuccessActivity;
import com.lanneno.supportcenter.view.activities.ScRefundRequestSuccessActivity_MembersInjector;
import com.lanneno.supportcenter.view.activities.ScRefundSummaryActivity;
import com.lanneno.supportcenter.view.activities.ScRefundSummaryActivity_MembersInjector;
import com.lanneno.supportcenter.view.activities.ScTakePictureActivity;
import com.lanneno.supportcenter.view.activities.ScTakePictureActivity_MembersInjector;
import com.lanneno.supportcenter.view.presenter.HomeViewModel;
import com.lanneno.supportcenter.view.presenter.HomeViewModelFactory;
import com.lanneno.supportcenter.view.presenter.RefundDetailsViewModel;
import com.lanneno.supportcenter.view.presenter.RefundDetailsViewModelFactory;
import com.lanneno.supportcenter.view.presenter.RefundDialogViewModel;
import com.lanneno.supportcenter.view.presenter.RefundDialogViewModelFactory;
import com.lanneno.supportcenter.view.presenter.RefundListViewModel;
import com.lanneno.supportcenter.view.presenter.RefundListViewModelFactory;
import com.lanneno.supportcenter.view.presenter.RefundReasonViewModel;
import com.lanneno.supportcenter.view.presenter.RefundReasonViewModelFactory;
import com.lanneno.supportcenter.view.presenter.RefundSummaryViewModel;
import com.lanneno.supportcenter.view.presenter.SummaryViewModelFactory;

import javax.inject.Provider;

public final class DaggerSupportCenterComponent implements ScComponent {
  /**
   * Returns a fresh SubcomponentBuilderImpl on every get, so builders never share a module.
   */
  private Provider<com.lanneno.supportcenter.di.ScSubcomponent.Builder> refundRequestProvider;
  /**
   * DoubleCheck caches the first ScDataHolder, so all subcomponents from this component see the
   * same instance. Components built separately each get their own.
   */
  private Provider<ScDataHolder> dataHolderProvider;

  private DaggerSupportCenterComponent(Builder builder) {  
    // The assert runs only when assertions are enabled; the constructor is private, so
    // Builder.build is its only caller.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.refundRequestProvider = new Factory<ScSubcomponent.Builder>() {
      @Override
      public ScSubcomponent.Builder get() {
        return new SubcomponentBuilderImpl();
      }
    };

    this.dataHolderProvider = DoubleCheck.<ScDataHolder>provider(ScDataHolderFactory.create(builder.scDataHolderModule));
  }

  @Override
  public ScSubcomponent.Builder subcomponentBuilder() {
    // Each call yields a new builder, and subcomponents built from different builders do not share
    // navigators or view models.
    return refundRequestProvider.get();
  }

  /**
   * An inner class, so each builder and the subcomponent it produces stay tied to this component
   * and read its dataHolderProvider.
   */
  private final class SubcomponentBuilderImpl implements ScSubcomponent.Builder {
    private ProviderModule providerModule;

    @Override
    public ScSubcomponent.Builder providerModule(ProviderModule module){
      // A null module throws here at once rather than later at build.
      this.providerModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ScSubcomponent build() {
      // build refuses to run without a module, because every provider in SubcomponentImpl reads
      // from it.
      if (providerModule == null) {
        throw new IllegalStateException(ProviderModule.class.getCanonicalName() + " must be set");
      }
      return new SubcomponentImpl(this);
    }
  }

  private final class SubcomponentImpl implements ScSubcomponent {
    private Provider<SupportCenterNavigator> navigatorProvider;
    private Provider<UserProfileManager> userProfileProvider;
    private Provider<SupportCenterScreen> supportCenterScreenProvider;
    private Provider<HomeViewModel> homeViewModelProvider;
    private MembersInjector<ScHomeActivity> scHomeActivityMembersInjector;
    private Provider<RefundListViewModel> refundListViewModelProvider;
    private MembersInjector<ScPassSelectionActivity> scPassSelectionActivityMembersInjector;
    private Provider<RefundReasonViewModel> refundReasonViewModelProvider;
    private MembersInjector<ScRefundReasonActivity> scRefundReasonActivityMembersInjector;
    private Provider<RefundDialogViewModel> refundDialogViewModelProvider;
    private MembersInjector<ScTakePictureActivity> scTakePictureActivityMembersInjector;
    private Provider<RefundSummaryViewModel> refundSummaryViewModelProvider;
    private MembersInjector<ScRefundSummaryActivity> scRefundSummaryActivityMembersInjector;
    private Provider<RefundDetailsViewModel> refundDetailsViewModelProvider;
    private MembersInjector<ScMetroRefundReasonActivity> scMetroRefundReasonActivityMembersInjector;
    private MembersInjector<ScRefundRequestSuccessActivity> scRefundRequestSuccessActivityMembersInjector;

    private MembersInjector<TripStartActivity> tripStartActivityMembersInjector;

    private MembersInjector<TripPassCancelRefundClient> tripPassCancelRefundClientMembersInjector;

    private SubcomponentImpl(SubcomponentBuilderImpl builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SubcomponentBuilderImpl builder) {
      // Order matters here. Each view model factory receives the provider fields as they stand at
      // that moment, so the navigator, user profile and screen providers must be assigned first,
      // or those factories would capture null. DoubleCheck makes each of these a single instance
      // for the life of this subcomponent.
      this.navigatorProvider = DoubleCheck.<SupportCenterNavigator>provider(SupportCenterFactory.create(builder.providerModule));
      this.userProfileProvider = DoubleCheck.<UserProfileManager>provider(UserProfileFactory.create(builder.providerModule));
      this.supportCenterScreenProvider = DoubleCheck.<SupportCenterScreen>provider(SupportCenterViewFactory.create(builder.providerModule));
      // Members injection for view models is a no-op, so they receive only their factory-supplied
      // dependencies.
      this.homeViewModelProvider = DoubleCheck.<HomeViewModel>provider(HomeViewModelFactory.create(MembersInjectors.<HomeViewModel>noOp(), navigatorProvider, userProfileProvider, supportCenterScreenProvider));
      this.scHomeActivityMembersInjector = ScHomeActivity_MembersInjector.create(homeViewModelProvider);
      // Unlike the home model, the list, reason, summary and details models also receive the
      // component-wide data holder. Data written through one of them is visible to the others
      // built from the same component.
      this.refundListViewModelProvider = DoubleCheck.<RefundListViewModel>provider(RefundListViewModelFactory.create(MembersInjectors.<RefundListViewModel>noOp(), dataHolderProvider, navigatorProvider, supportCenterScreenProvider));
      this.scPassSelectionActivityMembersInjector = ScPassSelectionActivity_MembersInjector.create(refundListViewModelProvider);
      this.refundReasonViewModelProvider = DoubleCheck.<RefundReasonViewModel>provider(RefundReasonViewModelFactory.create(MembersInjectors.<RefundReasonViewModel>noOp(), navigatorProvider, dataHolderProvider, supportCenterScreenProvider));
      this.scRefundReasonActivityMembersInjector = ScRefundReasonActivity_MembersInjector.create(refundReasonViewModelProvider);
      this.refundDialogViewModelProvider = DoubleCheck.<RefundDialogViewModel>provider(RefundDialogViewModelFactory.create(MembersInjectors.<RefundDialogViewModel>noOp(), supportCenterScreenProvider));
      // The take-picture activity receives the data holder and navigator directly, alongside its
      // dialog view model.
      this.scTakePictureActivityMembersInjector = ScTakePictureActivity_MembersInjector.create(dataHolderProvider, navigatorProvider, refundDialogViewModelProvider);
      this.refundSummaryViewModelProvider = DoubleCheck.<RefundSummaryViewModel>provider(SummaryViewModelFactory.create(MembersInjectors.<RefundSummaryViewModel>noOp(), navigatorProvider, dataHolderProvider, supportCenterScreenProvider));
      // RawResponseFactory's provider is used as returned, not wrapped in DoubleCheck like the
      // others.
      this.scRefundSummaryActivityMembersInjector = ScRefundSummaryActivity_MembersInjector.create(refundSummaryViewModelProvider, dataHolderProvider, RawResponseFactory.getProvider(), navigatorProvider, userProfileProvider);
      this.refundDetailsViewModelProvider = DoubleCheck.<RefundDetailsViewModel>provider(RefundDetailsViewModelFactory.create(MembersInjectors.<RefundDetailsViewModel>noOp(), dataHolderProvider, supportCenterScreenProvider));
      this.scMetroRefundReasonActivityMembersInjector = ScMetroRefundReasonActivity_MembersInjector.create(refundDetailsViewModelProvider, dataHolderProvider, navigatorProvider, userProfileProvider);
      this.scRefundRequestSuccessActivityMembersInjector = ScRefundRequestSuccessActivity_MembersInjector.create(dataHolderProvider);
      // The two classes outside the support-center screens get only the shared data holder, plus
      // the navigator for TripPassCancelRefundClient.
      this.tripStartActivityMembersInjector = TripStartActivity_MembersInjector.create(dataHolderProvider);
      this.tripPassCancelRefundClientMembersInjector = TripPassCancelRefundClient_MembersInjector.create(dataHolderProvider, navigatorProvider);
    }

    @Override
    public void inject(ScHomeActivity activity) {
      // Fills the activity's injected members with the home view model; this has to happen before
      // the activity uses them.
      scHomeActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ScPassSelectionActivity activity) {
      scPassSelectionActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ScRefundReasonActivity activity) {
      scRefundReasonActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ScTakePictureActivity activity) {
      scTakePictureActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ScRefundSummaryActivity activity) {
      scRefundSummaryActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ScMetroRefundReasonActivity activity) {
      scMetroRefundReasonActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ScRefundRequestSuccessActivity activity) {
      scRefundRequestSuccessActivityMembersInjector.injectMembers(activity);
    }

      @Override
      public void inject(TripStartActivity tripStartActivity) {
          // Gives the trip start activity the same ScDataHolder instance the refund screens from
          // this component use.
          tripStartActivityMembersInjector.injectMembers(tripStartActivity);
      }

      @Override
      public void inject(TripPassCancelRefundClient tripPassCancelRefundClient) {
          // Injects the shared data holder and this subcomponent's single navigator into the
          // client.
          tripPassCancelRefundClientMembersInjector.injectMembers(tripPassCancelRefundClient);
      }
  }

  public static final class Builder {
    private ScDataHolderModule scDataHolderModule;

    private Builder() {
    }

    public ScComponent build() {
      // build supplies a new ScDataHolderModule when none is set, so the outer component can
      // always be built.
      if (scDataHolderModule == null) {
        this.scDataHolderModule = new ScDataHolderModule();
      }
      return new DaggerSupportCenterComponent(this);
    }
  }
}
