/*
 * Presents the app settings as a cold flow, where each collect wraps the downstream collector,
 * together with the repository, in a settings collector over the preferences source.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.Preferences
import com.mivivel.nngtest.domain.model.AppSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositorySettingsFlow(
    private val source: Flow<Preferences>,
    private val repository: SettingsRepository,
) : Flow<AppSettings> {
    override suspend fun collect(collector: FlowCollector<AppSettings>) {
        source.collect(SettingsRepositorySettingsFlowCollector(collector, repository))
    }
}
