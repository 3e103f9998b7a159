package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

/**
 * Maps a lazy-list index to the caller's key for the preset at that position.
 */
class DeviceDropdownItemsKey6(
    private val key: (DevicePreset) -> Any,
    private val items: List<DevicePreset>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
