/*
 * Exercises the device sheet against the app's own view models: choosing library devices,
 * favorites, custom devices, and a workspace of up to three devices. Elements are found by content
 * description. Where several rows show the same device, the first match is used. Order is checked
 * by comparing the on-screen positions of each row's buttons, and changes that take effect later
 * are awaited with waitUntil.
 */
package com.mivivel.nngtest

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.mivivel.nngtest.data.local.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The device sheet, with the app's view models. */
@RunWith(RobolectricTestRunner::class)
// Robolectric re-measures a dialog with text fields without end on screens wider than its
// default 320dp, so this screen keeps that width.
@Config(qualifiers = "h891dp")
class DeviceDropdownTest {
    @get:Rule(order = 0)
    val clean = CleanSettings()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Opens the sheet from the browser screen's Choose device button.
     */
    private fun open() = compose.onNodeWithContentDescription("Choose device").performClick()
    /**
     * Takes the first match because the same device can appear in more than one section, such as
     * the recents and the library.
     */
    private fun click(description: String) = compose.onAllNodesWithDescription(description).onFirst().performClick()
    /**
     * Gives a row's vertical position, read from its Move up button, so that rows can be compared
     * by order.
     */
    private fun top(name: String) = compose.onNodeWithContentDescription("Move up $name").fetchSemanticsNode().positionInRoot.y
    /**
     * Finds a text field by its label text together with its set-text action.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    @Test
    fun choosingALibraryDeviceSelectsItAndRecordsItInRecents() {
        // Picking a preset selects the device, shows its 820×1180 size, and stores it as the only
        // recent.
        compose.pickDevice("Tablet", "iPad Air")
        compose.onNodeWithContentDescription("Choose device").assertExists()
        compose.onNodeWithText("820×1180  ·  100%").assertExists()
        waitFor { runBlocking { SettingsRepository(app).recentDeviceIds.first() } == listOf("ipad_air") }
        open()
        // Reopening the sheet shows the recent marker for that device.
        compose.onNodeWithText("recent").assertExists()
    }

    @Test
    fun theStarAddsAndRemovesAFavorite() {
        open()
        compose.onNodeWithText("Mobile").performClick()
        click("Favorite Pixel 8")
        // Starring a device makes a My Favorites section appear, and unstarring it removes the
        // section again.
        compose.waitUntil { compose.onAllNodes(hasText("My Favorites")).fetchSemanticsNodes().isNotEmpty() }
        click("Unfavorite Pixel 8")
        compose.waitUntil { compose.onAllNodes(hasText("My Favorites")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun customDevicesAreAddedRenamedDuplicatedMovedAndDeletedAfterConfirming() {
        open()
        click("Add device")
        // Save stays disabled until the fields are valid: empty fields and a width of 0 both keep
        // it off, and a width of 600 turns it on.
        compose.onNodeWithText("Save").assertIsNotEnabled()
        field("Name").performTextInput("Fold")
        field("Width").performTextInput("0")
        field("Height").performTextInput("800")
        compose.onNodeWithText("Save").assertIsNotEnabled()
        field("Width").performTextReplacement("600")
        compose.onNodeWithText("Save").assertIsEnabled().performClick()
        // Saving selects the new device, so its 600×800 size shows, and the device is listed under
        // My Devices.
        compose.waitUntil { compose.onAllNodes(hasText("600×800  ·  100%")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("My Devices", useUnmergedTree = true).assertExists()
        click("Edit devices")
        click("Rename Fold")
        // The device is in the recents too, and both rows edit the one name.
        compose.onAllNodes(hasSetTextAction() and hasText("Fold")).onFirst().performTextReplacement("Folded")
        click("Save name")
        // After the rename, the row's buttons carry the new name.
        compose.waitUntil { compose.onAllNodesWithDescription("Duplicate Folded").fetchSemanticsNodes().isNotEmpty() }
        click("Duplicate Folded")
        compose.waitUntil { compose.onAllNodesWithDescription("Move up Folded Copy").fetchSemanticsNodes().isNotEmpty() }
        // The duplicate is named with Copy and placed under the original, until Move up swaps the
        // two.
        assertTrue(top("Folded") < top("Folded Copy"))
        click("Move up Folded Copy")
        compose.waitUntil { top("Folded Copy") < top("Folded") }

        // Delete asks first: Cancel keeps the device, and Delete removes only the original,
        // leaving its copy.
        click("Delete Folded")
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithContentDescription("Delete Folded").assertExists()
        click("Delete Folded")
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil { compose.onAllNodesWithDescription("Delete Folded").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithContentDescription("Delete Folded Copy").assertExists()
    }

    @Test
    fun theWorkspaceTakesThreeReordersAndSwitchesTheFrame() {
        compose.pickDevice("Mobile", "iPhone SE")
        open()
        compose.onNodeWithText("Mobile").performClick()
        click("Add to workspace iPhone SE")
        click("Add to workspace iPhone 15")
        click("Add to workspace Pixel 8")
        // The workspace takes three devices, so the add button of a fourth device is disabled.
        compose.onAllNodesWithDescription("Add to workspace Galaxy S24").onFirst().assertIsNotEnabled()
        assertEquals(listOf("iPhone SE", "iPhone 15", "Pixel 8"), workspaceOrder())
        // Move right swaps iPhone SE with its right neighbour, and Remove then drops Pixel 8.
        compose.onNodeWithContentDescription("Move right iPhone SE").performScrollTo().performClick()
        assertEquals(listOf("iPhone 15", "iPhone SE", "Pixel 8"), workspaceOrder())
        compose.onNodeWithContentDescription("Remove Pixel 8").performScrollTo().performClick()
        assertEquals(listOf("iPhone 15", "iPhone SE"), workspaceOrder())

        click("Close")
        // Tapping a workspace entry switches the frame to that device, which shows as its 393×852
        // size.
        compose.onAllNodes(hasText("iPhone 15")).onFirst().performClick()
        compose.onNodeWithText("393×852  ·  100%").assertExists()
        // The frame leaves the mouse pad its least height (150dp) with the workspace row shown:
        // without its 52dp buttons, 12dp padding and the strip's 16dp, that is 70dp arrow to arrow.
        val arrows = listOf("▲", "▼").map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot }
        // The distance is converted from pixels to dp, and the 69.5 threshold leaves room for
        // rounding against the 70dp worked out above.
        assertTrue((arrows[1].bottom - arrows[0].top) / compose.activity.resources.displayMetrics.density >= 69.5f)

        open()
        // Clear empties the workspace, and its row disappears.
        compose.onNodeWithText("Clear").performScrollTo().performClick()
        compose.onNodeWithText("Workspace").assertDoesNotExist()
    }

    /**
     * Returns the workspace names ordered left to right by the x position of each Move left
     * button, each name taken from the button's description after the prefix.
     */
    private fun workspaceOrder(): List<String> =
        compose.onAllNodesWithDescription("Move left ", substring = true).fetchSemanticsNodes()
            .sortedBy { it.positionInRoot.x }
            .map { it.config[androidx.compose.ui.semantics.SemanticsProperties.ContentDescription].first().removePrefix("Move left ") }
}
