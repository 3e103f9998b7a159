package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

/**
 * Passes onWorkspaceChange a copy of the list that drops every preset whose id matches the given
 * one.
 */
internal class WorkspaceRemovePreset(
    private val onWorkspaceChange: (List<DevicePreset>) -> Unit,
    private val workspace: List<DevicePreset>,
) : (DevicePreset) -> Unit {
    override fun invoke(preset: DevicePreset) = onWorkspaceChange(workspace.filter { it.id != preset.id })
}
