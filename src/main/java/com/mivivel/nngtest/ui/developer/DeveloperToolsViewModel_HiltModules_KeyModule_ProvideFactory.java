/*
 * Adapts DeveloperToolsViewModel's KeyModule constant to Factory<Boolean>, sharing one stateless
 * instance.
 */
package com.mivivel.nngtest.ui.developer;

import dagger.internal.Factory;

public final class DeveloperToolsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive true returned by provide().
    return provide();
  }

  public static DeveloperToolsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeveloperToolsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialization-on-demand holder: INSTANCE is created when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final DeveloperToolsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeveloperToolsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
