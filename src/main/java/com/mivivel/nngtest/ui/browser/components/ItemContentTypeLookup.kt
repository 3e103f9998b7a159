package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

// Maps a list index to the content type of the item at that index.
internal class ItemContentTypeLookup(
    private val contentType: (DevicePreset) -> Any?,
    private val items: List<DevicePreset>,
) : (Int) -> Any? {
    /**
     * Index must be within items; the type decides which composed items may be reused for one
     * another.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
