/*
 * Removes one id from both the comma-joined recent list and the favorites set, editing the given
 * mutable preferences in place.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

internal fun MutablePreferences.removeRecentAndFavorite(id: String) {
    val raw = this[Keys.RECENT_DEVICE_IDS]
    // A missing key gives an empty list, and blank pieces are dropped, so "a,,b" becomes [a, b].
    val recent = raw?.split(",")?.filter { it.isNotBlank() }.orEmpty()
        .filterNot { it == id }
    this[Keys.RECENT_DEVICE_IDS] = recent.joinToString(",")
    val favs = this[Keys.FAVORITE_DEVICE_IDS] ?: emptySet()
    this[Keys.FAVORITE_DEVICE_IDS] = favs - id
}
