package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableState

internal class CloseSheetAction(
    private val expandedDelegate: MutableState<Boolean>,
    private val editModeDelegate: MutableState<Boolean>,
    private val renamingIdDelegate: MutableState<String?>,
) : () -> Unit {
    /**
     * Resets sheet expansion, edit mode and renaming id together through closeSheet.
     */
    override fun invoke() = closeSheet(expandedDelegate, editModeDelegate, renamingIdDelegate)
}
