/*
 * Builds the dropdown's lazy-list rows when invoked on a LazyListScope, emitting in order: recent
 * devices, favorites, custom devices, a category tab row, the built-in presets of the selected
 * tab, and a trailing spacer. The first three sections appear only when their list is non-empty,
 * and each starts with a DropdownSectionHeader item. The shared mutable states (edit mode, rename
 * id and text, expanded, pending delete) are handed to the item builders, so rows in different
 * sections read and write the same values.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.mivivel.nngtest.domain.model.CustomDevice
import com.mivivel.nngtest.domain.model.DevicePreset

/**
 * DeviceDropdownContent.kt
 *
 * LazyColumn のコンテンツビルダー。
 */
internal class DeviceDropdownContent(
    private val recentState: State<List<DevicePreset>>,
    private val currentDevice: DevicePreset,
    private val workspace: List<DevicePreset>,
    private val onDeviceSelected: (DevicePreset) -> Unit,
    private val favoriteIdsState: State<Set<String>>,
    private val editModeState: MutableState<Boolean>,
    private val renamingIdState: MutableState<String?>,
    private val renameTextState: MutableState<String>,
    private val customDevicesState: State<List<CustomDevice>>,
    private val viewModel: DeviceDropdownViewModel,
    private val expandedState: MutableState<Boolean>,
    private val onWorkspaceChange: (List<DevicePreset>) -> Unit,
    private val favoritesState: State<List<DevicePreset>>,
    private val pendingDeleteState: MutableState<CustomDevice?>,
    private val selectedTabState: MutableIntState,
) : (LazyListScope) -> Unit {

    /**
     * Each State is read here, while the content is built. Each items call gives its count, key
     * lookup, content-type lookup and item builder the same list, so an index means the same
     * device in all four.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // ── recent ────────────────────────────────────────────────────────────
        if (recentState.value.isNotEmpty()) {
            lazyColumn.item { DropdownSectionHeader(label = "recent") }
            // Reading the value into a local after the emptiness check ties the count, the lookups
            // and the builder to one list instance.
            val recentDevices = recentState.value
            // Lazy-list keys must be unique across the whole list, so recent ids get a "recent-"
            // prefix instead of being used bare. The let call adapts the builder into an index
            // lambda that passes the LazyItemScope receiver as its first argument.
            lazyColumn.items(
                count = recentDevices.size,
                key = ItemKeyLookup({ "recent-${it.id}" }, recentDevices),
                contentType = ItemContentTypeLookup(NullContentType, recentDevices),
                itemContent = RecentItemContent(
                    recentDevices, currentDevice, workspace, onDeviceSelected,
                    favoriteIdsState, editModeState, renamingIdState, renameTextState,
                    customDevicesState, viewModel, expandedState, onWorkspaceChange,
                ).let { content -> { index -> content(this, index) } },
            )
        }

        // ── My Favorites ─────────────────────────────────────────────────────
        val favorites = favoritesState.value
        if (favorites.isNotEmpty()) {
            lazyColumn.item { DropdownSectionHeader(label = "My Favorites") }
            // Unlike the recent and custom builders, this one gets no favorite-id state, because
            // every row it renders is marked as a favorite.
            lazyColumn.items(
                count = favorites.size,
                key = ItemKeyLookup(DevicePresetFavoriteKey, favorites),
                contentType = ItemContentTypeLookup(NullContentType, favorites),
                itemContent = FavoriteDeviceItemContent(
                    items = favorites,
                    currentDevice = currentDevice,
                    workspace = workspace,
                    onDeviceSelected = onDeviceSelected,
                    editModeState = editModeState,
                    renamingIdState = renamingIdState,
                    renameTextState = renameTextState,
                    customDevicesState = customDevicesState,
                    viewModel = viewModel,
                    expandedState = expandedState,
                    onWorkspaceChange = onWorkspaceChange,
                ).let { content -> { index -> content(this, index) } },
            )
        }

        // ── customs ──────────────────────────────────────────────────────────
        if (customDevicesState.value.isNotEmpty()) {
            lazyColumn.item { DropdownSectionHeader(label = CustomDevice.DISPLAY_NAME) }
            // sortedWith returns a new list ordered ascending by sortOrder through
            // CustomDeviceSortOrder. Rows therefore appear in sortOrder, and index N means the
            // same device for every consumer.
            val sortedCustoms = customDevicesState.value.sortedWith(CustomDeviceSortOrder)
            // CustomDeviceContentType returns null for every item, so all custom rows share one
            // content type. This is the only section given pendingDeleteState, and its builder is
            // called through Content inside with(content).
            lazyColumn.items(
                count = sortedCustoms.size,
                key = ItemKeyLookupAlt(CustomDeviceKey, sortedCustoms),
                contentType = ItemContentTypeLookupAlt(CustomDeviceContentType, sortedCustoms),
                itemContent = DeviceItemContent(
                    items = sortedCustoms,
                    currentDevice = currentDevice,
                    workspace = workspace,
                    onDeviceSelected = onDeviceSelected,
                    favoriteIds = favoriteIdsState,
                    editMode = editModeState,
                    renamingId = renamingIdState,
                    renameText = renameTextState,
                    viewModel = viewModel,
                    expanded = expandedState,
                    onWorkspaceChange = onWorkspaceChange,
                    pendingDelete = pendingDeleteState,
                ).let { content -> { index -> with(content) { Content(index) } } },
            )
        }

        // ── presets（タブ切り替え）─────────────────────────────────────────────
        lazyColumn.item { with(CategoryTabsItem(selectedTabState)) { Content() } }

        // The tab index picks the preset list: 0 gives desktop, 1 gives tablet, and any other
        // value, such as 2 or an out-of-range 5, gives mobile.
        val devices = when (selectedTabState.intValue) {
            0 -> DevicePreset.desktopPresets
            1 -> DevicePreset.tabletPresets
            else -> DevicePreset.mobilePresets
        }
        // No header precedes this section, because the tab row item takes that place, and the
        // section is emitted even when the list is empty.
        lazyColumn.items(
            count = devices.size,
            key = ItemKeyLookup(BuiltinPresetKey, devices),
            contentType = ItemContentTypeLookup(NullContentType, devices),
            itemContent = PresetItemContent(
                items = devices,
                currentDevice = currentDevice,
                workspace = workspace,
                onDeviceSelected = onDeviceSelected,
                favoriteIds = favoriteIdsState,
                editMode = editModeState,
                expanded = expandedState,
                renamingId = renamingIdState,
                viewModel = viewModel,
                onWorkspaceChange = onWorkspaceChange,
            ).let { content -> { index -> content(this, index) } },
        )

        // The spacer is emitted unconditionally, so the list always ends with this gap.
        lazyColumn.item { Spacer(Modifier.height(4.dp)) }
    }
}
