/*
 * Hands the chosen preset to the caller's callback and then resets the expanded, edit-mode and
 * renaming states, so selection also closes the sheet.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableState

import com.mivivel.nngtest.domain.model.DevicePreset

internal class SelectPresetFromCustomAction(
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
        // A rename left open at selection time is abandoned, not committed.
        renamingIdState.value = null
    }
}
