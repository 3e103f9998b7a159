/*
 * Holds the browser's page state in Compose snapshot state, so composables that read any property
 * recompose when an engine assigns it.
 */
package com.mivivel.nngtest.engine

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

class BrowserState {
    var url by mutableStateOf("")
    var title by mutableStateOf("")
    var isLoading by mutableStateOf(false)
    var progress by mutableFloatStateOf(0f)
    var canGoBack by mutableStateOf(false)
    var canGoForward by mutableStateOf(false)
    /**
     * This stays one list for the object's lifetime: entries are added or removed in place, never
     * reassigned.
     */
    val consoleLogs: SnapshotStateList<ConsoleLogEntry> = mutableStateListOf<ConsoleLogEntry>()
}
