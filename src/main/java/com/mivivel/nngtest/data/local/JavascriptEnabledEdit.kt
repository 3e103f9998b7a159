/*
 * Writes a fixed JavaScript flag into mutable preferences, and its type matches the transform that
 * DataStore's edit takes.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

private class JavascriptEnabledEdit(
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // Replaces any earlier value under this key.
        preferences[Keys.JAVASCRIPT] = value
    }
}
