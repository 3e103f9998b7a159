package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.CustomDevice

/**
 * Exports the custom device as a new entry of the library: a copy placed after every other custom
 * device, which can then be renamed and edited on its own.
 */
internal class ExportDevice(
    private val viewModel: DeviceDropdownViewModel,
    private val device: CustomDevice,
) : () -> Unit {
    override fun invoke() {
        viewModel.duplicateDevice(device)
    }
}
