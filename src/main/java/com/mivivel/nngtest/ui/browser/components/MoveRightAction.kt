/*
 * Binds a fixed index to onMoveRight as a no-argument callback.
 */
package com.mivivel.nngtest.ui.browser.components

internal class MoveRightAction(
    private val onMoveRight: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = onMoveRight(index)
}
