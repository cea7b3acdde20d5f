/*
 * Gives ScPassSelectionActivity its RefundListViewModel by holding one Provider and assigning its
 * get() result to the activity's viewModel field whenever injectMembers runs.
 */
package com.lanneno.supportcenter.view.activities;

import com.lanneno.supportcenter.view.presenter.RefundListViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScPassSelectionActivity_MembersInjector implements MembersInjector<ScPassSelectionActivity> {
  private final Provider<RefundListViewModel> viewModelProvider;

  public ScPassSelectionActivity_MembersInjector(Provider<RefundListViewModel> viewModelProvider) {  
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ScPassSelectionActivity> create(Provider<RefundListViewModel> viewModelProvider) {    return new ScPassSelectionActivity_MembersInjector(viewModelProvider);
  }

  /**
   * A null activity raises NullPointerException. Otherwise get() runs once per injection, so a
   * second call on the same activity replaces viewModel with whatever the provider returns next.
   */
  @Override
  public void injectMembers(ScPassSelectionActivity instance) {    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModel = viewModelProvider.get();
  }
}
