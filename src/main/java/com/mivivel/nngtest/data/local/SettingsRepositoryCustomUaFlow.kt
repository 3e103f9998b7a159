/*
 * Exposes the stored custom user-agent strings as a cold flow of sorted lists, handing each
 * preference snapshot to its paired collector.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryCustomUaFlow(
    private val source: Flow<Preferences>,
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        source.collect(SettingsRepositoryCustomUaFlowCollector(collector))
    }
}
