/*
 * Moves the preset at an index one place later and passes a reordered copy to onWorkspaceChange.
 */
package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

internal class WorkspaceMoveDown(
    private val workspace: List<DevicePreset>,
    private val onWorkspaceChange: (List<DevicePreset>) -> Unit,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // With three presets, index 1 swaps with 2; index 2, the last, does nothing.
        if (index < workspace.lastIndex) {
            val list = workspace.toMutableList()
            list.add(index + 1, list.removeAt(index))
            onWorkspaceChange(list)
        }
    }
}
