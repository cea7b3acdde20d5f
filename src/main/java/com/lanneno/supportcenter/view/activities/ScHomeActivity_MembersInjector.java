/*
 * Supplies ScHomeActivity with its HomeViewModel: the constructor keeps one Provider, and each
 * injectMembers call takes a value from it and writes it into the activity's viewModel field.
 */
package com.lanneno.supportcenter.view.activities;

import com.lanneno.supportcenter.view.presenter.HomeViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScHomeActivity_MembersInjector implements MembersInjector<ScHomeActivity> {
  private final Provider<HomeViewModel> viewModelProvider;

  public ScHomeActivity_MembersInjector(Provider<HomeViewModel> viewModelProvider) {  
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ScHomeActivity> create(Provider<HomeViewModel> viewModelProvider) {    return new ScHomeActivity_MembersInjector(viewModelProvider);
  }

  /**
   * A null activity is rejected with NullPointerException; otherwise get() is called again on
   * every injection, so injecting twice overwrites viewModel.
   */
  @Override
  public void injectMembers(ScHomeActivity instance) {    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModel = viewModelProvider.get();
  }
}
