/*
 * Writes the given boolean into the mutable preferences under the mixed-content key.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

internal fun MutablePreferences.setAllowMixedContent(value: Boolean) {
    this[Keys.MIXED_CONTENT] = value
}
