/*
 * Hosts the whole Compose UI in one activity. It returns the application's activity component as
 * its generated component, so Hilt's default view model factory and hiltViewModel() build view
 * models from the app's provider maps. The theme mode is collected as state, so each change
 * recomposes the NngTestTheme that wraps the navigation graph.
 */
package com.mivivel.nngtest

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import com.mivivel.nngtest.ui.navigation.AppNavigation
import com.mivivel.nngtest.ui.theme.NngTestTheme
import com.mivivel.nngtest.ui.theme.ThemeViewModel
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager

class MainActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    private val themeViewModel: ThemeViewModel by viewModels()

    /**
     * The cast holds only while the manifest names NngTestApp as the application class; with any
     * other application class it throws ClassCastException.
     */
    override fun generatedComponent(): Any = (application as NngTestApp).activityComponent

    // As Hilt's generated activity base does, so that activity-scoped view models come from the app.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val themeMode by themeViewModel.themeMode.collectAsState()
            NngTestTheme(themeMode) { AppNavigation() }
        }
    }
}
