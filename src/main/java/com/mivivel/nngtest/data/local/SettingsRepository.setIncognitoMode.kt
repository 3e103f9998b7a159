/*
 * Writes the given boolean into the mutable preferences under the incognito key.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

internal fun MutablePreferences.setIncognitoMode(value: Boolean) {
    this[Keys.INCOGNITO] = value
}
