package com.mivivel.nngtest

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.mivivel.nngtest.data.local.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.rules.TestWatcher
import org.junit.runner.Description

/** The app under test. */
val app: NngTestApp get() = ApplicationProvider.getApplicationContext()

/**
 * The settings file is one per process and outlives Robolectric's per-test application, so each
 * test starts from an empty store.
 */
fun clearSettings() = runBlocking { app.dataStore.edit { it.clear() } }

/** Clears the settings before the activity rule starts the app. */
class CleanSettings : TestWatcher() {
    override fun starting(description: Description) {
        clearSettings()
    }
}

/** The engine's WebView, from the activity's views. */
fun Activity.webView(): WebView {
    fun find(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    return requireNotNull(find(window.decorView)) { "no WebView on screen" }
}

/** Polls [condition] on the test thread, letting the main looper run, for up to [ms]. */
fun waitFor(ms: Long = 5_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $ms ms" }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}

/** Opens the device sheet, or finds it open, and chooses [name] from the library tab [tab]. */
fun ComposeTestRule.pickDevice(tab: String, name: String) {
    if (onAllNodes(hasText(tab)).fetchSemanticsNodes().isEmpty()) {
        onNodeWithContentDescription("Choose device").performClick()
    }
    onNodeWithText(tab).performClick()
    val row = hasText(name) and hasAnyAncestor(hasScrollAction())
    onNode(hasScrollAction()).performScrollToNode(row)
    onAllNodes(row).onFirst().performClick()
    waitForIdle()
}

fun ComposeTestRule.onAllNodesWithDescription(description: String, substring: Boolean = false) =
    onAllNodes(androidx.compose.ui.test.hasContentDescription(description, substring = substring))

/** Waits for [text] on screen, snackbars included, as stored settings arrive asynchronously. */
fun ComposeTestRule.waitForText(text: String) = waitUntil {
    onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
}
