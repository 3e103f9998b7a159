/*
 * Starts renaming a preset: its id becomes the renaming id and its current name pre-fills the
 * rename text, replacing any earlier rename in progress.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableState

import com.mivivel.nngtest.domain.model.DevicePreset

internal class StartRenameFromCustomAction(
    private val preset: DevicePreset,
    private val renamingIdState: MutableState<String?>,
    private val renameTextState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        renamingIdState.value = preset.id
        renameTextState.value = preset.name
    }
}
