/*
 * Calls onPress, suspends until the pointer lifts or the press is cancelled, then calls onRelease.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.foundation.gestures.PressGestureScope

internal suspend fun PressGestureScope.padButtonPress(onPress: () -> Unit, onRelease: () -> Unit) {
    onPress()
    tryAwaitRelease()
    onRelease()
}
