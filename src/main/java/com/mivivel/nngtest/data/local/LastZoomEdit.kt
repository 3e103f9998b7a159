/*
 * Writes the captured zoom Float into preferences under the last-zoom key.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

private class LastZoomEdit(
    private val zoom: Float
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // The zoom is saved exactly as passed, with no range check.
        preferences[Keys.LAST_ZOOM] = zoom
    }
}
