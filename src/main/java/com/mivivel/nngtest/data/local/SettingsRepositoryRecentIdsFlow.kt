/*
 * Offers the recent device ids as a cold flow of lists, with each collection running the
 * preferences source through the recent-ids collector.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryRecentIdsFlow(
    private val source: Flow<Preferences>,
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        source.collect(SettingsRepositoryRecentIdsFlowCollector(collector))
    }
}
