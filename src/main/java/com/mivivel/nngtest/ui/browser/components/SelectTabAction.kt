/*
 * Stores the chosen tab index in the shared int state, with no range check.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.runtime.MutableIntState

internal class SelectTabAction(
    private val selectedTabState: MutableIntState,
) : (Int) -> Unit {
    override fun invoke(tab: Int) {
        selectedTabState.intValue = tab
    }
}
