/*
 * Binds one preset to onRemove so the removal runs as a no-argument callback.
 */
package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

internal class RemovePresetAction(
    private val onRemove: (DevicePreset) -> Unit,
    private val preset: DevicePreset,
) : () -> Unit {
    override fun invoke() = onRemove(preset)
}
