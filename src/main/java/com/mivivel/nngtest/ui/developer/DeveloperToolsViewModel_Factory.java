/*
 * Builds a DeveloperToolsViewModel around a BrowserEngine. The engine provider is resolved anew on
 * each get() and passed to newInstance, which calls the constructor.
 */
package com.mivivel.nngtest.ui.developer;

import com.mivivel.nngtest.engine.BrowserEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeveloperToolsViewModel_Factory implements Factory<DeveloperToolsViewModel> {
  private final Provider<BrowserEngine> engineProvider;

  public DeveloperToolsViewModel_Factory(Provider<BrowserEngine> engineProvider) {
    this.engineProvider = engineProvider;
  }

  @Override
  public DeveloperToolsViewModel get() {
    // Whether this engine is shared with other view models is decided by the provider's scope, not
    // here.
    return newInstance(engineProvider.get());
  }

  public static DeveloperToolsViewModel_Factory create(Provider<BrowserEngine> engineProvider) {
    return new DeveloperToolsViewModel_Factory(engineProvider);
  }

  public static DeveloperToolsViewModel newInstance(BrowserEngine engine) {
    return new DeveloperToolsViewModel(engine);
  }
}
