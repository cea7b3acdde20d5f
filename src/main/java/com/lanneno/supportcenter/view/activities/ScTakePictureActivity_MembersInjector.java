/*
 * Supplies ScTakePictureActivity with its data holder, navigator and RefundDialogViewModel. Three
 * Providers are stored at construction. injectMembers later takes one value from each and assigns
 * dataHolder, supportService and viewModel directly on the activity, where those fields are
 * public.
 */
package com.lanneno.supportcenter.view.activities;

import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.view.presenter.RefundDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScTakePictureActivity_MembersInjector implements MembersInjector<ScTakePictureActivity> {
  private final Provider<ScDataHolder> dataHolderProvider;
  private final Provider<SupportCenterNavigator> supportServiceProvider;
  private final Provider<RefundDialogViewModel> viewModelProvider;
  public ScTakePictureActivity_MembersInjector(Provider<ScDataHolder> dataHolderProvider,
                        Provider<SupportCenterNavigator> supportServiceProvider,
                        Provider<RefundDialogViewModel> viewModelProvider) {  
    // Each assert checks one provider only when assertions are enabled; without them a null
    // provider is stored and only fails at injection.
    assert dataHolderProvider != null;
    this.dataHolderProvider = dataHolderProvider;
    assert supportServiceProvider != null;
    this.supportServiceProvider = supportServiceProvider;
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ScTakePictureActivity> create(Provider<ScDataHolder> dataHolderProvider,
      Provider<SupportCenterNavigator> supportServiceProvider, Provider<RefundDialogViewModel> viewModelProvider) {    return new ScTakePictureActivity_MembersInjector(dataHolderProvider, supportServiceProvider, viewModelProvider);
  }

  /**
   * Throws NullPointerException for a null activity. The activity's onCreate binds viewModel to
   * its layout right after its inject call, so that field must be set by then.
   */
  @Override
  public void injectMembers(ScTakePictureActivity instance) {    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataHolder = dataHolderProvider.get();
    instance.supportService = supportServiceProvider.get();
    instance.viewModel = viewModelProvider.get();
  }
}
