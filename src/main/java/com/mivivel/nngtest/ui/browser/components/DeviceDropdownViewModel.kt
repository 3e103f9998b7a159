/*
 * Exposes the repository's device lists as StateFlows for a device dropdown and forwards user
 * edits to the repository in viewModelScope coroutines. Each flow starts empty and keeps
 * collecting for five seconds after its last subscriber leaves. moveUp and moveDown build the new
 * order from the latest collected customDevices value, so they do nothing until that flow has
 * emitted.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivivel.nngtest.domain.model.CustomDevice
import com.mivivel.nngtest.domain.model.DevicePreset
import com.mivivel.nngtest.domain.model.DeviceType
import com.mivivel.nngtest.domain.repository.DeviceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class DeviceDropdownViewModel @Inject constructor(
    private val deviceRepository: DeviceRepository,
) : ViewModel() {

    /**
     * The five-second WhileSubscribed window keeps the upstream alive across a brief unsubscribe,
     * such as a configuration change, instead of restarting the repository flow.
     */
    val allDevices: StateFlow<List<DevicePreset>> =
        deviceRepository.allDevices
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())

    val recentDevices: StateFlow<List<DevicePreset>> =
        deviceRepository.recentDevices
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())

    val favoriteDevices: StateFlow<List<DevicePreset>> =
        deviceRepository.favoriteDevices
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())

    /**
     * As a Set, checking whether a preset is a favorite is a membership test rather than a list
     * scan.
     */
    val favoriteIds: StateFlow<Set<String>> =
        deviceRepository.favoriteDeviceIds
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptySet())

    val customDevices: StateFlow<List<CustomDevice>> =
        deviceRepository.customDevices
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())

    fun toggleFavorite(preset: DevicePreset) {
        viewModelScope.launch {
            deviceRepository.toggleFavorite(preset)
        }
    }

    fun addDevice(
        name: String,
        width: Int,
        height: Int,
        dpr: Float,
        userAgent: String,
        category: DeviceType,
        defaultLandscape: Boolean,
        onAdded: (DevicePreset) -> Unit,
    ) {
        // The callback runs only after the repository call returns, on viewModelScope's main
        // dispatcher; if the ViewModel is cleared first, onAdded never fires.
        viewModelScope.launch {
            val entity = deviceRepository.addDevice(
                name,
                width,
                height,
                dpr,
                userAgent,
                category,
                defaultLandscape
            )
            onAdded(entity.toPreset())
        }
    }

    fun renameDevice(device: CustomDevice, newName: String) {
        viewModelScope.launch {
            deviceRepository.renameDevice(device, newName)
        }
    }

    /** Appends a copy of [device] after every existing custom device. */
    fun duplicateDevice(device: CustomDevice) {
        viewModelScope.launch {
            deviceRepository.duplicateDevice(device)
        }
    }

    fun deleteDevice(device: CustomDevice) {
        viewModelScope.launch {
            deviceRepository.deleteDevice(device)
        }
    }

    fun moveUp(device: CustomDevice) {
        // Sorting by sortOrder makes the index match the displayed position, whatever order the
        // repository emits.
        val list = customDevices.value.sortedBy { it.sortOrder }
        val index = list.indexOfFirst { it.id == device.id }
        // Index 0 is already first, and -1 means the device is not in the current snapshot.
        if (index <= 0) return
        // For [A, B, C] moving C: removeAt(2) returns C, and add(1, C) gives [A, C, B], which is
        // passed whole to reorder.
        list.toMutableList().apply { add(index - 1, removeAt(index)) }.let { reordered ->
            viewModelScope.launch { deviceRepository.reorder(reordered) }
        }
    }

    fun moveDown(device: CustomDevice) {
        val list = customDevices.value.sortedBy { it.sortOrder }
        val index = list.indexOfFirst { it.id == device.id }
        // The last element cannot move down; for [A, B, C], moving A gives [B, A, C].
        if (index == -1 || index >= list.lastIndex) return
        list.toMutableList().apply { add(index + 1, removeAt(index)) }.let { reordered ->
            viewModelScope.launch { deviceRepository.reorder(reordered) }
        }
    }

}
