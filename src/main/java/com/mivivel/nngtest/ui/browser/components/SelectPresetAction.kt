/*
 * Selects a preset through the caller's callback, then resets the expanded, edit-mode and renaming
 * states so the sheet closes in its default mode.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableState

import com.mivivel.nngtest.domain.model.DevicePreset

internal class SelectPresetAction(
    private val onDeviceSelected: (DevicePreset) -> Unit,
    private val preset: DevicePreset,
    private val expandedState: MutableState<Boolean>,
    private val editModeState: MutableState<Boolean>,
    private val renamingIdState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        onDeviceSelected(preset)
        // Close the sheet and leave edit/rename mode
        expandedState.value = false
        editModeState.value = false
        // Null drops any rename in progress without sending its text to the view model.
        renamingIdState.value = null
    }
}
