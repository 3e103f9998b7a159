/*
 * Binds a fixed index to onMoveLeft as a no-argument callback.
 */
package com.mivivel.nngtest.ui.browser.components

internal class MoveLeftAction(
    private val onMoveLeft: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = onMoveLeft(index)
}
