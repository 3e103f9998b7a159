/*
 * Turns each preferences snapshot into the sorted custom user-agent list and forwards it
 * downstream.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.Preferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryCustomUaFlowCollector(
    private val collector: FlowCollector<List<String>>,
) : FlowCollector<Preferences> {
    /**
     * A missing key emits an empty list, and the strings are sorted before emitting, so ["b","a"]
     * is emitted as ["a","b"].
     */
    override suspend fun emit(value: Preferences) {
        (value[Keys.CUSTOM_UA_LIST]?.toList()?.sorted() ?: emptyList())
            .let { collector.emit(it) }
    }
}
