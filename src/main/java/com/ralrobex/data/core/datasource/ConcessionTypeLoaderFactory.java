/*
 * Dagger factory that builds a new ConcessionTypeLoader on each get() call, pulling the asset
 * manager, file name and row parser from their providers at that moment. It caches no instance, so
 * whether loaders or their parts are shared depends only on how the providers are scoped.
 */
package com.ralrobex.data.core.datasource;

public final class ConcessionTypeLoaderFactory implements dagger.internal.Factory<ConcessionTypeLoader> {
  private final javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider;
  private final javax.inject.Provider<String> fileNameProvider;
  private final javax.inject.Provider<com.ralrobex.data.core.csv.CodeRowParser> rowMapperProvider;

  public ConcessionTypeLoaderFactory(javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider, javax.inject.Provider<String> fileNameProvider, javax.inject.Provider<com.ralrobex.data.core.csv.CodeRowParser> rowMapperProvider) {  
    // These null checks run only when the JVM has assertions enabled; without them a null provider
    // is stored as is.
    assert assetManagerProvider != null;
    this.assetManagerProvider = assetManagerProvider;
    assert fileNameProvider != null;
    this.fileNameProvider = fileNameProvider;
    assert rowMapperProvider != null;
    this.rowMapperProvider = rowMapperProvider;
  }

  @Override
  public ConcessionTypeLoader get() {  
    // Each call asks every provider again, so a changed binding for the file name is seen by the
    // next loader built.
    return new ConcessionTypeLoader(assetManagerProvider.get(), fileNameProvider.get(), rowMapperProvider.get());
    }

  /**
   * Static entry point that does the same as the constructor but hands back the Factory interface
   * type.
   */
  public static dagger.internal.Factory<ConcessionTypeLoader> create(javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider, javax.inject.Provider<String> fileNameProvider, javax.inject.Provider<com.ralrobex.data.core.csv.CodeRowParser> rowMapperProvider) {  
    return new ConcessionTypeLoaderFactory(assetManagerProvider, fileNameProvider, rowMapperProvider);
  }
}
