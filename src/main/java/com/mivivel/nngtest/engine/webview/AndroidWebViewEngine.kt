package com.mivivel.nngtest.engine.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.webkit.ScriptHandler
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import com.mivivel.nngtest.domain.model.DevicePreset
import com.mivivel.nngtest.domain.model.DeviceType
import com.mivivel.nngtest.domain.model.Viewport
import com.mivivel.nngtest.engine.BrowserEngine
import com.mivivel.nngtest.engine.BrowserState
import com.mivivel.nngtest.engine.ConsoleLogEntry
import com.mivivel.nngtest.engine.ConsoleLogLevel
import com.mivivel.nngtest.engine.EngineConfig

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * [WebView]-backed implementation of [BrowserEngine].
 *
 * Device presets are emulated by injecting a viewport meta tag sized from the
 * preset's CSS viewport and by overriding what the page sees of the screen,
 * the pixel ratio and the input type.
 */
@Suppress("MissingPermission")
class AndroidWebViewEngine(private val context: Context) : BrowserEngine {

    private val webView: WebView = WebView(context)

    override val state: BrowserState = BrowserState()

    private var currentConfig: EngineConfig = EngineConfig()
    private var emulation: Emulation? = null
    /**
     * At most one document-start script is registered; this handle lets it be removed.
     */
    private var startScript: ScriptHandler? = null

    /** The preset of the last updateViewport; a config change re-derives its user agent. */
    private var preset: DevicePreset = DevicePreset.AUTO

    /** Device size plus user agent of the last emulated layout, or "auto". */
    private var lastLayoutKey: String = AUTO_LAYOUT_KEY

    private val onResizeSettled = Runnable {
        webView.invalidate()
        evaluateJavascript("window.dispatchEvent(new Event('resize'));", null)
    }

    /**
     * Order matters. The start script is registered first so that documents loaded later get the
     * metrics before their own code runs. Registering only affects later documents, so the script
     * is also evaluated on the current one.
     */
    private val syncEmulation = Runnable {
        registerStartScript(emulationScript())
        applyEmulation()
    }

