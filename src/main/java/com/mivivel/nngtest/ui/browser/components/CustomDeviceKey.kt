/*
 * Makes a custom device's item key, e.g. id "a1" gives "custom-a1".
 */
package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.CustomDevice

internal object CustomDeviceKey : (CustomDevice) -> String {
    override fun invoke(device: CustomDevice): String {
        return "custom-${device.id}"
    }
}
