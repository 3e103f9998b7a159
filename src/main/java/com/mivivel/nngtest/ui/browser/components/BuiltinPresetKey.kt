/*
 * Makes a preset's list key by prefixing its id with "builtin-".
 */
package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

internal object BuiltinPresetKey : (DevicePreset) -> String {
    override fun invoke(item: DevicePreset): String = "builtin-${item.id}"
}
