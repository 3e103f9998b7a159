/*
 * Binds one custom device to viewModel.moveDown, giving a no-argument callback that moves that
 * device.
 */
package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.CustomDevice

internal class MoveDownAction(
    private val viewModel: DeviceDropdownViewModel,
    private val device: CustomDevice,
) : () -> Unit {
    override fun invoke() {
        viewModel.moveDown(device)
    }
}
