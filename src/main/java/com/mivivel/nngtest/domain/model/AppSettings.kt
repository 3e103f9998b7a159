/*
 * Holds the app's user settings as one immutable value with defaults for every field. The fields
 * cover browsing and privacy switches, rendering and security options, display preferences, what
 * to remember between sessions, and the last device, zoom and rotation. toEngineConfig passes the
 * engine-facing subset on as an EngineConfig.
 */
package com.mivivel.nngtest.domain.model

import com.mivivel.nngtest.engine.EngineConfig

/**
 * All fields are vals, so a change means building a new instance, for example with copy. The
 * defaults start with a dark theme, the AUTO device preset and Viewport.DEFAULT_ZOOM. A null
 * activeCustomUserAgent reaches EngineConfig unchanged as customUserAgent.
 */
data class AppSettings(
    val javascriptEnabled: Boolean = true,
    val cookiesEnabled: Boolean = true,
    val thirdPartyCookiesEnabled: Boolean = false,
    val cacheEnabled: Boolean = true,
    val incognitoMode: Boolean = false,

    val hardwareAcceleration: Boolean = true,
    val safeBrowsingEnabled: Boolean = true,
    val allowMixedContent: Boolean = false,

    val themeMode: ThemeMode = ThemeMode.DARK,
    val showMousePad: Boolean = true,
    val enableRightClick: Boolean = true,

    val rememberLastDevice: Boolean = true,
    val rememberZoom: Boolean = true,
    val rememberRotation: Boolean = true,
    val fitViewportByDefault: Boolean = true,
    val alwaysShowScrollbars: Boolean = false,

    val lastDeviceId: String = DevicePreset.AUTO.id,
    val lastZoom: Float = Viewport.DEFAULT_ZOOM,
    val lastRotated: Boolean = false,

    val activeCustomUserAgent: String? = null,
) {
    /**
     * Maps only engine-relevant fields. Theme, mouse pad, right-click, remember flags and last
     * device/zoom/rotation stay UI-side; incognitoMode and allowMixedContent map to incognito and mixedContentAllowed.
     */
    fun toEngineConfig(): EngineConfig = EngineConfig(
        javascriptEnabled = javascriptEnabled,
        cookiesEnabled = cookiesEnabled,
        thirdPartyCookiesEnabled = thirdPartyCookiesEnabled,
        cacheEnabled = cacheEnabled,
        incognito = incognitoMode,
        hardwareAcceleration = hardwareAcceleration,
        mixedContentAllowed = allowMixedContent,
        safeBrowsingEnabled = safeBrowsingEnabled,
        customUserAgent = activeCustomUserAgent,
        alwaysShowScrollbars = alwaysShowScrollbars,
    )
}
