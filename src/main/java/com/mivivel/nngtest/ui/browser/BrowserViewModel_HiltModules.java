package com.mivivel.nngtest.ui.browser;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Groups the two modules that register BrowserViewModel in class-keyed maps.
 */
public final class BrowserViewModel_HiltModules {
  private BrowserViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into a map of ViewModel bindings keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BrowserViewModel.class)
    public abstract ViewModel binds(BrowserViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks the class key as present in a separate map, paired with the binding above.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BrowserViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
