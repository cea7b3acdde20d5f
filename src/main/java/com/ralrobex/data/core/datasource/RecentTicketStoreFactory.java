/*
 * Dagger factory that builds a new RecentTicketStore on each get() call. It wraps the
 * DatabaseHelper provider in DoubleCheck.lazy, so the helper is fetched at most once per store and
 * only when that store first needs it.
 */
package com.ralrobex.data.core.datasource;

public final class RecentTicketStoreFactory implements dagger.internal.Factory<RecentTicketStore> {
  private final javax.inject.Provider<com.ralrobex.data.core.database.DatabaseHelper> databaseHelperProvider;

  public RecentTicketStoreFactory(javax.inject.Provider<com.ralrobex.data.core.database.DatabaseHelper> databaseHelperProvider) {  
    // Checked only when assertions are enabled.
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public RecentTicketStore get() {  
    return new RecentTicketStore(dagger.internal.DoubleCheck.lazy(databaseHelperProvider));
    }

  /**
   * Static creator that mirrors the constructor.
   */
  public static dagger.internal.Factory<RecentTicketStore> create(javax.inject.Provider<com.ralrobex.data.core.database.DatabaseHelper> databaseHelperProvider) {  
    return new RecentTicketStoreFactory(databaseHelperProvider);
  }
}
