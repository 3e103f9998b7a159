/*
 * Writes the given boolean into the mutable preferences under the hardware-acceleration key.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

internal fun MutablePreferences.setHardwareAcceleration(value: Boolean) {
    this[Keys.HARDWARE_ACCEL] = value
}
