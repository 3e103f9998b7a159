/*
 * Builds a drag handler that consumes each change and reports movement as fractions of the input
 * area's size.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

fun PointerInputScope.padSurfaceDrag(onMove: (xFrac: Float, yFrac: Float) -> Unit): (PointerInputChange, Offset) -> Unit =
    { change, drag ->
        change.consume()
        onMove(drag.x / size.width, drag.y / size.height)
    }
