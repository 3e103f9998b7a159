/*
 * Five device categories, used as the category of a CustomDevice and its DevicePreset.
 */
package com.mivivel.nngtest.domain.model

enum class DeviceType { PHONE, TABLET, LAPTOP, DESKTOP, CUSTOM }
