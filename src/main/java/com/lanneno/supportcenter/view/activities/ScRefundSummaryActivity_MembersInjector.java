/*
 * Fills five fields of ScRefundSummaryActivity from five Providers: viewModel, dataHolder,
 * attachment, supportRepository and userProfile. The constructor only checks and stores the
 * providers. The work happens in injectMembers, which calls each get() once per injection, in
 * declaration order, and writes the results directly into the activity. Because of that direct
 * access, those fields must stay non-private and keep their names.
 */
package com.lanneno.supportcenter.view.activities;

import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.view.presenter.RefundSummaryViewModel;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.volleycode.RawResponse;
import com.lanneno.supportcenter.SupportCenterNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScRefundSummaryActivity_MembersInjector implements MembersInjector<ScRefundSummaryActivity> {
  private final Provider<RefundSummaryViewModel> viewModelProvider;
  private final Provider<ScDataHolder> dataHolderProvider;
  /**
   * Supplies a RawResponse, which injectMembers stores in the activity's attachment field.
   */
  private final Provider<RawResponse> uploadRequestProvider;
  private final Provider<SupportCenterNavigator> supportServiceProvider;
  private final Provider<UserProfileManager> userProfileProvider;
  public ScRefundSummaryActivity_MembersInjector(Provider<RefundSummaryViewModel> viewModelProvider,
                        Provider<ScDataHolder> dataHolderProvider,
                        Provider<RawResponse> uploadRequestProvider,
                        Provider<SupportCenterNavigator> supportServiceProvider,
                        Provider<UserProfileManager> userProfileProvider) {  
    // The asserts take effect only with assertions enabled; without them a null provider is kept
    // and fails on the first injectMembers call.
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
    assert dataHolderProvider != null;
    this.dataHolderProvider = dataHolderProvider;
    assert uploadRequestProvider != null;
    this.uploadRequestProvider = uploadRequestProvider;
    assert supportServiceProvider != null;
    this.supportServiceProvider = supportServiceProvider;
    assert userProfileProvider != null;
    this.userProfileProvider = userProfileProvider;
  }

  public static MembersInjector<ScRefundSummaryActivity> create(Provider<RefundSummaryViewModel> viewModelProvider,
      Provider<ScDataHolder> dataHolderProvider, Provider<RawResponse> uploadRequestProvider, Provider<SupportCenterNavigator> supportServiceProvider, Provider<UserProfileManager> userProfileProvider) {    return new ScRefundSummaryActivity_MembersInjector(viewModelProvider, dataHolderProvider, uploadRequestProvider, supportServiceProvider, userProfileProvider);
  }

  /**
   * A null activity is rejected before any provider is called, so no field is half-filled in that
   * case. A provider that throws partway leaves the earlier fields set and the later ones
   * unchanged.
   */
  @Override
  public void injectMembers(ScRefundSummaryActivity instance) {    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModel = viewModelProvider.get();
    instance.dataHolder = dataHolderProvider.get();
    instance.attachment = uploadRequestProvider.get();
    instance.supportRepository = supportServiceProvider.get();
    instance.userProfile = userProfileProvider.get();
  }
}
