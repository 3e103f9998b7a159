/*
 * Immutable engine settings passed to BrowserEngine.updateConfig; change a setting by building a
 * new instance with copy(). The defaults enable JavaScript, cookies (third-party off), cache, safe
 * browsing and hardware acceleration, with textZoom 100.
 */
package com.mivivel.nngtest.engine

data class EngineConfig(
    val javascriptEnabled: Boolean = true,
    val cookiesEnabled: Boolean = true,
    val thirdPartyCookiesEnabled: Boolean = false,
    val cacheEnabled: Boolean = true,
    val incognito: Boolean = false,
    val forceDark: Boolean = false,
    val textZoom: Int = 100,
    val hardwareAcceleration: Boolean = true,
    val mixedContentAllowed: Boolean = false,
    val safeBrowsingEnabled: Boolean = true,
    val customUserAgent: String? = null,
    val desktopMode: Boolean = false,
    val alwaysShowScrollbars: Boolean = false,
)
