/*
 * Hands ScRefundReasonActivity a RefundReasonViewModel: create or the constructor captures one
 * Provider, and each injectMembers call writes that provider's get() result into the activity's
 * viewModel field.
 */
package com.lanneno.supportcenter.view.activities;

import com.lanneno.supportcenter.view.presenter.RefundReasonViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScRefundReasonActivity_MembersInjector implements MembersInjector<ScRefundReasonActivity> {
  private final Provider<RefundReasonViewModel> viewModelProvider;

  /**
   * The null check is an assert, so it is skipped unless assertions are enabled; a null provider
   * would then only surface when injectMembers calls get().
   */
  public ScRefundReasonActivity_MembersInjector(Provider<RefundReasonViewModel> viewModelProvider) {  
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ScRefundReasonActivity> create(Provider<RefundReasonViewModel> viewModelProvider) {    return new ScRefundReasonActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ScRefundReasonActivity instance) {    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModel = viewModelProvider.get();
  }
}
