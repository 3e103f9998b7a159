/*
 * Drives the developer tools reached from the settings screen and feeds them the way the WebView
 * would. Console messages go through the shadow's chrome client, script results go through the
 * callback of the last evaluated script, and cookies go through CookieManager. Each test opens a
 * tool with open, lets the tool ask the page, then answers with pageAnswers and checks what the
 * screen shows.
 */
package com.mivivel.nngtest

import android.content.ClipboardManager
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Console logs, view source, storage viewer and cookie viewer, fed through the WebView's side. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
class DeveloperToolsTest {
    @get:Rule(order = 0)
    val clean = CleanSettings()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var webView: WebView

    @Before
    fun onTheBrowserScreen() {
        webView = compose.activity.webView()
    }

    /**
     * Goes through Settings, scrolls the list until the tool's entry is on screen, clicks it, and
     * waits for the screen to settle.
     */
    private fun open(tool: String) {
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText(tool).performScrollTo().performClick()
        compose.waitForIdle()
    }

    /** Answers the script the engine evaluated last, as the page would. */
    private fun pageAnswers(json: String) = shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue(json)

    @Test
    fun consoleLogsShowWhatThePageLoggedAndClear() {
        // Messages sent before the viewer is opened still show, each as its level and text, with
        // the source cut down to file and line (app.js:12).
        val chrome = shadowOf(webView).webChromeClient!!
        chrome.onConsoleMessage(ConsoleMessage("first", "https://x.test/js/app.js", 3, ConsoleMessage.MessageLevel.LOG))
        chrome.onConsoleMessage(ConsoleMessage("broken", "https://x.test/js/app.js", 12, ConsoleMessage.MessageLevel.ERROR))
        open("Console logs")
        compose.onNodeWithText("LOG  first").assertExists()
        compose.onNodeWithText("ERROR  broken").assertExists()
        compose.onNodeWithText("app.js:12").assertExists()
        compose.onNodeWithContentDescription("Clear logs").performClick()
        compose.onNodeWithText("No console messages").assertExists()
    }

    @Test
    fun viewSourceShowsThePageHtmlAndCopiesTheCleanedSnippet() {
        open("View source")
        // Opening the viewer asks the page for its whole HTML.
        assertEquals("document.documentElement.outerHTML", shadowOf(webView).lastEvaluatedJavascript)
        val html = "<html><head><script>track()</script><style>p{}</style></head>\n\n  <body><!-- x --><p>Hi</p></body></html>"
        // WebView returns script results JSON-encoded, so the answer is the HTML as a quoted JSON
        // string.
        pageAnswers(org.json.JSONObject.quote(html))
        compose.onNodeWithText(html).assertExists()
        // This button puts the cleaned HTML on the clipboard. The script, style and comment are
        // removed, and the blank line with the indent after it becomes one newline, which gives
        // the expected string below.
        compose.onNodeWithContentDescription("精選複製").performClick()
        compose.waitForIdle()
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertEquals("<html><head></head>\n<body><p>Hi</p></body></html>", clip)

        // This button clears the shown HTML and asks the page again, and the next answer replaces
        // what was shown.
        compose.onNodeWithContentDescription("重新整理").performClick()
        compose.waitForIdle()
        compose.onNodeWithText(html).assertDoesNotExist()
        pageAnswers("\"<html>new</html>\"")
        compose.onNodeWithText("<html>new</html>").assertExists()
    }

    @Test
    fun storageViewerIndentsObjectsAndShowsOtherResultsRaw() {
        open("Storage viewer")
        // An answer that is a JSON object is shown re-printed with two spaces of indent per level.
        pageAnswers(org.json.JSONObject.quote("""{"origin":"https://x.test","localStorage":{"k":"v"},"sessionStorage":{}}"""))
        // Android's JSON writer escapes slashes.
        compose.onNodeWithText("{\n  \"origin\": \"https:\\/\\/x.test\",\n  \"localStorage\": {\n    \"k\": \"v\"", substring = true).assertExists()

        compose.onNodeWithContentDescription("Refresh").performClick()
        compose.waitForIdle()
        // An answer that is not an object, here an array, is shown as it arrived.
        pageAnswers("\"[1,2]\"")
        compose.onNodeWithText("[1,2]").assertExists()
    }

    @Test
    fun cookieViewerListsTheCurrentUrlsCookies() {
        // The finished load sets the page whose cookies the viewer lists.
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://x.test/")
        open("Cookie viewer")
        compose.onNodeWithText("No cookies for this page").assertExists()
        // Back returns to the settings list, which is why the viewer is reopened below without
        // tapping Settings.
        compose.onNodeWithContentDescription("Back").performClick()

        // The cookies are set after the first visit, so the second opening shows that the viewer
        // reads them again each time.
        CookieManager.getInstance().setCookie("https://x.test/", "a=1")
        CookieManager.getInstance().setCookie("https://x.test/", "b=2")
        compose.onNodeWithText("Cookie viewer").performScrollTo().performClick()
        compose.onNodeWithText("a=1").assertExists()
        compose.onNodeWithText("b=2").assertExists()
    }
}
