/*
 * Adds a pointer handler that reports pan and zoom to onTransform for gestures with two or more
 * fingers down. It reads events in the Initial pass, so it sees them before children do.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

fun Modifier.pinchZoom(onTransform: (pan: Offset, zoom: Float) -> Unit): Modifier =
    pointerInput(Unit) {
        awaitEachGesture {
            // With requireUnconsumed = false, the gesture starts even if the down event was
            // already consumed.
            awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            do {
                val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                val pressed = event.changes.count { it.pressed }
                // The loop ends once every pointer is up, and awaitEachGesture then waits for the
                // next first down.
                if (pressed == 0) break
                // Only multi-finger input is consumed; single-finger events pass through to children.
                if (pressed >= 2) {
                    // Zoom is the ratio of finger spread between events; for example, a spread
                    // growing from 100px to 110px gives 1.1.
                    val zoom = event.calculateZoom()
                    val pan = event.calculatePan()
                    event.changes.forEach { if (it.pressed) it.consume() }
                    onTransform(pan, zoom)
                }
            } while (true)
        }
    }
