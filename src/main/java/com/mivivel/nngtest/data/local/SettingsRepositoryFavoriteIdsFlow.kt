/*
 * Publishes the favorite device ids as a cold flow, where each collect starts collecting the
 * preferences source anew through the favorite-ids collector.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryFavoriteIdsFlow(
    private val source: Flow<Preferences>,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        source.collect(SettingsRepositoryFavoriteIdsFlowCollector(collector))
    }
}
