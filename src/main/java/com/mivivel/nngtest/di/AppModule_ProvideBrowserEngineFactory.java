/*
 * Supplies a BrowserEngine built from an Android Context. Each get() fetches the context from its
 * provider and hands construction to AppModule's single INSTANCE.
 */
package com.mivivel.nngtest.di;

import android.content.Context;

import com.mivivel.nngtest.engine.BrowserEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBrowserEngineFactory implements Factory<BrowserEngine> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideBrowserEngineFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BrowserEngine get() {
    return provideBrowserEngine(contextProvider.get());
  }

  public static AppModule_ProvideBrowserEngineFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideBrowserEngineFactory(contextProvider);
  }

  public static BrowserEngine provideBrowserEngine(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so this
    // method never hands back a null engine.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBrowserEngine(context));
  }
}
