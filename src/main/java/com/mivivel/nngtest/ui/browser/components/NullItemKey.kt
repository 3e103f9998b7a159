package com.mivivel.nngtest.ui.browser.components

// Default key for list items: none.
internal object NullItemKey : (Any?) -> Nothing? {
    /**
     * A null key makes the list fall back to position, so items keep no identity when reordered.
     */
    override fun invoke(item: Any?): Nothing? = null
}
