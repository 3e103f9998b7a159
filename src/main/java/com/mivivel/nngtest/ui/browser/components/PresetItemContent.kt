/*
 * Builds the row for one index of a lazy device list. It reads the current device, the favorite
 * ids, edit mode and the workspace to work out the row's flags, then hands them with its action
 * callbacks to DeviceRow. Selecting a row reports the device, then closes the dropdown, leaves
 * edit mode and clears any rename.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.mivivel.nngtest.domain.model.DevicePreset

/**
 * The workspace list is fixed when this object is built, so a changed workspace only shows once a
 * new instance gets the updated list.
 */
class PresetItemContent(
    private val items: List<DevicePreset>,
    private val currentDevice: DevicePreset,
    private val workspace: List<DevicePreset>,
    private val onDeviceSelected: (DevicePreset) -> Unit,
    private val favoriteIds: State<Set<String>>,
    private val editMode: MutableState<Boolean>,
    private val expanded: MutableState<Boolean>,
    private val renamingId: MutableState<String?>,
    private val viewModel: DeviceDropdownViewModel,
    private val onWorkspaceChange: (List<DevicePreset>) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val device = items[index]
        val isCurrent = device.id == currentDevice.id
        val isFavorite = favoriteIds.value.contains(device.id)
        val inEditMode = editMode.value
        val isInWorkspace = workspace.any { it.id == device.id }
        // The workspace counts as full at three entries: a size of 3 gives true, and a size of 2
        // gives false.
        val workspaceFull = workspace.size >= 3
        // The lambda is kept across recompositions and rebuilt only when the callback or the
        // device changes.
        val onSelect = remember(onDeviceSelected, device) {
            {
                onDeviceSelected(device)
                expanded.value = false
                editMode.value = false
                renamingId.value = null
            }
        }
        // Rows in this list cannot be renamed, so the rename callbacks do nothing
        DeviceRow(
            device,
            isCurrent,
            isFavorite,
            inEditMode,
            isInWorkspace,
            workspaceFull,
            false,
            "",
            { _ -> },
            {},
            {},
            onSelect,
            // The automatic preset gets no favorite or workspace action
            if (device.isAuto) null else ({ viewModel.toggleFavorite(device) }),
            if (device.isAuto) null else ({
                // Tapping again toggles membership. From [A, B], the device B gives [A], and C
                // gives [A, B, C].
                onWorkspaceChange(
                    if (workspace.any { it.id == device.id }) workspace.filter { it.id != device.id }
                    else workspace + device
                )
            }),
            null,
            null
        )
    }
}
