/*
 * Stores the captured rotation flag under the last-rotated key each time it is invoked.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

private class LastRotatedEdit(
    private val rotated: Boolean
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // Overwrites any prior value.
        preferences[Keys.LAST_ROTATED] = rotated
    }
}
