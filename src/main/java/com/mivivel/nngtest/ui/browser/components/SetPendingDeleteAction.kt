/*
 * Marks one custom device as pending deletion by storing it in shared state; the device is not
 * removed here.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableState

import com.mivivel.nngtest.domain.model.CustomDevice

internal class SetPendingDeleteAction(
    private val device: CustomDevice,
    private val pendingDeleteState: MutableState<CustomDevice?>,
) : () -> Unit {
    override fun invoke() {
        pendingDeleteState.value = device
    }
}
