/*
 * Builds a DeviceRepository from a DeviceDao and a SettingsRepository. get() resolves both
 * providers each time it is called and passes them to newInstance, which calls the constructor
 * directly. create only wraps the two providers, so no dependency is touched until get() runs.
 */
package com.mivivel.nngtest.domain.repository;

import com.mivivel.nngtest.data.local.DeviceDao;
import com.mivivel.nngtest.data.local.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceRepository_Factory implements Factory<DeviceRepository> {
  private final Provider<DeviceDao> deviceDaoProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public DeviceRepository_Factory(Provider<DeviceDao> deviceDaoProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.deviceDaoProvider = deviceDaoProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public DeviceRepository get() {
    // Java evaluates arguments left to right, so the DAO provider is always asked before the
    // settings provider.
    return newInstance(deviceDaoProvider.get(), settingsRepositoryProvider.get());
  }

  public static DeviceRepository_Factory create(Provider<DeviceDao> deviceDaoProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new DeviceRepository_Factory(deviceDaoProvider, settingsRepositoryProvider);
  }

  public static DeviceRepository newInstance(DeviceDao deviceDao,
      SettingsRepository settingsRepository) {
    return new DeviceRepository(deviceDao, settingsRepository);
  }
}
