/*
 * Writes the given boolean into the mutable preferences under the enable-right-click key.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

internal fun MutablePreferences.setEnableRightClick(value: Boolean) {
    this[Keys.ENABLE_RIGHT_CLICK] = value
}
