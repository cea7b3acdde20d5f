/*
 * Dagger factory that builds a new StopLoader on each get() call from providers for the asset
 * manager, the STOP_FILE name and a StopRowParser. RouteLoaderFactory takes StopLoader through a
 * provider, which may be backed by this factory.
 */
package com.ralrobex.data.core.datasource;

public final class StopLoaderFactory implements dagger.internal.Factory<StopLoader> {
  private final javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider;
  private final javax.inject.Provider<String> fileNameProvider;
  private final javax.inject.Provider<com.ralrobex.data.core.csv.StopRowParser> rowMapperProvider;

  public StopLoaderFactory(javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider, javax.inject.Provider<String> fileNameProvider, javax.inject.Provider<com.ralrobex.data.core.csv.StopRowParser> rowMapperProvider) {  
    // Effective only when assertions are enabled at run time.
    assert assetManagerProvider != null;
    this.assetManagerProvider = assetManagerProvider;
    assert fileNameProvider != null;
    this.fileNameProvider = fileNameProvider;
    assert rowMapperProvider != null;
    this.rowMapperProvider = rowMapperProvider;
  }

  @Override
  public StopLoader get() {  
    // Each call fetches fresh values from the providers; nothing is kept between calls.
    return new StopLoader(assetManagerProvider.get(), fileNameProvider.get(), rowMapperProvider.get());
    }

  /**
   * Static helper that wraps the constructor and returns the Factory interface.
   */
  public static dagger.internal.Factory<StopLoader> create(javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider, javax.inject.Provider<String> fileNameProvider, javax.inject.Provider<com.ralrobex.data.core.csv.StopRowParser> rowMapperProvider) {  
    return new StopLoaderFactory(assetManagerProvider, fileNameProvider, rowMapperProvider);
  }
}
