/*
 * Launches MainActivity under Robolectric and checks that the browser screen shows its URL field,
 * the Auto device label and the Settings button. It then prints the unmerged semantics tree and
 * saves a PNG of the window for inspection.
 */
package com.mivivel.nngtest

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: MainActivity opens the browser screen. Also the README's start command. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    /**
     * Order 0 makes this the outer rule, so its setup runs before the activity rule below launches
     * MainActivity.
     */
    @get:Rule(order = 0)
    val clean = CleanSettings()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnTheBrowserScreen() {
        compose.onNodeWithText("Search or type URL").assertExists()
        compose.onNodeWithText("Auto").assertExists()
        compose.onNodeWithContentDescription("Settings").assertExists()

        println(compose.onRoot(useUnmergedTree = true).printToString())
        val root = compose.activity.window.decorView
        // The bitmap takes the decor view's measured size, and native graphics mode makes the draw
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screenshot.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }
}
