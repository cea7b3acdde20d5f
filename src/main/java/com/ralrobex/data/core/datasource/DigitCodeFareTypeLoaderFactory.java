/*
 * Dagger factory for DigitCodeFareTypeLoader that holds four providers and builds a new loader
 * from them on each get() call. The FareTypeLoader it passes in comes from its own provider, so
 * the fare loader's settings, such as its file name, are fixed by that binding and not here.
 */
package com.ralrobex.data.core.datasource;

public final class DigitCodeFareTypeLoaderFactory implements dagger.internal.Factory<DigitCodeFareTypeLoader> {
  private final javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider;
  private final javax.inject.Provider<String> fileNameProvider;
  private final javax.inject.Provider<com.ralrobex.data.core.datasource.FareTypeLoader> fareTypeLoaderProvider;
  private final javax.inject.Provider<com.ralrobex.data.core.csv.SegmentRowParser> rowMapperProvider;

  public DigitCodeFareTypeLoaderFactory(javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider, javax.inject.Provider<String> fileNameProvider, javax.inject.Provider<com.ralrobex.data.core.datasource.FareTypeLoader> fareTypeLoaderProvider, javax.inject.Provider<com.ralrobex.data.core.csv.SegmentRowParser> rowMapperProvider) {  
    // Assertions are checked only when enabled in the JVM, so in a normal run these lines only
    // store the providers.
    assert assetManagerProvider != null;
    this.assetManagerProvider = assetManagerProvider;
    assert fileNameProvider != null;
    this.fileNameProvider = fileNameProvider;
    assert fareTypeLoaderProvider != null;
    this.fareTypeLoaderProvider = fareTypeLoaderProvider;
    assert rowMapperProvider != null;
    this.rowMapperProvider = rowMapperProvider;
  }

  @Override
  public DigitCodeFareTypeLoader get() {  
    // Provider order must match the loader constructor: asset manager, file name, fare-type
    // loader, then row parser.
    return new DigitCodeFareTypeLoader(assetManagerProvider.get(), fileNameProvider.get(), fareTypeLoaderProvider.get(), rowMapperProvider.get());
    }

  /**
   * Static helper that wraps the constructor and returns the result as the Factory interface.
   */
  public static dagger.internal.Factory<DigitCodeFareTypeLoader> create(javax.inject.Provider<android.content.res.AssetManager> assetManagerProvider, javax.inject.Provider<String> fileNameProvider, javax.inject.Provider<com.ralrobex.data.core.datasource.FareTypeLoader> fareTypeLoaderProvider, javax.inject.Provider<com.ralrobex.data.core.csv.SegmentRowParser> rowMapperProvider) {  
    return new DigitCodeFareTypeLoaderFactory(assetManagerProvider, fileNameProvider, fareTypeLoaderProvider, rowMapperProvider);
  }
}
