/*
 * Serves device presets to the UI and stores user-defined devices through the DAO, while recent
 * and favorite ids live in the settings store. The recent and favorite flows combine allDevices
 * with the stored id lists, so they re-emit when either source changes.
 */
package com.mivivel.nngtest.domain.repository

import com.mivivel.nngtest.data.local.DeviceDao
import com.mivivel.nngtest.data.local.SettingsRepository
import com.mivivel.nngtest.domain.model.CustomDevice
import com.mivivel.nngtest.domain.model.DevicePreset
import com.mivivel.nngtest.domain.model.DeviceType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

@Singleton
class DeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao,
    private val settingsRepository: SettingsRepository
) {

    /** All device presets exposed to the UI: built-ins first, custom last. */
    val allDevices: Flow<List<DevicePreset>> =
        deviceDao.getAll().map { custom ->
            DevicePreset.builtin + custom.map { it.toPreset() }
        }

    val customDevices: Flow<List<CustomDevice>> = deviceDao.getAll()

    /** Recently-used presets, in the order of the stored recent ids. */
    val recentDevices: Flow<List<DevicePreset>> =
        combine(allDevices, settingsRepository.recentDeviceIds) { all, recentIds ->
            val byId = all.associateBy { it.id }
            // Ids with no matching preset, such as a deleted custom device, are dropped, and the
            // output keeps the order of recentIds.
            recentIds.mapNotNull { byId[it] }
        }

    /** Pinned favorites, in a stable order (built-ins, then custom). */
    val favoriteDevices: Flow<List<DevicePreset>> =
        combine(allDevices, settingsRepository.favoriteDeviceIds) { all, favIds ->
            all.filter { it.id in favIds }
        }

    val favoriteDeviceIds: Flow<Set<String>> = settingsRepository.favoriteDeviceIds

    suspend fun recordUsage(preset: DevicePreset) {
        // Presets flagged isAuto are never recorded, and the same guard applies to favorites.
        if (preset.isAuto) return
        settingsRepository.recordDeviceUsed(preset.id)
    }

    suspend fun toggleFavorite(preset: DevicePreset) {
        if (preset.isAuto) return
        settingsRepository.toggleFavoriteDevice(preset.id)
    }

    suspend fun addDevice(
        name: String,
        width: Int,
        height: Int,
        dpr: Float,
        userAgent: String?,
        category: DeviceType,
        defaultLandscape: Boolean
    ): CustomDevice {
        // Takes the slot after the highest stored sort order, so a max of 4 gives 5, and an empty
        // table (null) gives 0.
        val sortOrder = (deviceDao.maxSortOrder() ?: -1) + 1
        val device = CustomDevice(
            name = name,
            width = width,
            height = height,
            dpr = dpr,
            userAgent = userAgent,
            category = category,
            defaultLandscape = defaultLandscape,
            sortOrder = sortOrder
        )
        val id = deviceDao.insert(device)
        // The returned copy carries the id that insert returned.
        return device.copy(id = id)
    }

    suspend fun updateDevice(device: CustomDevice) {
        deviceDao.update(device)
    }

    suspend fun renameDevice(device: CustomDevice, newName: String) {
        val trimmed = newName.trim()
        // Blank or unchanged names cause no write, so "  Pixel  " is saved as "Pixel" unless that
        // is already the name.
        if (trimmed.isNotEmpty() && trimmed != device.name) {
            deviceDao.update(device.copy(name = trimmed))
        }
    }

    suspend fun duplicateDevice(device: CustomDevice) {
        // The copy gets id 0, a " Copy" suffix and the next sort slot.
        val sortOrder = (deviceDao.maxSortOrder() ?: -1) + 1
        deviceDao.insert(
            device.copy(id = 0, name = "${device.name} Copy", sortOrder = sortOrder)
        )
    }

    suspend fun deleteDevice(device: CustomDevice) {
        deviceDao.delete(device)
        // Also clears this preset id from the stored recent and favorite lists.
        settingsRepository.removeRecentAndFavorite(device.presetId)
    }

    /** Persist a new ordering. [devices] must be in the new order. */
    suspend fun reorder(devices: List<CustomDevice>) {
        // Only rows whose order differs from their index are written, so [a(0), c(2), b(1)]
        // updates c to 1 and b to 2.
        devices.forEachIndexed { index, d ->
            if (d.sortOrder != index) deviceDao.update(d.copy(sortOrder = index))
        }
    }
}
