/*
 * Creates BrowserViewModel instances from a BrowserEngine, a SettingsRepository and a
 * DeviceRepository. Each get() resolves all three providers and builds a new view model through
 * newInstance, while create only stores the providers. The factory keeps no state besides those
 * three providers, so one instance can serve repeated requests.
 */
package com.mivivel.nngtest.ui.browser;

import com.mivivel.nngtest.data.local.SettingsRepository;
import com.mivivel.nngtest.domain.repository.DeviceRepository;
import com.mivivel.nngtest.engine.BrowserEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrowserViewModel_Factory implements Factory<BrowserViewModel> {
  private final Provider<BrowserEngine> engineProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  public BrowserViewModel_Factory(Provider<BrowserEngine> engineProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.engineProvider = engineProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public BrowserViewModel get() {
    // Providers are queried in argument order: engine first, then settings, then devices. If one
    // of them throws, construction stops before the later ones are called.
    return newInstance(engineProvider.get(), settingsRepositoryProvider.get(), deviceRepositoryProvider.get());
  }

  public static BrowserViewModel_Factory create(Provider<BrowserEngine> engineProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new BrowserViewModel_Factory(engineProvider, settingsRepositoryProvider, deviceRepositoryProvider);
  }

  /**
   * Skips the providers entirely, for a caller that already holds all three dependencies.
   */
  public static BrowserViewModel newInstance(BrowserEngine engine,
      SettingsRepository settingsRepository, DeviceRepository deviceRepository) {
    return new BrowserViewModel(engine, settingsRepository, deviceRepository);
  }
}
