package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

// Maps a list index to the key of the item at that index.
internal class ItemKeyLookup(
    private val key: (DevicePreset) -> Any,
    private val items: List<DevicePreset>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException if index is outside items; the list must be the same one
     * the indices were counted over.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
