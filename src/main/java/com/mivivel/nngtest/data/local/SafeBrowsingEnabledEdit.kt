/*
 * Stores the captured Safe Browsing flag under its key when run as a preferences transform.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

private class SafeBrowsingEnabledEdit(
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // Overwrites any earlier flag.
        preferences[Keys.SAFE_BROWSING] = value
    }
}
