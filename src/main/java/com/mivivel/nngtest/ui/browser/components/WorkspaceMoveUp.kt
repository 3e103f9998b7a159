/*
 * Moves the preset at an index one place earlier and passes a reordered copy to onWorkspaceChange.
 */
package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

internal class WorkspaceMoveUp(
    private val onWorkspaceChange: (List<DevicePreset>) -> Unit,
    private val workspace: List<DevicePreset>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Index 0 stays put; with [A, B, C], index 2 gives [A, C, B].
        if (index > 0) {
            val list = workspace.toMutableList()
            list.add(index - 1, list.removeAt(index))
            onWorkspaceChange(list)
        }
    }
}
