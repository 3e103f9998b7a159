/*
 * Renders the custom-device row at a given index. Content turns the CustomDevice into a preset and
 * compares its id against the current device, the favorites, the workspace and the renaming id to
 * set DeviceRow's flags. It also wires up action objects that write to the shared MutableStates
 * (rename text, edit mode, expanded, pending delete) or call the view model.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.mivivel.nngtest.domain.model.CustomDevice
import com.mivivel.nngtest.domain.model.DevicePreset

internal class DeviceItemContent(
    private val items: List<CustomDevice>,
    private val currentDevice: DevicePreset,
    private val workspace: List<DevicePreset>,
    private val onDeviceSelected: (DevicePreset) -> Unit,
    private val favoriteIds: State<Set<String>>,
    private val editMode: MutableState<Boolean>,
    private val renamingId: MutableState<String?>,
    private val renameText: MutableState<String>,
    private val viewModel: DeviceDropdownViewModel,
    private val expanded: MutableState<Boolean>,
    private val onWorkspaceChange: (List<DevicePreset>) -> Unit,
    private val pendingDelete: MutableState<CustomDevice?>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must lie within items, or this throws IndexOutOfBoundsException.
        val device = items[index]
        val preset = device.toPreset()
        // Rows are matched by id only, so a copy with other fields changed still counts as
        // current.
        val isCurrent = preset.id == currentDevice.id
        // Reading .value during composition makes this row recompose when these states change.
        val isFavorite = preset.id in favoriteIds.value
        val isEditMode = editMode.value
        val isInWorkspace = workspace.any { it.id == preset.id }
        // The workspace counts as full at three or more entries: two gives false, three gives
        // true.
        val isFull = workspace.size >= 3
        val isRenaming = renamingId.value == preset.id
        val renameValue = renameText.value
        DeviceRow(
            device = preset,
            isCurrent = isCurrent,
            isFavorite = isFavorite,
            isEditMode = isEditMode,
            isInWorkspace = isInWorkspace,
            isFull = isFull,
            isRenaming = isRenaming,
            renameText = renameValue,
            onRenameTextChange = remember { CustomRenameTextSetter(renameText) },
            onRenameStart = remember(preset) { StartRenameFromCustomAction(preset, renamingId, renameText) },
            onRenameConfirm = CommitCustomRenameAction(viewModel, device, renameText, renamingId),
            onSelect = remember(onDeviceSelected, preset) {
                // This action is rebuilt only when the callback or preset changes, while the
                // actions passed without remember are new on every recomposition.
                SelectPresetFromCustomAction(onDeviceSelected, preset, expanded, editMode, renamingId)
            },
            onToggleFavorite = ToggleFavoriteFromCustomAction(viewModel, preset),
            onToggleWorkspace = ToggleWorkspaceFromCustomAction(preset, workspace, onWorkspaceChange),
            onDelete = remember(device) { SetPendingDeleteAction(device, pendingDelete) },
            onExportDevice = ExportDevice(viewModel, device),
            onMoveUp = MoveUpAction(viewModel, device),
            onMoveDown = MoveDownAction(viewModel, device),
        )
    }
}
