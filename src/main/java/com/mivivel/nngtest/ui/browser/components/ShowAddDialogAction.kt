/*
 * Sets the held add-dialog flag to true on each call; nothing here clears it.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableState

internal class ShowAddDialogAction(
    private val showAddDialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAddDialogState.value = true
    }
}
