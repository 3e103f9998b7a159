package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

/**
 * Toggles this preset in the workspace by id, leaving the given list unchanged.
 */
internal class ToggleWorkspaceFromCustomAction(
    private val preset: DevicePreset,
    private val workspace: List<DevicePreset>,
    private val onWorkspaceChange: (List<DevicePreset>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Remove the preset if it is already in the workspace, otherwise append it
        val current = workspace.toMutableList()
        // An id match removes every entry with that id, duplicates included.
        if (current.any { it.id == preset.id }) {
            onWorkspaceChange(current.filter { it.id != preset.id })
        } else {
            // Adds to the copy, so the caller's list stays untouched.
            onWorkspaceChange(current.apply { add(preset) })
        }
    }
}
