/*
 * Builds the row for one index of the recent-devices list. It follows the same select, favorite
 * and workspace pattern as the preset rows, and it also supports renaming. The rename state is a
 * single shared id plus a shared text, so only one row can be in rename mode at a time. Every row
 * here gets its favorite and workspace actions, whatever the device.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.mivivel.nngtest.domain.model.CustomDevice
import com.mivivel.nngtest.domain.model.DevicePreset

class RecentItemContent(
    private val items: List<DevicePreset>,
    private val currentDevice: DevicePreset,
    private val workspace: List<DevicePreset>,
    private val onDeviceSelected: (DevicePreset) -> Unit,
    private val favoriteIds: State<Set<String>>,
    private val editMode: MutableState<Boolean>,
    private val renamingId: MutableState<String?>,
    private val renameText: MutableState<String>,
    private val customDevices: State<List<CustomDevice>>,
    private val viewModel: DeviceDropdownViewModel,
    private val expanded: MutableState<Boolean>,
    private val onWorkspaceChange: (List<DevicePreset>) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val device = items[index]
        val isCurrent = device.id == currentDevice.id
        val isFavorite = favoriteIds.value.contains(device.id)
        val inEditMode = editMode.value
        val isInWorkspace = workspace.any { it.id == device.id }
        val workspaceFull = workspace.size >= 3
        // Only the row whose id matches the shared renamingId shows the rename editor.
        val isRenaming = renamingId.value == device.id
        val renamingText = renameText.value
        // This lambda has no keys because it only writes the shared text and does not depend on
        // the device.
        val onRenameTextChange = remember { { text: String -> renameText.value = text } }
        // It seeds the editor with the current name. Setting the shared id also ends rename mode
        // on any other row.
        val onRenameStart = remember(device) {
            {
                renamingId.value = device.id
                renameText.value = device.name
            }
        }
        // This lambda is not remembered and reads renameText when it is called, so it always uses
        // the latest typed text. A rename happens only when a custom device's presetId matches
        // this device's id. Rename mode closes either way.
        val onRenameConfirm = {
            customDevices.value.find { it.presetId == device.id }?.let { viewModel.renameDevice(it, renameText.value) }
            renamingId.value = null
        }
        val onSelect = remember(onDeviceSelected, device) {
            {
                onDeviceSelected(device)
                expanded.value = false
                editMode.value = false
                renamingId.value = null
            }
        }
        DeviceRow(
            device,
            isCurrent,
            isFavorite,
            inEditMode,
            isInWorkspace,
            workspaceFull,
            isRenaming,
            renamingText,
            onRenameTextChange,
            onRenameStart,
            onRenameConfirm,
            onSelect,
            { viewModel.toggleFavorite(device) },
            {
                // This is the same workspace toggle as the preset rows: it removes the device if
                // its id is present and appends it otherwise.
                onWorkspaceChange(
                    if (workspace.any { it.id == device.id }) workspace.filter { it.id != device.id }
                    else workspace + device
                )
            },
            null,
            null
        )
    }
}
