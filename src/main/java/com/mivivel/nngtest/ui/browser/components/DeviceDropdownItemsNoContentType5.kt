package com.mivivel.nngtest.ui.browser.components

/**
 * Gives every item a null content type, so all rows share one type for reuse.
 */
object DeviceDropdownItemsNoContentType5 : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
