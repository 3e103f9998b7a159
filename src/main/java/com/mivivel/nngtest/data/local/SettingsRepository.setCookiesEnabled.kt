/*
 * Writes the given boolean into the mutable preferences under the cookies key.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

internal fun MutablePreferences.setCookiesEnabled(value: Boolean) {
    this[Keys.COOKIES] = value
}
