/*
 * Stateless callback that does nothing; it is private, so it can only be used within this file.
 */
package com.mivivel.nngtest.ui.browser.components

private object TrackPadNoOpFirst : () -> Unit {
    override fun invoke() = Unit
}
