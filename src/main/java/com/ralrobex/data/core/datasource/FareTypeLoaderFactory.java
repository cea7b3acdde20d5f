/*
 * Dagger factory producing a new FareTypeLoader on each get() call from providers for the asset
 * manager, the file name and a ZoneRowParser. DigitCodeFareTypeLoaderFactory receives its
 * FareTypeLoader through a provider, which may be backed by this factory.
 */
package com.ralrobex.data.core.datasource;

public final class FareTypeLoaderFactory implements dagger.internal.Factory<FareTypeLoader> {
  private final javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider;
  private final javax.inject.Provider<String> fileNameProvider;
  private final javax.inject.Provider<com.ralrobex.data.core.csv.ZoneRowParser> rowMapperProvider;

  public FareTypeLoaderFactory(javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider, javax.inject.Provider<String> fileNameProvider, javax.inject.Provider<com.ralrobex.data.core.csv.ZoneRowParser> rowMapperProvider) {  
    // These asserts take effect only when the JVM runs with assertions enabled.
    assert assetManagerProvider != null;
    this.assetManagerProvider = assetManagerProvider;
    assert fileNameProvider != null;
    this.fileNameProvider = fileNameProvider;
    assert rowMapperProvider != null;
    this.rowMapperProvider = rowMapperProvider;
  }

  @Override
  public FareTypeLoader get() {  
    // The providers are asked again on each call, so no loader state is shared between results.
    return new FareTypeLoader(assetManagerProvider.get(), fileNameProvider.get(), rowMapperProvider.get());
    }

  /**
   * Static shortcut to the constructor that returns the Factory interface type.
   */
  public static dagger.internal.Factory<FareTypeLoader> create(javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider, javax.inject.Provider<String> fileNameProvider, javax.inject.Provider<com.ralrobex.data.core.csv.ZoneRowParser> rowMapperProvider) {  
    return new FareTypeLoaderFactory(assetManagerProvider, fileNameProvider, rowMapperProvider);
  }
}
