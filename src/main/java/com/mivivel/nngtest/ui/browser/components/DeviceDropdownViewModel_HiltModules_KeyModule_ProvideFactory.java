/*
 * Wraps KeyModule's constant true as a Factory<Boolean> for DeviceDropdownViewModel's key set
 * entry.
 */
package com.mivivel.nngtest.ui.browser.components;

import dagger.internal.Factory;

public final class DeviceDropdownViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceDropdownViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every create() returns the same holder-initialized instance, which is possible because the
    // factory has no fields.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceDropdownViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DeviceDropdownViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceDropdownViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