    init {
        // This must stay below the webView, currentConfig and emulation declarations, because
        // applyConfigToWebView reads them. The hover fields further down are initialized after
        // this runs. The listeners registered here only touch them later.
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Debounce size changes: tell the page about the resize once the frame has settled.
        webView.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val changed = right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop
            // Only size changes count; a pure move with the same width and height is ignored.
            if (changed) {
                view.removeCallbacks(onResizeSettled)
                // Removing the pending callback first means a burst of resizes fires once, 150 ms
                // after the last one.
                view.postDelayed(onResizeSettled, 150L)
            }
        }
        webView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load every navigation itself.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: android.webkit.WebResourceRequest?
            ): Boolean = false

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // A new document has no hover state yet; the next hoverAt enters again.
                isHovering = false
                // Without document-start scripts, re-assert the emulation here.
                if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
                    applyEmulation()
                }
                state.isLoading = true
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                // Page callbacks re-run the script each time; applyEmulation is a no-op in Auto.
                applyEmulation()
                restoreHover()
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // History changes include client-side route changes; keep the
                // emulation applied and the URL bar in sync.
                applyEmulation()
                // A null URL keeps the previous one here, while onPageFinished turns it into an
                // empty string.
                state.url = url ?: state.url
                state.canGoBack = view?.canGoBack() ?: false
                state.canGoForward = view?.canGoForward() ?: false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Assert after the page's own code had a chance to run, in case
                // it rewrote the viewport meta tag once earlier.
                applyEmulation()
                restoreHover()
                state.isLoading = false
                state.url = url ?: ""
                state.title = view?.title ?: ""
                state.canGoBack = view?.canGoBack() ?: false
                state.canGoForward = view?.canGoForward() ?: false
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress arrives as 0..100 and is stored as 0..1. Loading stays true until it
                // reaches 100.
                state.progress = newProgress / 100f
                state.isLoading = newProgress < 100
            }
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                state.title = title ?: ""
            }
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                val level = when (consoleMessage.messageLevel()) {
                    ConsoleMessage.MessageLevel.ERROR   -> ConsoleLogLevel.ERROR
                    ConsoleMessage.MessageLevel.WARNING -> ConsoleLogLevel.WARN
                    ConsoleMessage.MessageLevel.DEBUG   -> ConsoleLogLevel.DEBUG
                    // TIP maps to INFO, and LOG together with any other level maps to LOG.
                    ConsoleMessage.MessageLevel.TIP     -> ConsoleLogLevel.INFO
                    else                                -> ConsoleLogLevel.LOG
                }
                state.consoleLogs.add(
                    ConsoleLogEntry(
                        level,
                        consoleMessage.message(),
                        consoleMessage.sourceId().substringAfterLast('/'),
                        consoleMessage.lineNumber()
                    )
                )
                // One entry is dropped per add, so the list holds at most 500 and loses the oldest
                // first.
                if (state.consoleLogs.size > MAX_CONSOLE_LOGS) {
                    state.consoleLogs.removeAt(0)
                }
                // Returning true marks the message as handled by this client.
                return true
            }
        }
        applyConfigToWebView()
    }

    private fun applyConfigToWebView() {
        // Incognito overrides both the cache and the cookie settings.
        val cachingAllowed = currentConfig.cacheEnabled && !currentConfig.incognito
        val cookiesAllowed = currentConfig.cookiesEnabled && !currentConfig.incognito
        webView.settings.apply {
            javaScriptEnabled = currentConfig.javascriptEnabled
            // DOM storage follows the JavaScript toggle.
            domStorageEnabled = currentConfig.javascriptEnabled
            databaseEnabled = !currentConfig.incognito
            javaScriptCanOpenWindowsAutomatically = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = if (cachingAllowed) {
                WebSettings.LOAD_DEFAULT
            } else {
                WebSettings.LOAD_NO_CACHE
            }
            textZoom = currentConfig.textZoom
            // HTTP subresources on HTTPS pages are allowed only when the setting asks for it.
            mixedContentMode = if (currentConfig.mixedContentAllowed) {
                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            } else {
                WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            if (WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_ENABLE)) {
                WebSettingsCompat.setSafeBrowsingEnabled(this, currentConfig.safeBrowsingEnabled)
            }
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, currentConfig.forceDark)
            }
        }
        // View-level toggles, kept separate from WebSettings: these are about
        // how Android composites and decorates the view, not about the engine.
        webView.setLayerType(
            if (currentConfig.hardwareAcceleration) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_SOFTWARE,
            null
        )
        webView.isScrollbarFadingEnabled = !currentConfig.alwaysShowScrollbars
        // This runs after the settings block, which always turns zoom on. It switches zoom back
        // off while a preset is emulated.
        applyZoomOwnership(emulating = emulation != null)
        // CookieManager is a process-wide singleton, so these settings apply to every WebView in
        // the process.
        CookieManager.getInstance().setAcceptCookie(cookiesAllowed)
        CookieManager.getInstance().setAcceptThirdPartyCookies(
            webView,
            cookiesAllowed && currentConfig.thirdPartyCookiesEnabled
        )
        // Cookies are wiped on every config update while they are disallowed, not just when the
        // setting flips.
        if (!cookiesAllowed) CookieManager.getInstance().removeAllCookies(null)
        // The cache, including its disk files, is cleared on every update while caching is off.
        if (!cachingAllowed) webView.clearCache(true)
    }

    /**
     * While a preset is emulated the injected viewport owns the scale, so the
     * WebView's own zoom is switched off; in Auto the user may zoom freely.
     */
    private fun applyZoomOwnership(emulating: Boolean) {
        webView.settings.setSupportZoom(!emulating)
        webView.settings.setBuiltInZoomControls(!emulating)
        webView.settings.displayZoomControls = false
    }

    override fun loadUrl(url: String) {
        // Trim whitespace users might accidentally paste, handle URLs correctly
        val trimmed = url.trim()
        // Input that is empty after trimming is ignored.
        if (trimmed.isEmpty()) return

        val finalUrl = when {
            trimmed.startsWith("http://") || trimmed.startsWith("https://") || 
            trimmed.startsWith("about:") || trimmed.startsWith("file://") -> {
                trimmed
            }
            // Heuristic: if it looks like a domain (contains dot), prefix with https://
            isDomainName(trimmed) -> "https://$trimmed"
            // Otherwise, treat as search query and use Google
            else -> "https://www.google.com/search?q=${java.net.URLEncoder.encode(trimmed, "UTF-8")}"
        }
        webView.loadUrl(finalUrl)
    }

    private fun isDomainName(input: String): Boolean {
        // Simple heuristic: no spaces, and either has a dot with at least 2-char TLD 
        // or is 'localhost' or 'IP'
        if (input.contains(" ")) return false
        if (input.startsWith("localhost") || input.contains("127.0.0.1")) return true
        if ("^(\\d{1,3}\\.){3}\\d{1,3}(:\\d+)?(/.*)?$".toRegex().matches(input)) return true
        // Basic TLD validation: x.y where y is at least 2 chars
        val regex = "^([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}(:\\d+)?(/.*)?$".toRegex()
        // Example: "sub.example.co.uk:8080/path" matches, while "a.b" does not, because the last
        // label needs at least 2 letters.
        return regex.matches(input)
    }

    override fun goBack() {
        if (webView.canGoBack()) webView.goBack()
    }

    override fun goForward() {
        if (webView.canGoForward()) webView.goForward()
    }

    override fun reload() {
        webView.reload()
    }

    override fun stopLoading() {
        webView.stopLoading()
    }

    override fun updateConfig(config: EngineConfig) {
        // The config is replaced wholesale and every setting is re-applied, the user agent too.
        currentConfig = config
        applyConfigToWebView()
        webView.settings.userAgentString = userAgentFor(preset)
    }

    private val DevicePreset.isDesktop: Boolean
        get() = category == DeviceType.DESKTOP || category == DeviceType.LAPTOP

    /**
     * Priority for the user agent: desktop presets always use DESKTOP_USER_AGENT, even over a
     * custom one. Other presets use the custom one, then the preset's own, then the system default.
     */
    private fun userAgentFor(preset: DevicePreset): String =
        if (preset.isDesktop) DESKTOP_USER_AGENT
        else currentConfig.customUserAgent
            ?: preset.userAgent
            ?: WebSettings.getDefaultUserAgent(context)

    /**
     * Sets up the page to emulate the given [preset] at a size scaled by [zoom]:
     *
     *  1. Switch the user agent to match the preset.
     *  2. Lay the page out at the preset's CSS viewport through an injected
     *     viewport meta tag, scaled to fit [frameWidthDp].
     *  3. When that scale would fall below [MIN_PAGE_SCALE], widen the layout
     *     and apply the leftover shrink through the root `zoom` property.
     *
     * Auto is the exception: it keeps the WebView's natural viewport and does
     * not emulate a device at all.
     */
    override fun updateViewport(preset: DevicePreset, isRotated: Boolean, frameWidthDp: Float, zoom: Float) {
        val settings = webView.settings
        // Desktop and laptop presets send a desktop Chrome user agent and act as a mouse device.
        val desktop = preset.isDesktop
        // A new preset may switch between touch and mouse, so the next hoverAt starts with
        // HOVER_ENTER again.
        isHovering = false

        this.preset = preset
        settings.userAgentString = userAgentFor(preset)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        if (preset.isAuto) {
            applyZoomOwnership(emulating = false)
            emulation = null
            registerStartScript(null)
            // Revert only if a previous preset actually emulated a device.
            if (lastLayoutKey != AUTO_LAYOUT_KEY) restoreViewport()
            lastLayoutKey = AUTO_LAYOUT_KEY
            return
        }

        // Zoom is switched off before the width check, so it stays off even when this returns
        // early.
        applyZoomOwnership(emulating = true)

        // No frame width yet: nothing to fit against.
        if (frameWidthDp <= 0f) return

        // The device size is used only in the layout key below.
        val (phoneWidthPx, phoneHeightPx) = Viewport.deviceSize(preset, isRotated)

        val (cssWidth, cssHeight) = Viewport.cssViewport(preset, isRotated, zoom)

        // Scale that fits the CSS width into the frame, floored at MIN_PAGE_SCALE.
        val wantScale = frameWidthDp / cssWidth
        // Example: a 360 dp frame and a 1920 px CSS width give wantScale 0.1875, which is above
        // the floor and used as is. A 5000 px CSS width gives 0.072, so pageScale becomes 0.1.
        val pageScale = max(wantScale, MIN_PAGE_SCALE)
        // Layout width only needs extra room when the floor was hit.
        val metaWidth = if (pageScale > wantScale) {
            // This is clamped to at least 1 so the meta width can never be 0.
            max(1, (frameWidthDp / pageScale).roundToInt())
        } else {
            cssWidth
        }
        // The leftover between the widened layout and the emulated CSS width.
        val rootZoom = metaWidth.toFloat() / cssWidth
        // Example: a preset dpr of 3 at zoom 0.5 reports 1.5.
        val dpr = preset.dpr * zoom
        val previous = emulation
        val next = Emulation(
            cssWidth,
            cssHeight,
            metaWidth,
            pageScale,
            rootZoom,
            dpr,
            isTouch = !desktop
        )

        // Re-injecting unchanged metrics would trigger avoidable page work.
        if (next == previous) return
        // Data-class equality compares every field, so any float difference counts as a change.
        emulation = next

        // The same device and user agent keep the same document; only its
        // scale changed, so updates can be coalesced.
        val layoutKey = "$phoneWidthPx:$phoneHeightPx:${settings.userAgentString}"
        // The first emulation after Auto or after construction always counts as a new document.
        val sameDocument = previous != null && lastLayoutKey == layoutKey
        // Any pending delayed sync is cancelled on both paths, so that one change never runs the
        // sync twice.
        webView.removeCallbacks(syncEmulation)
        if (sameDocument) {
            // Coalesce rapid zoom changes.
            webView.postDelayed(syncEmulation, 90L)
        } else {
            // A new device size or user agent applies immediately rather than waiting for the
            // delay.
            syncEmulation.run()
        }
        lastLayoutKey = layoutKey
    }

    private fun registerStartScript(script: String?) {
        // Without document-start scripts nothing is registered. The page callbacks then re-assert
        // the emulation on their own.
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) return
        // The previous script is removed first. Otherwise both would run on every new document.
        startScript?.remove()
        startScript = script?.let {
            WebViewCompat.addDocumentStartJavaScript(webView, it, setOf("*"))
        }
    }

    private fun applyEmulation() {
        if (emulation == null) return
        evaluateJavascript(emulationScript(), null)
    }

    private fun emulationScript(): String {
        // With no emulation the restore script is returned instead.
        val e = emulation ?: return RESTORE_SCRIPT
        // Locale.US keeps the decimal point a '.', because a comma from other locales would break
        // the generated JavaScript. The scale is also clamped to 0.1..10 here.
        val scale = String.format(java.util.Locale.US, "%.4f", e.pageScale.coerceIn(MIN_PAGE_SCALE, 10f))
        val z = String.format(java.util.Locale.US, "%.4f", e.rootZoom)
        val dpr = String.format(java.util.Locale.US, "%.2f", e.dpr)
        // Touch presets report five touch points, mouse presets none.
        val touch = if (e.isTouch) 5 else 0
        val desktop = !e.isTouch
        // The script keeps its state on window.__nngEmu. Running it again only refreshes the
        // metrics and re-applies them. Observers, timers and the history hooks are installed once
        // per document, behind g.installed. The original matchMedia is saved once in g.mm, so
        // repeated runs never stack wrappers. This lets applyEmulation run it on every page
        // callback.
        return """
            (function() {
                var g = window.__nngEmu || (window.__nngEmu = {});
                g.w = ${e.cssWidth};
                g.h = ${e.cssHeight};
                g.mw = ${e.metaWidth};
                g.s = $scale;
                g.z = $z;

                function want() {
                    return 'width=' + g.mw + ', initial-scale=' + g.s +
                        ', minimum-scale=' + g.s + ', maximum-scale=' + g.s + ', user-scalable=no';
                }

                // Only ever off 1 at the far end of zooming out, where the meta scale has
                // hit Chromium's floor. Widening the layout here is the same reflow the
                // viewport width would have caused, just by the other lever.
                function applyRootZoom() {
                    var de = document.documentElement;
                    if (!de) return;
                    var v = (g.z > 0.999 && g.z < 1.001) ? '' : String(g.z);
                    if (g.zApplied !== v || de.style.zoom !== v) {
                        g.zApplied = v;
                        de.style.zoom = v;
                    }
                }

                function apply() {
                    applyRootZoom();
                    var head = document.head || document.getElementsByTagName('head')[0];
                    if (!head) return false;
                    var metas = document.querySelectorAll('meta[name="viewport"]');
                    var mine = null;
                    var foreign = false;
                    for (var i = 0; i < metas.length; i++) {
                        var m = metas[i];
                        if (m.getAttribute('data-nng') === '1' && !mine) {
                            mine = m;
                        } else if (m.parentNode) {
                            m.parentNode.removeChild(m);
                            foreign = true;
                        }
                    }

                    var w = want();

                    // Blink keeps whichever viewport tag it processed *last*, not the last
                    // one in the document. A page that adds its own after ours has already
                    // won by the time the observer sees it, and deleting the intruder does
                    // not make Blink look again — our tag has not changed, so nothing asks
                    // it to. Re-inserting ours is what does: a freshly appended meta is a
                    // fresh description. Without this the emulated screen quietly collapses
                    // to the phone's own width a beat after load on every framework that
                    // re-renders <head>, which is most of them.
                    if (mine && foreign && mine.parentNode) {
                        mine.parentNode.removeChild(mine);
                        mine = null;
                    }
                    if (!mine) {
                        mine = document.createElement('meta');
                        mine.setAttribute('name', 'viewport');
                        mine.setAttribute('data-nng', '1');
                        mine.setAttribute('content', w);
                        head.appendChild(mine);
                        return true;
                    }
                    if (mine.getAttribute('content') !== w) {
                        mine.setAttribute('content', w);
                        return true;
                    }
                    return false;
                }

                // Sites pick images off the pixel ratio and branch on touch support, so the
                // emulated device has to answer for those too, not just for its width.
                function fake(obj, prop, value) {
                    try {
                        if (obj[prop] === value) return;
                        Object.defineProperty(obj, prop, {
                            get: function() { return value; },
                            configurable: true
                        });
                    } catch (err) {}
                }
                fake(window, 'devicePixelRatio', $dpr);
                fake(window.screen, 'width', g.w);
                fake(window.screen, 'height', g.h);
                fake(window.navigator, 'maxTouchPoints', $touch);

                // An Android WebView always describes itself as a touchscreen — hover: none,
                // pointer: coarse — and no WebView API can say otherwise. Modern CSS puts
                // every hover style behind that answer (Tailwind v4 compiles `hover:` to
                // `@media (hover: hover)`), so on a desktop preset the page's whole hover
                // layer is compiled out before a mouse event can ever reach it. That is why
                // hovering looked dead however faithful the pointer was.
                //
                // Chrome's device toolbar overrides the media features outright; from in here
                // the equivalent is rewriting the queries themselves to the answer the
                // emulated device would have given.
                g.desk = $desktop;

                // Substituting a trivially true or false *feature* rather than `all` /
                // `not all` is what lets this survive compound queries: `(min-width: 700px)
                // and (hover: hover)` has to keep its width clause, and a viewport is never
                // 0 px wide nor narrower than 0.
                var Q_YES = '(min-width: 0px)';
                var Q_NO = '(max-width: 0px)';

                function inputQuery(q) {
                    if (!q || (q.indexOf('hover') < 0 && q.indexOf('pointer') < 0)) return q;
                    return q.replace(
                        /\(\s*(?:any-)?(hover|pointer)\s*:\s*([a-z]+)\s*\)/gi,
                        function(whole, feature, value) {
                            feature = feature.toLowerCase();
                            value = value.toLowerCase();
                            var wantsMouse;
                            if (feature === 'hover') {
                                wantsMouse = (value === 'hover');
                            } else {
                                // Neither emulated device is pointer: none — that is a TV
                                // remote or a keyboard — so the clause is false regardless.
                                if (value === 'none') return Q_NO;
                                wantsMouse = (value === 'fine');
                            }
                            return (wantsMouse === g.desk) ? Q_YES : Q_NO;
                        }
                    );
                }

                function patchRules(rules) {
                    for (var i = 0; i < rules.length; i++) {
                        var r = rules[i];
                        var m = r.media;
                        if (m && typeof m.mediaText === 'string') {
                            var next = inputQuery(m.mediaText);
                            // Read-only in a few places (a sheet still loading, mostly).
                            if (next !== m.mediaText) try { m.mediaText = next; } catch (err) {}
                        }
                        // @layer, @supports and plain CSS nesting each hold rules of their
                        // own, and a Tailwind hover utility sits at the bottom of exactly
                        // that stack: `@layer utilities { .hover\:x { &:hover { @media ...`.
                        var kids = null;
                        try { kids = r.cssRules; } catch (err) {}
                        if (kids && kids.length) patchRules(kids);
                    }
                }

                function patchSheets() {
                    var sheets = document.styleSheets;
                    for (var i = 0; i < sheets.length; i++) {
                        var s = sheets[i];
                        var rules = null;
                        // A cross-origin sheet throws here and cannot be read at all. Nothing
                        // to be done about those — same limit the real device toolbar has.
                        try { rules = s.cssRules; } catch (err) { continue; }
                        if (!rules) continue;
                        // Sheets arrive long after this script does — <link> loads async and
                        // Next.js injects <style> on route change — so this gets re-run. A
                        // sheet whose rule count has not moved has nothing new to walk, which
                        // keeps the idle cost of the backstop below a length comparison each.
                        if (s.__nngRules === rules.length) continue;
                        s.__nngRules = rules.length;
                        patchRules(rules);
                    }
                }

                // Scripts test the same capabilities the CSS does, and a site that decides
                // it is on a touch device will tear its own hover behaviour out by hand.
                if (!g.mm) g.mm = window.matchMedia;
                if (g.mm) {
                    window.matchMedia = function(q) {
                        return g.mm.call(window, inputQuery(String(q)));
                    };
                }
                if (g.desk) {
                    // The other half of the usual touch test, and true on every WebView.
                    try { delete window.ontouchstart; } catch (err) {}
                    try { delete Window.prototype.ontouchstart; } catch (err) {}
                }

                apply();
                patchSheets();

                if (!g.installed) {
                    g.installed = true;

                    var schedule = function() {
                        if (g.pending) return;
                        g.pending = true;
                        setTimeout(function() {
                            g.pending = false;
                            apply();
                            patchSheets();
                        }, 0);
                    };

                    // A <link> has no rules until it loads, and its load event does not
                    // bubble — hence the capture. Without this the page's hover styles only
                    // come alive on the next backstop tick, a second into looking broken.
                    document.addEventListener('load', patchSheets, true);
                    document.addEventListener('DOMContentLoaded', patchSheets);
                    window.addEventListener('load', patchSheets);

                    if (window.MutationObserver) {
                        // Narrow to <head> as soon as it exists. Until then the whole
                        // document has to be watched, because this runs before <head> is
                        // parsed and the page's own viewport tag is one of the first things
                        // to land in it — the one moment worth not missing.
                        var watch = function() {
                            var head = document.head;
                            if (!head || g.watched === head) return;
                            g.watched = head;
                            g.obs.disconnect();
                            g.obs.observe(head, {
                                childList: true,
                                subtree: true,
                                attributes: true,
                                attributeFilter: ['content', 'name']
                            });
                        };
                        g.obs = new MutationObserver(function() {
                            watch();
                            schedule();
                        });
                        if (!document.head && document.documentElement) {
                            g.obs.observe(document.documentElement, {
                                childList: true,
                                subtree: true
                            });
                        }
                        watch();
                        document.addEventListener('DOMContentLoaded', watch);
                        // Backstop for a document replaced wholesale by document.write.
                        g.watchTimer = setInterval(watch, 500);
                    }

                    // Client-side routing replaces the head without any load event firing.
                    ['pushState', 'replaceState'].forEach(function(name) {
                        var original = history[name];
                        if (typeof original !== 'function') return;
                        history[name] = function() {
                            var r = original.apply(this, arguments);
                            schedule();
                            return r;
                        };
                    });
                    window.addEventListener('popstate', schedule);

                    // Last resort for anything the observer cannot see. apply() is a no-op
                    // when the tag is already right, so this costs nothing while idle.
                    g.applyTimer = setInterval(function() {
                        patchSheets();
                        if (apply()) window.dispatchEvent(new Event('resize'));
                    }, 1000);
                }
            })();
        """.trimIndent()
    }

    /**
     * Undo the emulation script: stop its observers and timers, drop the root
     * zoom and the injected meta tag, then reload the page.
     */
    private fun restoreViewport() {
        evaluateJavascript(RESTORE_SCRIPT, null)
    }

    private companion object {
        const val MAX_CONSOLE_LOGS = 500
        // Hold time of the synthesized long press in rightClickAt.
        const val LONG_PRESS_MS = 650L
        // Lowest page scale the injected viewport asks for.
        const val MIN_PAGE_SCALE = 0.1f
        /**
         * This matches the initial lastLayoutKey, so a first Auto call does not try to restore
         * anything.
         */
        const val AUTO_LAYOUT_KEY = "auto"

        // Removes everything the emulation script installed and reloads the page.
        const val RESTORE_SCRIPT = """
            (function() {
                var g = window.__nngEmu;
                if (!g) return;
                if (g.obs) g.obs.disconnect();
                if (g.watchTimer) clearInterval(g.watchTimer);
                if (g.applyTimer) clearInterval(g.applyTimer);
                if (document.documentElement) document.documentElement.style.zoom = '';
                var mine = document.querySelector('meta[name="viewport"][data-nng="1"]');
                if (mine && mine.parentNode) mine.parentNode.removeChild(mine);
                delete window.__nngEmu;
                location.reload();
            })();
        """

        // Desktop Chrome user agent sent by desktop and laptop presets.
        const val DESKTOP_USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36"
    }

    override fun clearCache() {
        webView.clearCache(true)
    }

    override fun clearCookies() {
        CookieManager.getInstance().removeAllCookies(null)
        // flush writes the now-empty cookie store to persistent storage.
        CookieManager.getInstance().flush()
    }

    override fun clearConsoleLogs() {
        state.consoleLogs.clear()
    }

    /**
     * Builds a single-pointer event at the given view pixel position, either
     * from a finger on the touchscreen or from a mouse.
     */
    private fun obtainPointer(
        action: Int,
        xPx: Float,
        yPx: Float,
        buttonState: Int,
        downTime: Long,
        // Touch or mouse — see [Emulation.isTouch].
        touch: Boolean,
        configure: MotionEvent.PointerCoords.() -> Unit = {}
    ): MotionEvent {
        val props = MotionEvent.PointerProperties().apply {
            id = 0
            toolType = if (touch) MotionEvent.TOOL_TYPE_FINGER else MotionEvent.TOOL_TYPE_MOUSE
        }
        val coords = MotionEvent.PointerCoords().apply {
            x = xPx
            y = yPx
            pressure = 1f
            size = 1f
            configure()
        }
        // Arguments after the coordinates: metaState 0, a button state for mouse only, x/y
        // precision 1, deviceId 0, edgeFlags 0, the source, and flags 0.
        return MotionEvent.obtain(
            // The whole gesture shares the down event's time; the event time is now.
            downTime, SystemClock.uptimeMillis(), action, 1, arrayOf(props), arrayOf(coords),
            0, if (touch) 0 else buttonState, 1f, 1f, 0, 0,
            if (touch) InputDevice.SOURCE_TOUCHSCREEN else InputDevice.SOURCE_MOUSE, 0
        )
    }

    /**
     * With no emulation (Auto) the page counts as touch, so hover is disabled there.
     */
    private fun isTouchMode(): Boolean = emulation?.isTouch ?: true

    private fun toPx(dp: Float): Float = dp * webView.resources.displayMetrics.density

    private fun send(event: MotionEvent, generic: Boolean) {
        // Hover and scroll events go through the generic path, and presses go through touch
        // dispatch.
        if (generic) webView.dispatchGenericMotionEvent(event) else webView.dispatchTouchEvent(event)
        // The event is recycled right after dispatch and must not be used afterwards.
        event.recycle()
    }

    /** Last hover position in dp, replayed after a new page becomes visible. */
    private var lastHoverXDp = Float.NaN
    private var lastHoverYDp = Float.NaN

    /**
     * The down, move and up events of one gesture share this time. It stays 0 until the first
     * pointerDown.
     */
    private var gestureDownTime = 0L

    /** True once HOVER_ENTER has been delivered and the fake cursor is in the page. */
    private var isHovering = false

    override fun hoverAt(xDp: Float, yDp: Float) {
        // Only mouse presets hover.
        if (isTouchMode()) return
        // The position is stored in dp, so a replay converts it with the density in effect at that
        // time.
        lastHoverXDp = xDp
        lastHoverYDp = yDp
        val x = toPx(xDp)
        val y = toPx(yDp)
        val t = SystemClock.uptimeMillis()
        // First hover of a "session" fires HOVER_ENTER so the page picks up
        // the cursor; follow-ups are HOVER_MOVE stream events.
        if (!isHovering) {
            isHovering = true
            send(obtainPointer(MotionEvent.ACTION_HOVER_ENTER, x, y, 0, t, touch = false), generic = true)
        }
        send(obtainPointer(MotionEvent.ACTION_HOVER_MOVE, x, y, 0, t, touch = false), generic = true)
    }

    /** Re-anchor the hover at the last cursor position on the new page. */
    private fun restoreHover() {
        // NaN means no hover has been recorded yet.
        if (isTouchMode() || lastHoverXDp.isNaN() || lastHoverYDp.isNaN()) return
        hoverAt(lastHoverXDp, lastHoverYDp)
    }

    override fun pointerDown(xDp: Float, yDp: Float) {
        val x = toPx(xDp)
        val y = toPx(yDp)
        gestureDownTime = SystemClock.uptimeMillis()
        // End a hover session before the touch gesture begins; pointerUp
        // starts a new one on mouse presets.
        if (isHovering) {
            send(obtainPointer(MotionEvent.ACTION_HOVER_EXIT, x, y, 0, gestureDownTime, touch = false), generic = true)
            isHovering = false
        }
        // Presses are always sent as touchscreen finger events, even on mouse presets. Only hover
        // and scroll use the mouse source. obtainPointer drops the button state for touch events.
        send(obtainPointer(MotionEvent.ACTION_DOWN, x, y, MotionEvent.BUTTON_PRIMARY, gestureDownTime, touch = true), generic = false)
    }

    override fun dragTo(xDp: Float, yDp: Float) {
        send(obtainPointer(MotionEvent.ACTION_MOVE, toPx(xDp), toPx(yDp), MotionEvent.BUTTON_PRIMARY, gestureDownTime, touch = true), generic = false)
    }

    override fun pointerUp(xDp: Float, yDp: Float) {
        send(obtainPointer(MotionEvent.ACTION_UP, toPx(xDp), toPx(yDp), 0, gestureDownTime, touch = true), generic = false)
        // Re-establish hover at the release point on mouse presets.
        if (!isTouchMode()) hoverAt(xDp, yDp)
    }

    override fun clickAt(xDp: Float, yDp: Float) {
        pointerDown(xDp, yDp)
        // The button is released 60 ms after the press.
        webView.postDelayed({ pointerUp(xDp, yDp) }, 60)
    }

    override fun rightClickAt(xDp: Float, yDp: Float) {
        // A synthesized long press, so only pages that listen for
        // `contextmenu` will do anything with it.
        pointerDown(xDp, yDp)
        // The press is held for LONG_PRESS_MS (650 ms) before release.
        webView.postDelayed({ pointerUp(xDp, yDp) }, LONG_PRESS_MS)
    }

    override fun scrollBy(xDp: Float, yDp: Float, dxDp: Float, dyDp: Float) {
        // Scrolling always uses the mouse source, whatever the preset.
        send(obtainPointer(MotionEvent.ACTION_SCROLL, toPx(xDp), toPx(yDp), 0, SystemClock.uptimeMillis(), touch = false) {
            // Scroll axis values are negated relative to the requested distance.
            //
            // Dividing by the system's own scroll factor converts the pixel
            // distance into wheel units.
            val vc = android.view.ViewConfiguration.get(context)
            // A factor that is not positive falls back to 64. Example: at density 2.75, dyDp 100
            // gives 275 px, and with a factor of 64 that is an AXIS_VSCROLL of about -4.3.
            val vFactor = vc.scaledVerticalScrollFactor.takeIf { it > 0f } ?: 64f
            val hFactor = vc.scaledHorizontalScrollFactor.takeIf { it > 0f } ?: 64f
            setAxisValue(MotionEvent.AXIS_VSCROLL, -toPx(dyDp) / vFactor)
            setAxisValue(MotionEvent.AXIS_HSCROLL, -toPx(dxDp) / hFactor)
        }, generic = true)
    }

    override fun evaluateJavascript(script: String, callback: ((String) -> Unit)?) {
        webView.evaluateJavascript(script, callback?.let { cb -> ValueCallback<String> { cb(it) } })
    }

    override fun getPageSource(callback: (String) -> Unit) {
        // The value comes back JSON-quoted and is unescaped before the callback gets it.
        evaluateJavascript("document.documentElement.outerHTML") { raw ->
            callback(unescapeJsStringResult(raw))
        }
    }

    override fun getStorageSnapshot(callback: (String) -> Unit) {
        // Iterate both storages directly; this captures what's there now.
        val script = """
            (function() {
                function dump(storage) {
                    var out = {};
                    try {
                        for (var i = 0; i < storage.length; i++) {
                            var k = storage.key(i);
                            out[k] = storage.getItem(k);
                        }
                    } catch (e) {}
                    return out;
                }
                return JSON.stringify({
                    origin: location.origin,
                    localStorage: dump(window.localStorage),
                    sessionStorage: dump(window.sessionStorage)
                });
            })();
        """.trimIndent()
        evaluateJavascript(script) { callback(unescapeJsStringResult(it)) }
    }

    override fun getCookiesForCurrentUrl(): String? {
        // A blank URL returns null without querying CookieManager.
        val url = state.url.takeIf { it.isNotBlank() } ?: return null
        return CookieManager.getInstance().getCookie(url)
    }

    /**
     * Android returns the evaluated JS value encoded as a JSON literal
     * (strings wrapped in quotes with escapes). A missing result or the
     * literal "null" becomes empty; anything unparsable is returned as is.
     */
    private fun unescapeJsStringResult(raw: String?): String {
        if (raw == null) return ""
        if (raw == "null") return ""
        // Example: the raw "\"a\\nb\"" becomes a, a newline, then b. A number such as 42 comes
        // back as "42".
        return runCatching { org.json.JSONTokener(raw).nextValue().toString() }
            .getOrDefault(raw)
    }

    @Composable
    override fun Render(modifier: Modifier) {
        // One WebView instance is handed to every composition. A View can have only one parent, so
        // it is detached first.
        AndroidView(
            factory = { ctx ->
                // The same WebView is reused across compositions; detach it
                // from any previous parent before handing it out again.
                (webView.parent as? ViewGroup)?.removeView(webView)
                webView
            },
            modifier = modifier,
            onReset = { view ->
                // Detach the view from its parent when it is reset for reuse.
                (view.parent as? ViewGroup)?.removeView(view)
            },
            update = { view ->
                // Make the WebView fill its container.
                val lp = view.layoutParams
                if (lp == null || lp.width != ViewGroup.LayoutParams.MATCH_PARENT
                    || lp.height != ViewGroup.LayoutParams.MATCH_PARENT
                ) {
                    // The layout params are replaced only when they differ, which avoids a new
                    // layout request on each update.
                    view.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            }
        )
    }

    /**
     * What the *emulated* device would have reported.
     *
     * [cssWidth]/[cssHeight] are the viewport in CSS pixels, reported to the
     * page as the screen size. [metaWidth]/[pageScale] make up the injected
     * viewport meta tag; [rootZoom] closes the gap when the scale floor needs
     * more layout space. [dpr] is the reported device pixel ratio. [isTouch]
     * tells a touch device from a mouse device.
     */
    private data class Emulation(
        val cssWidth: Int,
        val cssHeight: Int,
        val metaWidth: Int,
        val pageScale: Float,
        val rootZoom: Float,
        val dpr: Float,
        val isTouch: Boolean,
    )
}
