/*
 * Binds one preset to viewModel.toggleFavorite, giving a no-argument callback; each invocation
 * makes one call.
 */
package com.mivivel.nngtest.ui.browser.components

import com.mivivel.nngtest.domain.model.DevicePreset

internal class ToggleFavoriteAction(
    private val viewModel: DeviceDropdownViewModel,
    private val preset: DevicePreset,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleFavorite(preset)
    }
}
