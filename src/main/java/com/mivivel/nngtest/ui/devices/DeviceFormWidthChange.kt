/*
 * Stores width field text with every non-digit, such as a minus sign or comma, removed.
 */
package com.mivivel.nngtest.ui.devices

import androidx.compose.runtime.MutableState

internal class DeviceFormWidthChange(private val widthState: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        widthState.value = value.filter { it.isDigit() }
    }
}
