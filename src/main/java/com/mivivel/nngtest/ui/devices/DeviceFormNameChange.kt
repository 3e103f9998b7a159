/*
 * Stores name field text exactly as typed, with no filtering or trimming.
 */
package com.mivivel.nngtest.ui.devices

import androidx.compose.runtime.MutableState

internal class DeviceFormNameChange(private val nameState: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        nameState.value = value
    }
}
