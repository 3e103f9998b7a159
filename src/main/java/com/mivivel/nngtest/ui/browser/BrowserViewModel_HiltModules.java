/*
 * Registers BrowserViewModel with Hilt's view-model lookup in two parts. BindsModule puts the view
 * model into ViewModelComponent's map of ViewModel bindings, keyed by its class. KeyModule adds
 * the same class key to the ActivityRetainedComponent key set.
 */
package com.mivivel.nngtest.ui.browser;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BrowserViewModel_HiltModules {
  private BrowserViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BrowserViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BrowserViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BrowserViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The returned value is a constant marker; the entry is identified by its class key.
      return true;
    }
  }
}
