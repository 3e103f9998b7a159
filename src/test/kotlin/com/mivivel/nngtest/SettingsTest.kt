/*
 * Drives the settings screen and the custom user agents screen of MainActivity. Each change is
 * checked three ways: the value stored in SettingsRepository, its effect on the WebView's
 * settings, and the text the screen shows. The user agent test takes one agent through being
 * added, applied, replaced by the default, re-applied and removed. It goes back to the browser
 * after each step to see which agent the WebView uses.
 */
package com.mivivel.nngtest

import android.webkit.WebSettings
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.mivivel.nngtest.data.local.SettingsRepository
import com.mivivel.nngtest.domain.model.ThemeMode
import com.mivivel.nngtest.ui.theme.ThemeViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings screen and the custom user agents screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
class SettingsTest {
    @get:Rule(order = 0)
    val clean = CleanSettings()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Each read is a fresh snapshot of the stored settings, so tests poll it with waitFor after a
     * toggle.
     */
    private val settings get() = runBlocking { SettingsRepository(app).settings.first() }
    /**
     * Scrolls the entry into view before clicking it, since entries lower in the list may be off
     * screen.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun switchesAreStoredAndReachTheEngineAndTheTheme() {
        val webView = compose.activity.webView()
        compose.onNodeWithContentDescription("Settings").performClick()
        tap("JavaScript")
        // The stored value changes first, and waitForIdle then lets the change reach the WebView.
        waitFor { !settings.javascriptEnabled }
        compose.waitForIdle()
        assertFalse(webView.settings.javaScriptEnabled)

        tap("Dark theme")
        // Tapping Dark theme stores LIGHT, and the theme view model picks that value up.
        waitFor { settings.themeMode == ThemeMode.LIGHT }
        compose.waitForIdle()
        assertEquals(ThemeMode.LIGHT, ViewModelProvider(compose.activity)[ThemeViewModel::class.java].themeMode.value)

        tap("Clear cookies")
        compose.waitForText("Cookies cleared")
    }

    private fun openUserAgents() {
        compose.onNodeWithContentDescription("Settings").performClick()
        tap("Custom user agents")
    }

    /**
     * Two Backs: the first goes from the user agents screen to settings, and the second goes to
     * the browser.
     */
    private fun backToBrowser() {
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
    }

    @Test
    fun customUserAgentIsUsedByPhonesUntilRemoved() {
        val webView = compose.activity.webView()
        openUserAgents()
        // A blank entry is added first, yet the stored list ends up holding only the trimmed
        // agent, so blank text is not kept and surrounding spaces are trimmed.
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        compose.onNodeWithText("Add").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("  MyAgent/1.0 ")
        compose.onNodeWithText("Add").performClick()
        compose.waitForText("MyAgent/1.0")
        // Apply makes the agent active, and the screen shows it as Active: MyAgent/1.0.
        compose.onNodeWithText("Apply").performClick()
        compose.waitForText("User agent applied")
        compose.waitForText("Active: MyAgent/1.0")
        assertEquals(listOf("MyAgent/1.0"), runBlocking { SettingsRepository(app).customUserAgents.first() })

        // In Auto, with no device chosen, the applied agent and the default take effect at once.
        backToBrowser()
        assertEquals("MyAgent/1.0", webView.settings.userAgentString)
        openUserAgents()
        compose.onNodeWithText("Use default").performClick()
        compose.waitForText("Using default user agent")
        backToBrowser()
        assertEquals(WebSettings.getDefaultUserAgent(app), webView.settings.userAgentString)

        openUserAgents()
        compose.onNodeWithText("Apply").performClick()
        compose.waitForText("Active: MyAgent/1.0")
        backToBrowser()
        compose.pickDevice("Mobile", "iPhone SE")
        // With the agent active, a phone preset uses it, while the desktop preset keeps its own
        // agent.
        assertEquals("MyAgent/1.0", webView.settings.userAgentString)
        compose.pickDevice("Desktop", "Desktop 1920×1080")
        assertTrue(webView.settings.userAgentString.contains("Windows NT 10.0"))

        openUserAgents()
        // Removing the active agent resets to the default, and the phone gets its own iPhone agent
        // again.
        compose.onNodeWithContentDescription("Remove MyAgent/1.0").performClick()
        compose.waitForText("Active: default")
        backToBrowser()
        compose.pickDevice("Mobile", "iPhone SE")
        assertTrue(webView.settings.userAgentString.contains("iPhone"))
        // No trace of the removed agent remains on screen.
        compose.onAllNodes(hasText("MyAgent/1.0")).fetchSemanticsNodes().isEmpty().let(::assertTrue)
    }
}
