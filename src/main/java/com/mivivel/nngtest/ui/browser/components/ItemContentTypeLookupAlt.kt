/*
 * Adapts a per-device content-type function to a lookup by index into a fixed custom-device list.
 */
package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.CustomDevice

internal class ItemContentTypeLookupAlt(
    private val contentType: (CustomDevice) -> Any?,
    private val items: List<CustomDevice>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
