/*
 * Records a fixed last-device id under its key when invoked with mutable preferences.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

private class LastDeviceEdit(
    private val id: String
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // The id is stored as given, with no validation.
        preferences[Keys.LAST_DEVICE_ID] = id
    }
}
