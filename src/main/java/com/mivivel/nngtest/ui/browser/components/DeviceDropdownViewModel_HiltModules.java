package com.mivivel.nngtest.ui.browser.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Groups the two modules that register DeviceDropdownViewModel in class-keyed maps.
 */
public final class DeviceDropdownViewModel_HiltModules {
  private DeviceDropdownViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to the ViewModel map under its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DeviceDropdownViewModel.class)
    public abstract ViewModel binds(DeviceDropdownViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Records the class key in the marker map; pairs with the binding above.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DeviceDropdownViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
