/*
 * Makes a preset's key with the "fav-" prefix, e.g. id "p2" gives "fav-p2".
 */
package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

internal object DevicePresetFavoriteKey : (DevicePreset) -> String {
    override fun invoke(preset: DevicePreset): String {
        return "fav-${preset.id}"
    }
}
