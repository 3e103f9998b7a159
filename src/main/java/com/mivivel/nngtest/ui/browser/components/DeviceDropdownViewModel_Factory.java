/*
 * Creates a DeviceDropdownViewModel from the DeviceRepository its provider yields on each get().
 * create only captures the provider, and newInstance builds the view model from a repository
 * already in hand.
 */
package com.mivivel.nngtest.ui.browser.components;

import com.mivivel.nngtest.domain.repository.DeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceDropdownViewModel_Factory implements Factory<DeviceDropdownViewModel> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  public DeviceDropdownViewModel_Factory(Provider<DeviceRepository> deviceRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public DeviceDropdownViewModel get() {
    // Each call produces a new view model; whether the repository is reused depends on how its
    // provider is scoped.
    return newInstance(deviceRepositoryProvider.get());
  }

  public static DeviceDropdownViewModel_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new DeviceDropdownViewModel_Factory(deviceRepositoryProvider);
  }

  public static DeviceDropdownViewModel newInstance(DeviceRepository deviceRepository) {
    return new DeviceDropdownViewModel(deviceRepository);
  }
}
