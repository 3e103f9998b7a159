/*
 * Maps every preferences snapshot to the set of favorite device ids and forwards it once per
 * upstream emission.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.Preferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryFavoriteIdsFlowCollector(
    private val collector: FlowCollector<Set<String>>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key becomes an empty set, so collectors never see null.
        value[Keys.FAVORITE_DEVICE_IDS].orEmpty()
            .let { collector.emit(it) }
    }
}
