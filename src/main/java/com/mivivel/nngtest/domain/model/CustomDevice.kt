/*
 * Stores a user-defined device as a Room row in the custom_devices table and turns it into a
 * DevicePreset marked as custom, so it can be used like any other preset.
 */
package com.mivivel.nngtest.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 사용자 정의 디바이스.
 */
@Entity(tableName = "custom_devices")
data class CustomDevice(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val width: Int,
    val height: Int,
    val dpr: Float,
    val userAgent: String?,
    val category: DeviceType,
    val defaultLandscape: Boolean = false,
    val isFavorite: Boolean = false,
    val sortOrder: Int = 0,
    val createdAt: Long = System.currentTimeMillis(),
) {
    /**
     * Before Room assigns an id on insert, id is 0, so every unsaved device gets the same id,
     * custom:0.
     */
    val presetId: String get() = "custom:$id"

    /**
     * isFavorite, sortOrder and createdAt are not carried into the preset.
     */
    fun toPreset(): DevicePreset = DevicePreset(
        id = presetId,
        name = name,
        category = category,
        width = width,
        height = height,
        dpr = dpr,
        userAgent = userAgent,
        isCustom = true,
        defaultLandscape = defaultLandscape,
    )

    companion object {
        /** Label of the custom devices section. */
        const val DISPLAY_NAME = "My Devices"
    }
}
