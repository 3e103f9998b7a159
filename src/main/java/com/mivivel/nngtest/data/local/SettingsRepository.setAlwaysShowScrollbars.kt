/*
 * Writes the given boolean into the mutable preferences under the always-show-scrollbars key.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

internal fun MutablePreferences.setAlwaysShowScrollbars(value: Boolean) {
    this[Keys.ALWAYS_SCROLLBARS] = value
}
