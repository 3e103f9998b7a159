/*
 * Stores height field text with every non-digit removed, so signs and separators never reach
 * parsing.
 */
package com.mivivel.nngtest.ui.devices

import androidx.compose.runtime.MutableState

internal class DeviceFormHeightChange(private val heightState: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        heightState.value = value.filter { it.isDigit() }
    }
}
