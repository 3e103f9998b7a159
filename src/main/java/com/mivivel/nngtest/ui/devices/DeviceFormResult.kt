package com.mivivel.nngtest.ui.devices

import com.mivivel.nngtest.domain.model.DeviceType

/** What DeviceFormDialog hands to its caller once the input is valid. */
data class DeviceFormResult(
    val name: String,
    val width: Int,
    val height: Int,
    val dpr: Float,
    val userAgent: String,
    val defaultLandscape: Boolean,
    val category: DeviceType,
)
