package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.CustomDevice

/** カスタムデバイスの表示順比較コンパレータ */
internal val CustomDeviceSortOrder = Comparator<CustomDevice> { a, b ->
    compareValues(a.sortOrder, b.sortOrder)
}
