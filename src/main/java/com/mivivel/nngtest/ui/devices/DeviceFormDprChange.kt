/*
 * Stores DPR field text with every character except digits and dots removed.
 */
package com.mivivel.nngtest.ui.devices

import androidx.compose.runtime.MutableState

internal class DeviceFormDprChange(private val dprState: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        dprState.value = value.filter { it.isDigit() || it == '.' }
    }
}
