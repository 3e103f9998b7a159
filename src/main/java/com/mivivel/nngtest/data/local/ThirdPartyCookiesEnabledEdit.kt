/*
 * Writes the captured third-party-cookies flag into mutable preferences, matching the suspend
 * shape of DataStore's edit transform.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

private class ThirdPartyCookiesEnabledEdit(
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // Replaces any prior value.
        preferences[Keys.THIRD_PARTY_COOKIES] = value
    }
}
