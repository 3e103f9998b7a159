package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

/**
 * Maps a lazy-list index to the content type of the preset at that position.
 */
class DeviceDropdownItemsContentType3(
    private val contentType: (DevicePreset) -> Any?,
    private val items: List<DevicePreset>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
