/*
 * Holds the expanded, edit-mode and renaming-id states and hands all three to closeSheet on each
 * call, as a no-argument callback.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableState

internal class CloseSheetAction(
    private val expandedState: MutableState<Boolean>,
    private val editModeState: MutableState<Boolean>,
    private val renamingIdState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() = closeSheet(expandedState, editModeState, renamingIdState)
}
