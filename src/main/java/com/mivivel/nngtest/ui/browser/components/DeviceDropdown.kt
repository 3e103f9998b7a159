/*
 * Device picker for the browser. A full-width button naming the current device opens a modal
 * sheet, and DeviceDropdownContent builds the sheet's list from state held here. Sheet UI state
 * lives in remembered MutableStates passed down by reference, so the content can switch edit mode,
 * start renames, request deletes and close the sheet. Stored data comes from the view model's
 * flows. Adding and deleting go through dialogs drawn outside the sheet. The caller owns the
 * workspace list, which changes only when new lists are handed to the callbacks.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.mivivel.nngtest.domain.model.CustomDevice
import com.mivivel.nngtest.domain.model.DevicePreset
import com.mivivel.nngtest.ui.devices.DeviceFormDialog

/**
 * Shows the current device; tapping it opens the device sheet: recents, favorites, custom devices
 * and the library tabs, plus the responsive workspace, an edit mode and the add-device form.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceDropdown(
    currentDevice: DevicePreset,
    onDeviceSelected: (DevicePreset) -> Unit,
    workspace: List<DevicePreset>,
    onWorkspaceClear: () -> Unit,
    onWorkspaceChange: (List<DevicePreset>) -> Unit,
    viewModel: DeviceDropdownViewModel = hiltViewModel(),
) {
    // These are kept as MutableState objects rather than values, so code outside this function can
    // write them back. remember keeps them only while this composable stays in composition.
    val expanded = remember { mutableStateOf(false) }
    val editMode = remember { mutableStateOf(false) }
    val renamingId = remember { mutableStateOf<String?>(null) }
    val renameText = remember { mutableStateOf("") }
    val pendingDelete = remember { mutableStateOf<CustomDevice?>(null) }
    val showAddDialog = remember { mutableStateOf(false) }
    // The library tabs open on index 2, the Mobile tab.
    val selectedTab = remember { mutableIntStateOf(2) }
    // The flows are collected here, outside the sheet, so their values are already current when
    // the sheet opens.
    val recent = viewModel.recentDevices.collectAsState()
    val favorites = viewModel.favoriteDevices.collectAsState()
    val favoriteIds = viewModel.favoriteIds.collectAsState()
    val customDevices = viewModel.customDevices.collectAsState()

    OutlinedButton(
        onClick = { expanded.value = true },
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
    ) {
        Text(currentDevice.name, modifier = Modifier.weight(1f))
        Icon(Icons.Default.ArrowDropDown, contentDescription = "Choose device")
    }

    // The sheet exists only while expanded is true. Dismissing by swipe or scrim uses the same
    // close object as the Close button.
    if (expanded.value) {
        val close = CloseSheetAction(expanded, editMode, renamingId)
        ModalBottomSheet(
            onDismissRequest = close,
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        ) {
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Devices", style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                IconButton(onClick = ShowAddDialogAction(showAddDialog)) {
                    Icon(Icons.Default.Add, contentDescription = "Add device")
                }
                // Toggling edit mode in either direction drops any rename in progress, so a
                // half-typed name is never left open.
                IconButton(onClick = { editMode.value = !editMode.value; renamingId.value = null }) {
                    Icon(
                        if (editMode.value) Icons.Default.Done else Icons.Default.Edit,
                        contentDescription = if (editMode.value) "Done editing" else "Edit devices",
                    )
                }
                IconButton(onClick = close) { Icon(Icons.Default.Close, contentDescription = "Close") }
            }
            // The strip is hidden while the workspace is empty, so its Clear button never shows
            // with nothing to clear.
            if (workspace.isNotEmpty()) WorkspaceStrip(workspace, onWorkspaceChange, onWorkspaceClear)
            // All of the state goes to DeviceDropdownContent as the LazyColumn's content. State
            // objects are passed rather than their values, so rows read current values and can set
            // them.
            LazyColumn(
                content = DeviceDropdownContent(
                    recent, currentDevice, workspace, onDeviceSelected, favoriteIds, editMode,
                    renamingId, renameText, customDevices, viewModel, expanded, onWorkspaceChange,
                    favorites, pendingDelete, selectedTab,
                )
            )
        }
    }

    // Opened from the sheet's Add button. The dialog closes before the add is requested, and
    // onDeviceSelected is handed on as onAdded for the view model to call with the new device.
    if (showAddDialog.value) {
        DeviceFormDialog(
            initial = null,
            onDismiss = { showAddDialog.value = false },
            onSave = { form ->
                showAddDialog.value = false
                viewModel.addDevice(
                    form.name, form.width, form.height, form.dpr, form.userAgent, form.category,
                    form.defaultLandscape, onAdded = onDeviceSelected,
                )
            },
        )
    }

    // A non-null pendingDelete shows the confirmation. Delete removes the device through the view
    // model and then clears the state, while Cancel or dismissing clears it without deleting.
    pendingDelete.value?.let { device ->
        AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            title = { Text("Delete device?") },
            text = { Text("\"${device.name}\" will be removed from your devices.") },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteDevice(device); pendingDelete.value = null }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { pendingDelete.value = null }) { Text("Cancel") } },
        )
    }
}

/** The workspace devices in order, each movable and removable, and a Clear for all of them. */
@Composable
private fun WorkspaceStrip(
    workspace: List<DevicePreset>,
    onWorkspaceChange: (List<DevicePreset>) -> Unit,
    onWorkspaceClear: () -> Unit,
) {
    val moveLeft = WorkspaceMoveUp(onWorkspaceChange, workspace)
    val moveRight = WorkspaceMoveDown(workspace, onWorkspaceChange)
    val remove = WorkspaceRemovePreset(onWorkspaceChange, workspace)
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("Workspace", style = MaterialTheme.typography.labelMedium)
        // Each device gets a left arrow, a chip and a right arrow, in workspace order. Tapping
        // anywhere on the chip runs the remove action, not only its close icon, which has no click
        // handler of its own.
        workspace.forEachIndexed { index, preset ->
            IconButton(onClick = MoveLeftAction(moveLeft, index)) {
                Icon(Icons.Default.KeyboardArrowLeft, contentDescription = "Move left ${preset.name}")
            }
            InputChip(
                selected = false,
                onClick = RemovePresetAction(remove, preset),
                label = { Text(preset.name, maxLines = 1) },
                trailingIcon = { Icon(Icons.Default.Close, contentDescription = "Remove ${preset.name}") },
            )
            IconButton(onClick = MoveRightAction(moveRight, index)) {
                Icon(Icons.Default.KeyboardArrowRight, contentDescription = "Move right ${preset.name}")
            }
        }
        TextButton(onClick = onWorkspaceClear) { Text("Clear") }
    }
}

