/*
 * Fills the SaveScanResultUseCase field of a PassValidator from a Provider. Each injection calls
 * get() again, and only the instance method rejects a null target.
 */
package com.lanneno.agency.best.dailypass;

import dagger.MembersInjector;

import com.ralrobex.wifi.usecase.SaveScanResultUseCase;

import javax.inject.Provider;

public final class PassValidator_MembersInjector implements MembersInjector<PassValidator> {
  private final Provider<SaveScanResultUseCase> saveSmartScanResultUseCaseProvider;

  public PassValidator_MembersInjector(Provider<SaveScanResultUseCase> saveSmartScanResultUseCaseProvider) {  
    // Checked only when the JVM runs with assertions enabled.
    assert saveSmartScanResultUseCaseProvider != null;
    this.saveSmartScanResultUseCaseProvider = saveSmartScanResultUseCaseProvider;
  }

  public static MembersInjector<PassValidator> create(Provider<SaveScanResultUseCase> saveSmartScanResultUseCaseProvider) {  
      return new PassValidator_MembersInjector(saveSmartScanResultUseCaseProvider);
  }

  @Override
  public void injectMembers(PassValidator instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites any value the field held before.
    instance.saveSmartScanResultUseCase = saveSmartScanResultUseCaseProvider.get();
  }

  /**
   * Same assignment as injectMembers, but without the null check on the instance.
   */
  public static void injectSaveSmartScanResultUseCase(PassValidator instance, Provider<SaveScanResultUseCase> saveSmartScanResultUseCaseProvider) {  
    instance.saveSmartScanResultUseCase = saveSmartScanResultUseCaseProvider.get();
  }
}
