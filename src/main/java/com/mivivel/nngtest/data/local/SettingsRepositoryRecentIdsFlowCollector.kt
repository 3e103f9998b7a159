/*
 * Decodes the comma-joined recent device ids in each snapshot into a list that keeps the stored
 * order.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.Preferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryRecentIdsFlowCollector(
    private val collector: FlowCollector<List<String>>,
) : FlowCollector<Preferences> {
    /**
     * Blank pieces are dropped, so "a,,b" gives ["a","b"], and an empty or missing value gives an
     * empty list.
     */
    override suspend fun emit(value: Preferences) {
        (value[Keys.RECENT_DEVICE_IDS]?.split(",")?.filter { it.isNotBlank() } ?: emptyList())
            .let { collector.emit(it) }
    }
}
