/*
 * Adapts a per-device key function to a lookup by index; an index outside items throws.
 */
package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.CustomDevice

internal class ItemKeyLookupAlt(
    private val key: (CustomDevice) -> Any,
    private val items: List<CustomDevice>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
