/*
 * Registers DeviceDropdownViewModel for Hilt. BindsModule maps the class key to the view model
 * binding inside ViewModelComponent. KeyModule records the same key in the
 * ActivityRetainedComponent key set, so the view model can be recognized by its class.
 */
package com.mivivel.nngtest.ui.browser.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeviceDropdownViewModel_HiltModules {
  private DeviceDropdownViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This abstract method runs no code; it tells Dagger to satisfy the ViewModel map entry with
     * the DeviceDropdownViewModel binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DeviceDropdownViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DeviceDropdownViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeviceDropdownViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
