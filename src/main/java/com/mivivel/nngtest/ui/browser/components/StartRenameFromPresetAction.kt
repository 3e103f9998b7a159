/*
 * Enters rename mode for a preset by storing its id as the renaming id and seeding the edit text
 * with its current name.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableState

import com.mivivel.nngtest.domain.model.DevicePreset

internal class StartRenameFromPresetAction(
    private val preset: DevicePreset,
    private val renamingIdState: MutableState<String?>,
    private val renameTextState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        renamingIdState.value = preset.id
        renameTextState.value = preset.name
    }
}
