/*
 * Dagger factory that builds a new InstallationId on every get call, using the FileStore from its
 * provider; create is a static shortcut for the constructor.
 */
package com.ralrobex.installation;

import com.ralrobex.core.FileStore;

import javax.inject.Provider;

public final class InstallationIdFactory implements dagger.internal.Factory<InstallationId> {
  private final Provider<FileStore> provider;

  public InstallationIdFactory(Provider<FileStore> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @SuppressWarnings("unchecked")
  @Override
  public InstallationId get() {
    return new InstallationId
     (provider.get());
  }

  public static dagger.internal.Factory<InstallationId> create(Provider<FileStore> provider) {
        return new InstallationIdFactory(provider);
  }
}
