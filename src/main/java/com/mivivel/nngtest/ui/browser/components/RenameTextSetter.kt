/*
 * Replaces the shared rename text state with each string it is given.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableState

internal class RenameTextSetter(
    private val renameTextState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        renameTextState.value = text
    }
}
