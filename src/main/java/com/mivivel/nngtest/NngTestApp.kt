/*
 * Builds the object graph by hand and hands it to activities as one component object. Lazy
 * properties hold the process-wide singletons: each is created on first use and shared by every
 * view model that reads it. The view model map binds each view model class to a provider, and the
 * key map lists the classes Hilt's factory may build from that map. ActivityComponent answers the
 * entry-point lookups that Hilt's view model factory makes. It hands back these two maps, plus a
 * builder whose components all share the same view model map.
 */
package com.mivivel.nngtest

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.mivivel.nngtest.data.local.SettingsRepository
import com.mivivel.nngtest.di.AppModule_ProvideBrowserEngineFactory
import com.mivivel.nngtest.di.DatabaseModule
import com.mivivel.nngtest.di.DatabaseModule_ProvideDeviceDaoFactory
import com.mivivel.nngtest.domain.repository.DeviceRepository_Factory
import com.mivivel.nngtest.ui.browser.BrowserViewModel
import com.mivivel.nngtest.ui.browser.BrowserViewModel_Factory
import com.mivivel.nngtest.ui.browser.BrowserViewModel_HiltModules_KeyModule_ProvideFactory
import com.mivivel.nngtest.ui.browser.components.DeviceDropdownViewModel
import com.mivivel.nngtest.ui.browser.components.DeviceDropdownViewModel_Factory
import com.mivivel.nngtest.ui.browser.components.DeviceDropdownViewModel_HiltModules_KeyModule_ProvideFactory
import com.mivivel.nngtest.ui.developer.DeveloperToolsViewModel
import com.mivivel.nngtest.ui.developer.DeveloperToolsViewModel_Factory
import com.mivivel.nngtest.ui.developer.DeveloperToolsViewModel_HiltModules_KeyModule_ProvideFactory
import com.mivivel.nngtest.ui.settings.SettingsViewModel
import com.mivivel.nngtest.ui.settings.SettingsViewModel_Factory
import com.mivivel.nngtest.ui.settings.SettingsViewModel_HiltModules
import com.mivivel.nngtest.ui.theme.ThemeViewModel
import com.mivivel.nngtest.ui.theme.ThemeViewModel_HiltModules
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * Wires the app as Hilt's generated components would, through the checked-in factories: one
 * engine, database, settings store and device repository for the whole process, and every view
 * model from its factory.
 */
class NngTestApp : Application() {
    /**
     * Each dependency goes in as a lambda, so it is read only when get() runs. get() is called
     * once, inside lazy, and that is what keeps the process to a single engine.
     */
    private val engine by lazy { AppModule_ProvideBrowserEngineFactory.create { this }.get() }
    private val database by lazy { DatabaseModule.provideAppDatabase(this) }
    private val settingsRepository by lazy { SettingsRepository(this) }
    /**
     * The DAO provider is the only reader of database, so first reaching deviceRepository is also
     * what first builds the Room database.
     */
    private val deviceRepository by lazy {
        DeviceRepository_Factory.create(DatabaseModule_ProvideDeviceDaoFactory.create { database }, { settingsRepository }).get()
    }

    /**
     * Lookup is by exact class. Every lambda reads the lazy singletons above, so all view models
     * share one engine, one settings repository and one device repository. ThemeViewModel gets a
     * new instance on each get().
     */
    private val viewModels: Map<Class<*>, Provider<ViewModel>> by lazy {
        mapOf(
            BrowserViewModel::class.java to provider(BrowserViewModel_Factory.create({ engine }, { settingsRepository }, { deviceRepository })),
            DeviceDropdownViewModel::class.java to provider(DeviceDropdownViewModel_Factory.create { deviceRepository }),
            SettingsViewModel::class.java to provider(SettingsViewModel_Factory.create({ settingsRepository }, { engine })),
            DeveloperToolsViewModel::class.java to provider(DeveloperToolsViewModel_Factory.create { engine }),
            ThemeViewModel::class.java to provider { ThemeViewModel(settingsRepository) },
        )
    }

    /**
     * Every class in the view model map needs an entry here too, because Hilt's factory uses these
     * keys to decide whether to build a class from that map at all.
     */
    private val viewModelKeys: Map<Class<*>, Boolean> by lazy {
        mapOf(
            BrowserViewModel::class.java to BrowserViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            DeviceDropdownViewModel::class.java to DeviceDropdownViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            SettingsViewModel::class.java to SettingsViewModel_HiltModules.KeyModule.provide(),
            DeveloperToolsViewModel::class.java to DeveloperToolsViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            ThemeViewModel::class.java to ThemeViewModel_HiltModules.KeyModule.provide(),
        )
    }

    /** What an activity's generatedComponent() returns. */
    val activityComponent: Any by lazy { ActivityComponent(viewModels, viewModelKeys) }

    /**
     * Widens a provider of a view model subtype to Provider<ViewModel> so that every factory fits
     * one map type. Each get() is delegated to the factory, and nothing is cached here.
     */
    private fun provider(factory: Provider<out ViewModel>) = Provider<ViewModel> { factory.get() }
}

/**
 * Stands in for Hilt's generated activity component: what hiltViewModel() and
 * DefaultViewModelFactories look up through EntryPoints.get().
 */
private class ActivityComponent(
    private val viewModels: Map<Class<*>, Provider<ViewModel>>,
    private val keys: Map<Class<*>, Boolean>,
) : GeneratedComponent,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint {

    override fun getViewModelKeys(): Map<Class<*>, Boolean> = keys
    /**
     * Returns a new builder on each request. Its setters ignore the saved-state handle and the
     * lifecycle that Hilt passes in, so no view model built here can receive them by injection.
     */
    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = Builder()
    /**
     * Passes the same keys and a fresh builder to the library's internal factory. The activity's
     * defaultViewModelProviderFactory wraps that factory around the default one.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keys, Builder())

    private inner class Builder : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
        override fun build(): ViewModelComponent = Component()
    }

    /**
     * Every component returns the one shared view model map. The assisted map is empty, so no view
     * model can be created here with assisted injection.
     */
    private inner class Component : ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = viewModels
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }
}
