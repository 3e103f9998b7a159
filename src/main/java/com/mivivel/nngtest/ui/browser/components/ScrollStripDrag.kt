/*
 * Builds a drag handler that consumes each change and reports the drag amount converted from px to
 * dp with its sign flipped, so +30dp becomes -30.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

fun PointerInputScope.scrollStripDrag(onScroll: (Float) -> Unit): (PointerInputChange, Float) -> Unit =
    { change, dragAmount ->
        change.consume()
        onScroll(-dragAmount.toDp().value)
    }
