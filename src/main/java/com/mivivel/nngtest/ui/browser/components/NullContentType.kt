package com.mivivel.nngtest.ui.browser.components

// Default content type for list items: none.
internal object NullContentType : (Any?) -> Nothing? {
    /**
     * Returning null lets every item share one content type, so any slot can be reused for any
     * item.
     */
    override fun invoke(item: Any?): Nothing? = null
}
