/*
 * Sets the dataHolder field of ScRefundRequestSuccessActivity from a single Provider of
 * ScDataHolder; the provider is stored at construction and only queried when injectMembers runs.
 */
package com.lanneno.supportcenter.view.activities;

import com.lanneno.supportcenter.model.ScDataHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScRefundRequestSuccessActivity_MembersInjector implements MembersInjector<ScRefundRequestSuccessActivity> {
  private final Provider<ScDataHolder> dataHolderProvider;

  public ScRefundRequestSuccessActivity_MembersInjector(Provider<ScDataHolder> dataHolderProvider) {  
    assert dataHolderProvider != null;
    this.dataHolderProvider = dataHolderProvider;
  }

  public static MembersInjector<ScRefundRequestSuccessActivity> create(Provider<ScDataHolder> dataHolderProvider) {    return new ScRefundRequestSuccessActivity_MembersInjector(dataHolderProvider);
  }

  /**
   * Throws NullPointerException for a null activity. For a real one, it replaces any existing
   * dataHolder value with the provider's current result, using one get() per call.
   */
  @Override
  public void injectMembers(ScRefundRequestSuccessActivity instance) {    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataHolder = dataHolderProvider.get();
  }
}
