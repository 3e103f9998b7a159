package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

/**
 * Toggles membership of a preset in the workspace, matching by id rather than equality.
 */
internal class ToggleWorkspaceAction(
    private val preset: DevicePreset,
    private val workspace: List<DevicePreset>,
    private val onWorkspaceChange: (List<DevicePreset>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Remove the preset if it is already in the workspace, otherwise append it
        val current = workspace.toMutableList()
        // Matching on id means a copy with the same id but other fields still counts as present.
        if (current.any { it.id == preset.id }) {
            onWorkspaceChange(current.filter { it.id != preset.id })
        } else {
            // Appending keeps earlier workspace order, e.g. [A, B] plus C gives [A, B, C].
            onWorkspaceChange(current.apply { add(preset) })
        }
    }
}