/** Closes the sheet and leaves edit and rename mode with it. */
internal fun closeSheet(
    expanded: MutableState<Boolean>,
    editMode: MutableState<Boolean>,
    renamingId: MutableState<String?>,
) {
    // Resetting edit mode and renamingId together with expanded means the sheet reopens in browse
    // mode after any close made through here.
    expanded.value = false
    editMode.value = false
    renamingId.value = null
}

@Composable
internal fun SectionLabel(text: String) {
    // The extra top padding separates each section from the rows above it.
    Text(
        text = text,
        style = MaterialTheme.typography.labelMedium,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp),
    )
}

/**
 * Alias of SectionLabel, so section headers and labels share one style.
 */
@Composable
internal fun DropdownSectionHeader(label: String) = SectionLabel(label)

/** Library tabs: 0 desktop, 1 tablet, 2 mobile. */
@Composable
internal fun CategoryTabs(selected: Int, onSelect: (Int) -> Unit) {
    // Tab indexes follow the title list order. onSelect receives the tapped index, and the caller
    // decides which tab becomes selected.
    TabRow(selectedTabIndex = selected) {
        listOf("Desktop", "Tablet", "Mobile").forEachIndexed { index, title ->
            Tab(selected = index == selected, onClick = { onSelect(index) }, text = { Text(title) })
        }
    }
}
