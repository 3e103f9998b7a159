/*
 * Makes DeveloperToolsViewModel discoverable by Hilt. BindsModule, installed in
 * ViewModelComponent, adds it to the class-keyed map of ViewModel bindings. KeyModule, installed
 * in ActivityRetainedComponent, adds the matching key to the key set.
 */
package com.mivivel.nngtest.ui.developer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeveloperToolsViewModel_HiltModules {
  private DeveloperToolsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DeveloperToolsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DeveloperToolsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean is constant; only the class key tells this entry apart from the other view
     * models' entries.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DeveloperToolsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
