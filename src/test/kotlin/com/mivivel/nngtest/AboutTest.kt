/*
 * Robolectric UI tests that launch MainActivity and open About from Settings before each test,
 * then check dialog texts, outgoing view intents and the license list. Nodes are found by text and
 * scrolled into view before clicking, and outgoing intents are read from the shadow application's
 * queue of started activities.
 */
package com.mivivel.nngtest

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.mivivel.nngtest.ui.about.AboutLinks
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The About screen, its dialogs and links, and the open source licenses. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
class AboutTest {
    /**
     * At order 0, CleanSettings is the outer rule, so it is applied before the compose rule starts
     * the activity.
     */
    @get:Rule(order = 0)
    val clean = CleanSettings()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun openAbout() {
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("About NngTest").performScrollTo().performClick()
    }

    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Each call pops one started intent and yields its data only for ACTION_VIEW; no intent or
     * another action gives null, which fails the comparison.
     */
    private fun opened(): Uri? = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.data

    @Test
    fun dialogsShowTheirText() {
        compose.onNodeWithText("Version 1.0").assertExists()
        // Each dialog is opened, checked for a substring of its body, and closed before the next
        // is tapped.
        for ((entry, excerpt) in listOf(
            "Release Notes" to "Initial public release.",
            "Privacy Policy" to "does not collect, transmit or sell",
            "Terms of Service" to "provided \"as is\"",
        )) {
            tap(entry)
            compose.onNodeWithText(excerpt, substring = true).assertExists()
            compose.onNodeWithText("Close").performClick()
        }
    }

    @Test
    fun linksOpenTheirAddresses() {
        tap("GitHub")
        assertEquals(Uri.parse(AboutLinks.GITHUB), opened())
        tap("Contact support")
        assertEquals(Uri.parse("mailto:support@acmelabs.example"), opened())

        // With no store app for the market link, the listing opens on the web.
        shadowOf(app).checkActivities(true)
        // checkActivities makes an unresolvable start fail, and only the web listing URI is given
        // a handler here, so that intent is the one expected to start.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(AboutLinks.PLAY_STORE_WEB)), browser)
        tap("Rate on Google Play")
        assertEquals(Uri.parse(AboutLinks.PLAY_STORE_WEB), opened())
    }

    @Test
    fun licensesListTheShippedLibraries() {
        // Library names are matched as exact text, not as substrings.
        tap("Open source licenses")
        compose.onNodeWithText("AndroidX Room").assertExists()
        compose.onNodeWithText("Dagger and Hilt").assertExists()
    }
}
