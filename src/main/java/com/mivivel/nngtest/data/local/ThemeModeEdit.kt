/*
 * Persists a ThemeMode by writing its enum constant's name as a String preference.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys
import com.mivivel.nngtest.domain.model.ThemeMode

private class ThemeModeEdit(
    private val value: ThemeMode
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // Renaming a constant changes what gets stored.
        preferences[Keys.THEME_MODE] = value.name
    }
}
