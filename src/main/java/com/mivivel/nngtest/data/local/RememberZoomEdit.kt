/*
 * Applies the captured remember-zoom choice to mutable preferences as a suspend transform.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

private class RememberZoomEdit(
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // Any earlier value under this key is overwritten.
        preferences[Keys.REMEMBER_ZOOM] = value
    }
}
