/*
 * Writes the given boolean into the mutable preferences under the cache key.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

internal fun MutablePreferences.setCacheEnabled(value: Boolean) {
    this[Keys.CACHE] = value
}
