/*
 * Exposes the stored theme mode as a StateFlow and supplies the Material theme that applies it.
 * The flow maps each settings emission to its themeMode and holds AppSettings' default mode until
 * the repository first emits.
 */
package com.mivivel.nngtest.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivivel.nngtest.data.local.SettingsRepository
import com.mivivel.nngtest.domain.model.AppSettings
import com.mivivel.nngtest.domain.model.ThemeMode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The saved theme, for the activity that wraps every screen in it. */
@HiltViewModel
class ThemeViewModel @Inject constructor(
    settingsRepository: SettingsRepository,
) : ViewModel() {
    /**
     * Eager sharing starts collecting as soon as the view model is created, not when first
     * observed.
     */
    val themeMode: StateFlow<ThemeMode> = settingsRepository.settings.map { it.themeMode }
        .stateIn(viewModelScope, SharingStarted.Eagerly, AppSettings().themeMode)
}

@Composable
fun NngTestTheme(themeMode: ThemeMode, content: @Composable () -> Unit) {
    // Only DARK selects the dark scheme; every other mode gets the light one.
    MaterialTheme(
        colorScheme = if (themeMode == ThemeMode.DARK) darkColorScheme() else lightColorScheme(),
        content = content,
    )
}
