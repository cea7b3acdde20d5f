/*
 * Dagger factory that builds a new RouteLoader on each get() call from four providers: asset
 * manager, ROUTE_FILE name, ServiceRowParser and StopLoader. Because the StopLoader is taken from
 * its provider each time, the stop asset a route loader uses depends on that provider's binding.
 */
package com.ralrobex.data.core.datasource;

public final class RouteLoaderFactory implements dagger.internal.Factory<RouteLoader> {
  private final javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider;
  private final javax.inject.Provider<String> fileNameProvider;
  private final javax.inject.Provider<com.ralrobex.data.core.csv.ServiceRowParser> rowMapperProvider;
  private final javax.inject.Provider<com.ralrobex.data.core.datasource.StopLoader> stopLoaderProvider;

  public RouteLoaderFactory(javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider, javax.inject.Provider<String> fileNameProvider, javax.inject.Provider<com.ralrobex.data.core.csv.ServiceRowParser> rowMapperProvider, javax.inject.Provider<com.ralrobex.data.core.datasource.StopLoader> stopLoaderProvider) {  
    // These asserts do nothing unless assertions are switched on in the JVM.
    assert assetManagerProvider != null;
    this.assetManagerProvider = assetManagerProvider;
    assert fileNameProvider != null;
    this.fileNameProvider = fileNameProvider;
    assert rowMapperProvider != null;
    this.rowMapperProvider = rowMapperProvider;
    assert stopLoaderProvider != null;
    this.stopLoaderProvider = stopLoaderProvider;
  }

  @Override
  public RouteLoader get() {  
    // Argument order follows the RouteLoader constructor: asset manager, file name, row parser,
    // stop loader.
    return new RouteLoader(assetManagerProvider.get(), fileNameProvider.get(), rowMapperProvider.get(), stopLoaderProvider.get());
    }

  /**
   * Static shortcut to the constructor, typed as the Factory interface.
   */
  public static dagger.internal.Factory<RouteLoader> create(javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider, javax.inject.Provider<String> fileNameProvider, javax.inject.Provider<com.ralrobex.data.core.csv.ServiceRowParser> rowMapperProvider, javax.inject.Provider<com.ralrobex.data.core.datasource.StopLoader> stopLoaderProvider) {  
    return new RouteLoaderFactory(assetManagerProvider, fileNameProvider, rowMapperProvider, stopLoaderProvider);
  }
}
