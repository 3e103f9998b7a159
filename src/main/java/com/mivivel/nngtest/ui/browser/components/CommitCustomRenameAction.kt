/*
 * Commits a rename of one custom device, handing the current edit text to the view model.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableState

import com.mivivel.nngtest.domain.model.CustomDevice

internal class CommitCustomRenameAction(
    private val viewModel: DeviceDropdownViewModel,
    private val device: CustomDevice,
    private val renameTextState: MutableState<String>,
    private val renamingIdState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        viewModel.renameDevice(device, renameTextState.value)
        // Clearing the id ends rename mode once the new name has been sent.
        renamingIdState.value = null
    }
}
