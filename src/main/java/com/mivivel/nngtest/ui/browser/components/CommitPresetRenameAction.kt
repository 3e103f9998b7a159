/*
 * Commits a rename from a preset row: the first custom device whose presetId equals the preset's
 * id is renamed with the edit text.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.mivivel.nngtest.domain.model.CustomDevice
import com.mivivel.nngtest.domain.model.DevicePreset

internal class CommitPresetRenameAction(
    private val customDevicesState: State<List<CustomDevice>>,
    private val preset: DevicePreset,
    private val viewModel: DeviceDropdownViewModel,
    private val renameTextState: MutableState<String>,
    private val renamingIdState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Only presets backed by a custom device can be renamed
        customDevicesState.value.firstOrNull { it.presetId == preset.id }?.let { device ->
            viewModel.renameDevice(device, renameTextState.value)
        }
        // Runs even when no custom device matches, so rename mode always ends and the typed text
        // goes unused.
        renamingIdState.value = null
    }
}
