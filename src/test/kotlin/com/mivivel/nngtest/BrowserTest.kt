/*
 * Drives MainActivity's browser screen through Compose test actions and through Robolectric's
 * shadow WebView. The shadow records loaded URLs, evaluated scripts and navigation calls, and it
 * lets the test fire page callbacks itself. Typing goes through the one text field that has a
 * set-text action, devices are chosen with pickDevice, and stored values are read back from
 * SettingsRepository's flow. Emulation is checked by forcing a page finish and reading the last
 * script the WebView evaluated. Pointer input is checked by recording every MotionEvent the
 * WebView receives.
 */
package com.mivivel.nngtest

import android.view.MotionEvent
import android.webkit.WebView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeUp
import androidx.lifecycle.ViewModelProvider
import com.mivivel.nngtest.data.local.SettingsRepository
import com.mivivel.nngtest.domain.model.DevicePreset
import com.mivivel.nngtest.ui.browser.BrowserViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The browser screen: URL bar, emulation, rotation and zoom, memory, mouse pad and toggles. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BrowserTest {
    /**
     * Order 0 keeps this rule outside the activity rule, so it is set up before MainActivity
     * starts.
     */
    @get:Rule(order = 0)
    val clean = CleanSettings()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * This is read on each use, so it always follows the activity that the compose rule currently
     * holds.
     */
    private val webView: WebView get() = compose.activity.webView()
    /**
     * This blocks for the first value the settings flow emits, which is a snapshot at the moment
     * of the call, so tests call it again inside waitFor to see later writes.
     */
    private val settings get() = runBlocking { SettingsRepository(app).settings.first() }

    /**
     * The emulation script the page gets now: pending resizes settle, then a page load finishes,
     * which re-asserts the emulation.
     */
    private fun emulationScript(): String {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        // Evaluating a no-op first marks the record. If the finished load injects nothing,
        // lastEvaluatedJavascript stays "void 0", which is what the Auto check below expects.
        webView.evaluateJavascript("void 0", null)
        // The shadow loads nothing, so the finished page is reported by calling the client
        // directly.
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://example.com/")
        return shadowOf(webView).lastEvaluatedJavascript
    }

    /**
     * Replaces the field's whole text and then sends its IME action, and the assertions after each
     * call show that this is what loads the page. Replacing the text, rather than typing into it,
     * keeps earlier URLs out of the field.
     */
    private fun type(text: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(text)
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    @Test
    fun urlBarLoadsWhatIsTypedAndFollowsThePage() {
        type("example.com")
        assertEquals("https://example.com", shadowOf(webView).lastLoadedUrl)
        type("http://a.test/x")
        assertEquals("http://a.test/x", shadowOf(webView).lastLoadedUrl)
        type("192.168.1.20:8080")
        assertEquals("https://192.168.1.20:8080", shadowOf(webView).lastLoadedUrl)
        type("cats and dogs")
        assertEquals("https://www.google.com/search?q=cats+and+dogs", shadowOf(webView).lastLoadedUrl)

        // Progress 40 from the chrome client must show as 0.4 on a 0 to 1 bar, and the bar must
        // disappear once the page finishes.
        val progress = hasProgressBarRangeInfo(ProgressBarRangeInfo(0.4f, 0f..1f))
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://example.com/", null)
        shadowOf(webView).webChromeClient!!.onProgressChanged(webView, 40)
        compose.onNode(progress).assertExists()
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://example.com/")
        compose.onNode(progress).assertDoesNotExist()
        // After the finish, the bar shows the page's own URL, trailing slash included.
        compose.onNodeWithText("https://example.com/").assertExists()
    }

    @Test
    fun backForwardAndReloadFollowThePageHistory() {
        val shadow = shadowOf(webView)
        // The shadow enters no load in its history, so each typed page is entered as it finishes.
        fun pageFinished() = shadow.webViewClient.onPageFinished(webView, webView.url)
        for (url in listOf("https://a.test/", "https://b.test/")) {
            type(url)
            shadow.pushEntryToHistory(url)
            pageFinished()
        }
        compose.onNodeWithText("https://b.test/").assertExists()
        // With b.test last in the history there is nothing ahead, so Go forward starts disabled.
        compose.onNodeWithContentDescription("Go forward").assertIsNotEnabled()

        // The system back press goes back in the page history, and it is the first of the two
        // goBack calls counted at the end.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        pageFinished()
        compose.onNodeWithText("https://a.test/").assertExists()
        // At the first entry, Go back is disabled, so only the forward button can be used.
        compose.onNodeWithContentDescription("Go back").assertIsNotEnabled()
        compose.onNodeWithContentDescription("Go forward").performClick()
        pageFinished()
        compose.onNodeWithText("https://b.test/").assertExists()
        compose.onNodeWithContentDescription("Go back").performClick()
        pageFinished()
        compose.onNodeWithText("https://a.test/").assertExists()
        compose.onNodeWithContentDescription("Reload").performClick()
        // Expected counts: goBack twice (the back press and the button), and goForward and reload
        // once each.
        assertEquals(listOf(2, 1, 1), listOf(shadow.goBackInvocations, shadow.goForwardInvocations, shadow.reloadInvocations))
    }

    @Test
    fun presetsEmulateTheirDeviceAndAutoShowsThePageUnframed() {
        // Picking a preset shows its viewport size and zoom, switches the user agent, and puts the
        // size and a touch-point count into the emulation script.
        compose.pickDevice("Mobile", "iPhone 15")
        compose.onNodeWithText("393×852  ·  100%").assertExists()
        assertTrue(webView.settings.userAgentString.contains("iPhone"))
        val script = emulationScript()
        assertTrue(script.contains("g.w = 393;") && script.contains("g.h = 852;"))
        assertTrue(script.contains("fake(window.navigator, 'maxTouchPoints', 5)"))

        compose.pickDevice("Desktop", "Desktop 1920×1080")
        compose.onNodeWithText("1920×1080  ·  100%").assertExists()
        assertTrue(webView.settings.userAgentString.contains("Windows NT 10.0"))
        assertTrue(emulationScript().contains("g.w = 1920;"))

        // Auto removes the size label and injects no script, so the marker from emulationScript is
        // still the last script evaluated.
        compose.pickDevice("Desktop", "Auto")
        compose.onNodeWithText("1920×1080  ·  100%").assertDoesNotExist()
        assertEquals("void 0", emulationScript())
    }

    @Test
    fun rotateAndZoomChangeTheViewportAndAreRemembered() {
        compose.pickDevice("Mobile", "iPhone SE")
        compose.onNodeWithContentDescription("Rotate").performClick()
        compose.onNodeWithText("667×375  ·  100%").assertExists()
        compose.onNodeWithContentDescription("Zoom in").performClick()
        // After Zoom in, the label adds the CSS size, which is the device size divided by 1.1 and
        // rounded: 667/1.1 ≈ 606.4 gives 606, and 375/1.1 ≈ 340.9 gives 341.
        compose.onNodeWithText("667×375  ·  606×341 css  ·  110%").assertExists()
        // The script carries the CSS width, not the device width.
        assertTrue(emulationScript().contains("g.w = 606;"))
        // Zoom and rotation are written to settings as they change, so the test polls until both
        // values land.
        waitFor { settings.lastZoom == 1.1f && settings.lastRotated }

        compose.onNodeWithContentDescription("Reset zoom").performClick()
        compose.onNodeWithText("667×375  ·  100%").assertExists()
        // The zoom is left at 110% here so that the next pick shows it being reset.
        compose.onNodeWithContentDescription("Zoom in").performClick()
        // "Fit viewport by default" starts every chosen device at 100%, in its own orientation.
        compose.pickDevice("Mobile", "Pixel 8")
        // Pixel 8 comes up at 412×915 and 100%, so neither the landscape state nor the zoom
        // carried over.
        compose.onNodeWithText("412×915  ·  100%").assertExists()
    }

    @Test
    fun aNewLaunchRestoresTheLastDeviceZoomAndRotation() {
        runBlocking {
            // These are the stored device, zoom and rotation that the view model must restore, and
            // waitFor gives it time to read them.
            SettingsRepository(app).run { setLastDevice("pixel_8"); setLastZoom(1.5f); setLastRotated(true) }
        }
        val vm = ViewModelProvider(compose.activity)[BrowserViewModel::class.java]
        waitFor { vm.currentDevice.id == "pixel_8" }
        assertEquals(1.5f, vm.zoomLevel)
        assertTrue(vm.isLandscape)

        // Without the remember settings, the device comes back in its own orientation at 100%.
        runBlocking { SettingsRepository(app).run { setRememberZoom(false); setRememberRotation(false) } }
        // Clearing the store drops the view model, so the provider below builds a new one, which
        // must read the changed settings.
        compose.activity.viewModelStore.clear()
        val next = ViewModelProvider(compose.activity)[BrowserViewModel::class.java]
        waitFor { next.currentDevice.id == "pixel_8" }
        assertEquals(1f, next.zoomLevel)
        assertFalse(next.isLandscape)
    }

    /**
     * Installs listeners that record a copy of every touch, hover and generic motion event,
     * because the framework may recycle an event once dispatch ends. Each listener returns false,
     * so the WebView still handles the event. A new call replaces the previous listeners, so only
     * the newest list fills.
     */
    private fun record(): MutableList<MotionEvent> {
        val events = mutableListOf<MotionEvent>()
        webView.setOnTouchListener { _, e -> events += MotionEvent.obtain(e); false }
        webView.setOnHoverListener { _, e -> events += MotionEvent.obtain(e); false }
        webView.setOnGenericMotionListener { _, e -> events += MotionEvent.obtain(e); false }
        return events
    }

    @Test
    fun mousePadSendsPointerEventsAtTheCursor() {
        // Nothing reaches the page while no frame is measured.
        val unframed = ViewModelProvider(compose.activity)[BrowserViewModel::class.java]
        var events = record()
        // Click, hold and scroll called straight on the view model before any device is chosen
        // must send nothing to the page.
        unframed.clickPointer()
        unframed.holdPointer(true)
        unframed.scrollPage(10f)
        assertTrue(events.isEmpty())
        // The hold is released so it does not carry into the steps below.
        unframed.holdPointer(false)

        // A fixed-size desktop preset gives the page a measured frame, so from here on events
        // reach the page.
        compose.pickDevice("Desktop", "Desktop 1920×1080")
        events = record()
        // Dragging the pad moves the cursor, which arrives as several hover moves with x growing.
        compose.onNodeWithText("Drag to move").performTouchInput { swipeRight(centerX, centerX + 100f) }
        val hover = events.filter { it.actionMasked == MotionEvent.ACTION_HOVER_MOVE }
        assertTrue(hover.size > 1 && hover.last().x > hover.first().x)
        // The last hover position is where the cursor rests, and the click below must land exactly
        // there.
        val (x, y) = hover.last().x to hover.last().y

        events.clear()
        compose.onNodeWithText("Click").performTouchInput { down(center); up() }
        // Only events from the touchscreen source are kept, and the click must be a down followed
        // by an up.
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), events.filter { it.source == android.view.InputDevice.SOURCE_TOUCHSCREEN }.map { it.actionMasked })
        assertEquals(x to y, events.first { it.actionMasked == MotionEvent.ACTION_DOWN }.let { it.x to it.y })

        events.clear()
        compose.onNodeWithText("Hold").performClick()
        compose.onNodeWithText("Held").assertExists()
        // While the button is held, dragging sends moves between the press and the release.
        // Filtering to actions up to ACTION_MOVE keeps DOWN (0), UP (1) and MOVE (2), and distinct
        // collapses the repeated moves, so the expected order is down, move, up.
        compose.onNodeWithText("Button held —\ndrag to move it").performTouchInput { swipeRight(centerX, centerX + 50f) }
        compose.onNodeWithText("Held").performClick()
        assertEquals(
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP),
            events.map { it.actionMasked }.filter { it <= MotionEvent.ACTION_MOVE }.distinct(),
        )

        events.clear()
        compose.onNodeWithText("Right").performTouchInput { down(center); up() }
        // Advances the main looper 700 ms so that work posted for the right click runs before the
        // events are checked, and the filter keeps only DOWN and UP.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), events.map { it.actionMasked }.filter { it <= MotionEvent.ACTION_UP })

        events.clear()
        // Swiping the ▲ strip up sends scroll events, each with a negative vertical axis value.
        compose.onNodeWithText("▲").performTouchInput { swipeUp() }
        val scroll = events.filter { it.actionMasked == MotionEvent.ACTION_SCROLL }
        assertTrue(scroll.isNotEmpty() && scroll.all { it.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0f })
    }

    @Test
    fun pinchKeepsTheCursorInsideTheVisiblePage() {
        val vm = ViewModelProvider(compose.activity)[BrowserViewModel::class.java]
        // Scale 2 on a 400×800 view leaves half of each axis visible: x runs from 0.125 to 0.625
        // and y from 0.25 to 0.75, both 0.5 wide.
        vm.onVisualTransformChanged(2f, Offset(100f, 0f), 400f, 800f)
        assertEquals(0.125f, vm.pointerMinX, 1e-4f)
        assertEquals(0.625f, vm.pointerMaxX, 1e-4f)
        assertEquals(0.25f, vm.pointerMinY, 1e-4f)
        assertEquals(0.75f, vm.pointerMaxY, 1e-4f)
        // movePointer(1f, 1f) must end on the visible window's far corner, so the pointer is
        // clamped to that window.
        vm.movePointer(1f, 1f)
        assertEquals(0.625f to 0.75f, vm.pointerX to vm.pointerY)
    }

    @Test
    fun topBarTogglesControlsAndMousePad() {
        compose.pickDevice("Mobile", "iPhone SE")
        // Hiding the controls removes the device button, and showing them brings it back.
        compose.onNodeWithContentDescription("Hide device controls").performClick()
        compose.onNodeWithContentDescription("Choose device").assertDoesNotExist()
        compose.onNodeWithContentDescription("Show device controls").performClick()
        compose.onNodeWithContentDescription("Choose device").assertExists()

        compose.onNodeWithText("Drag to move").assertExists()
        compose.onNodeWithContentDescription("Toggle mouse pad").performClick()
        // The toggle is stored first, and waitForIdle then lets the screen recompose before the
        // pad is checked as gone.
        waitFor { !settings.showMousePad }
        compose.waitForIdle()
        compose.onNodeWithText("Drag to move").assertDoesNotExist()
    }
}
