/*
 * Toggles one device id within the stored favorites set during a preferences edit.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * A missing key reads as empty, so the first toggle stores a one-element set.
 */
internal fun toggleFavoriteDeviceEdit(prefs: MutablePreferences, id: String) {
    val current = prefs[SettingsRepository.Keys.FAVORITE_DEVICE_IDS] ?: emptySet()
    prefs[SettingsRepository.Keys.FAVORITE_DEVICE_IDS] = if (id in current) current - id else current + id
}
