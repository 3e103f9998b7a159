/*
 * Stores each new rename text it receives in the shared state, replacing the previous value.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableState

internal class CustomRenameTextSetter(
    private val renameTextState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        renameTextState.value = text
    }
}
