/*
 * Hilt module that binds BrowserEngine to the Android WebView implementation. The engine is built
 * on the application context and scoped as a singleton, so every injection site shares it.
 */
package com.mivivel.nngtest.di

import android.content.Context
import com.mivivel.nngtest.engine.BrowserEngine
import com.mivivel.nngtest.engine.webview.AndroidWebViewEngine
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /** One engine, and so one WebView, for every screen of the app. */
    @Provides
    @Singleton
    fun provideBrowserEngine(@ApplicationContext context: Context): BrowserEngine =
        AndroidWebViewEngine(context)
}
