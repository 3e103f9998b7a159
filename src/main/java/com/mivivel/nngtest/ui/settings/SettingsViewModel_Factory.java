/*
 * Supplies SettingsViewModel instances to Dagger. On each get() call the two stored providers are
 * read, and their values go to the constructor through newInstance. The create method only wraps
 * the providers in a new factory.
 */
package com.mivivel.nngtest.ui.settings;

import com.mivivel.nngtest.data.local.SettingsRepository;
import com.mivivel.nngtest.engine.BrowserEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<BrowserEngine> engineProvider;

  public SettingsViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BrowserEngine> engineProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.engineProvider = engineProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call asks both providers again, so whether the repository and engine are shared depends
    // on how the providers themselves are scoped.
    return newInstance(settingsRepositoryProvider.get(), engineProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BrowserEngine> engineProvider) {
    return new SettingsViewModel_Factory(settingsRepositoryProvider, engineProvider);
  }

  public static SettingsViewModel newInstance(SettingsRepository settingsRepository,
      BrowserEngine engine) {
    return new SettingsViewModel(settingsRepository, engine);
  }
}
