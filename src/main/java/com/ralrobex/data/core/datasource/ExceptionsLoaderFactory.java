/*
 * Dagger factory that creates a new ExceptionsLoader on every get() call from providers for the
 * asset manager, the file name and the RateRowParser. Nothing is cached between calls.
 */
package com.ralrobex.data.core.datasource;

public final class ExceptionsLoaderFactory implements dagger.internal.Factory<ExceptionsLoader> {
  private final javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider;
  private final javax.inject.Provider<String> fileNameProvider;
  private final javax.inject.Provider<com.ralrobex.data.core.csv.RateRowParser> rowMapperProvider;

  public ExceptionsLoaderFactory(javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider, javax.inject.Provider<String> fileNameProvider, javax.inject.Provider<com.ralrobex.data.core.csv.RateRowParser> rowMapperProvider) {  
    // Only checked with assertions enabled; a null provider otherwise passes through and is found
    // only once get() calls it.
    assert assetManagerProvider != null;
    this.assetManagerProvider = assetManagerProvider;
    assert fileNameProvider != null;
    this.fileNameProvider = fileNameProvider;
    assert rowMapperProvider != null;
    this.rowMapperProvider = rowMapperProvider;
  }

  @Override
  public ExceptionsLoader get() {  
    // The file name comes from whatever String provider is bound here.
    return new ExceptionsLoader(assetManagerProvider.get(), fileNameProvider.get(), rowMapperProvider.get());
    }

  /**
   * Static creator matching the constructor, typed as the Factory interface for the caller.
   */
  public static dagger.internal.Factory<ExceptionsLoader> create(javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider, javax.inject.Provider<String> fileNameProvider, javax.inject.Provider<com.ralrobex.data.core.csv.RateRowParser> rowMapperProvider) {  
    return new ExceptionsLoaderFactory(assetManagerProvider, fileNameProvider, rowMapperProvider);
  }
}
