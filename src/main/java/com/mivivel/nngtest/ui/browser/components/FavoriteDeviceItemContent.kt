/*
 * Renders one favorites row for an index: it looks up the preset, derives its flags from the
 * current device, the workspace and the shared edit and rename states, and then passes them with
 * action objects to DeviceRow. At most one row is in rename mode at a time, namely the one whose
 * id renamingIdState holds, and that row's text lives in renameTextState.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.mivivel.nngtest.domain.model.CustomDevice
import com.mivivel.nngtest.domain.model.DevicePreset

/**
 * FavoriteDeviceItemContent.kt
 *
 * LazyColumn の favorites セクション内アイテムコンテンツ。
 */
internal class FavoriteDeviceItemContent(
    private val items: List<DevicePreset>,
    private val currentDevice: DevicePreset,
    private val workspace: List<DevicePreset>,
    private val onDeviceSelected: (DevicePreset) -> Unit,
    private val editModeState: MutableState<Boolean>,
    private val renamingIdState: MutableState<String?>,
    private val renameTextState: MutableState<String>,
    private val customDevicesState: State<List<CustomDevice>>,
    private val viewModel: DeviceDropdownViewModel,
    private val expandedState: MutableState<Boolean>,
    private val onWorkspaceChange: (List<DevicePreset>) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index stays in bounds because the caller's count is favorites.size, taken over this
        // same list.
        val preset = items[index]
        val isSelected = preset.id == currentDevice.id
        val isEditMode = editModeState.value
        val inWorkspace = workspace.any { it.id == preset.id }
        // ワークスペースは最大 3 台
        val workspaceFull = workspace.size >= 3
        val isRenaming = renamingIdState.value == preset.id
        val renameText = renameTextState.value
        // Because remember has no keys here, the first setter built for this item slot is kept,
        // bound to the renameTextState it was created with.
        val onRenameTextChange = remember { RenameTextSetter(renameTextState) }
        val onRenameStart = remember(preset) { StartRenameFromPresetAction(preset, renamingIdState, renameTextState) }
        // This action is not remembered, so a new commit action is built on every recomposition
        // with the current values.
        val onRenameConfirm =
            CommitPresetRenameAction(customDevicesState, preset, viewModel, renameTextState, renamingIdState)
        // It is rebuilt only when onDeviceSelected or preset changes.
        val onSelect = remember(onDeviceSelected, preset) {
            SelectPresetAction(onDeviceSelected, preset, expandedState, editModeState, renamingIdState)
        }
        // isFavorite is fixed to true because this section lists only favorites. Both toggle
        // actions are built anew on each recomposition, and the workspace toggle gets the
        // workspace list from this call.
        DeviceRow(
            device = preset,
            isCurrent = isSelected,
            isFavorite = true,
            isEditMode = isEditMode,
            isInWorkspace = inWorkspace,
            isFull = workspaceFull,
            isRenaming = isRenaming,
            renameText = renameText,
            onRenameTextChange = onRenameTextChange,
            onRenameStart = onRenameStart,
            onRenameConfirm = onRenameConfirm,
            onSelect = onSelect,
            onToggleFavorite = ToggleFavoriteAction(viewModel, preset),
            onToggleWorkspace = ToggleWorkspaceAction(preset, workspace, onWorkspaceChange),
        )
    }
}
