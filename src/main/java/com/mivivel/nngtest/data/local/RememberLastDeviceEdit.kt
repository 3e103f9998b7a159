/*
 * Sets the remember-last-device option to the captured Boolean inside a preferences edit.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

private class RememberLastDeviceEdit(
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // Running it again with the same value leaves the same result.
        preferences[Keys.REMEMBER_LAST_DEVICE] = value
    }
}
