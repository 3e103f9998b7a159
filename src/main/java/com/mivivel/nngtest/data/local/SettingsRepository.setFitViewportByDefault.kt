/*
 * Writes the given boolean into the mutable preferences under the fit-viewport key.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

internal fun MutablePreferences.setFitViewportByDefault(value: Boolean) {
    this[Keys.FIT_VIEWPORT] = value
}
