/*
 * Fills four fields of ScMetroRefundReasonActivity (refundViewModel, dataHolder, supportRepository
 * and userProfile) from four Providers given to the constructor or to create. Nothing is fetched
 * at construction. Each injectMembers call asks every provider once, in a fixed order, and assigns
 * the results straight into the activity's fields, so those fields must stay non-private.
 */
package com.lanneno.supportcenter.view.activities;

import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.view.presenter.RefundDetailsViewModel;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.supportcenter.SupportCenterNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScMetroRefundReasonActivity_MembersInjector implements MembersInjector<ScMetroRefundReasonActivity> {
  private final Provider<RefundDetailsViewModel> viewModelProvider;
  private final Provider<ScDataHolder> dataHolderProvider;
  private final Provider<SupportCenterNavigator> supportServiceProvider;
  private final Provider<UserProfileManager> userProfileProvider;
  public ScMetroRefundReasonActivity_MembersInjector(Provider<RefundDetailsViewModel> viewModelProvider,
                        Provider<ScDataHolder> dataHolderProvider,
                        Provider<SupportCenterNavigator> supportServiceProvider,
                        Provider<UserProfileManager> userProfileProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, as a NullPointerException when injectMembers calls get().
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
    assert dataHolderProvider != null;
    this.dataHolderProvider = dataHolderProvider;
    assert supportServiceProvider != null;
    this.supportServiceProvider = supportServiceProvider;
    assert userProfileProvider != null;
    this.userProfileProvider = userProfileProvider;
  }

  public static MembersInjector<ScMetroRefundReasonActivity> create(Provider<RefundDetailsViewModel> viewModelProvider,
      Provider<ScDataHolder> dataHolderProvider, Provider<SupportCenterNavigator> supportServiceProvider, Provider<UserProfileManager> userProfileProvider) {    return new ScMetroRefundReasonActivity_MembersInjector(viewModelProvider, dataHolderProvider, supportServiceProvider, userProfileProvider);
  }

  /**
   * A null instance throws before any provider is called. The navigator provider fills the field
   * named supportRepository. If a provider throws partway through, the fields assigned before it
   * stay set.
   */
  @Override
  public void injectMembers(ScMetroRefundReasonActivity instance) {    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.refundViewModel = viewModelProvider.get();
    instance.dataHolder = dataHolderProvider.get();
    instance.supportRepository = supportServiceProvider.get();
    instance.userProfile = userProfileProvider.get();
  }
}
