package com.mivivel.nngtest.ui.developer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Groups the two modules that register DeveloperToolsViewModel in class-keyed maps.
 */
public final class DeveloperToolsViewModel_HiltModules {
  private DeveloperToolsViewModel_HiltModules() {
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
    @LazyClassKey(DeveloperToolsViewModel.class)
    public abstract ViewModel binds(DeveloperToolsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Records the class key in the marker map, alongside the binding above.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DeveloperToolsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
