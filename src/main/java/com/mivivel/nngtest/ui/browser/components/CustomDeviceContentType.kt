package com.mivivel.nngtest.ui.browser.components

/** customs のコンテンツタイプ。全アイテムに null を返す */
internal object CustomDeviceContentType : (Any?) -> Nothing? {
    /**
     * Returning null for every item puts all custom rows into one shared content type for slot
     * reuse.
     */
    override fun invoke(item: Any?): Nothing? = null
}
