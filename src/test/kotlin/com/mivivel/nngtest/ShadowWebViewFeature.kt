package com.mivivel.nngtest

import androidx.webkit.WebViewFeature
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric's WebView has no WebView APK behind it, so it offers none of the optional features;
 * the engine then takes its own paths for a WebView without them.
 */
@Implements(WebViewFeature::class)
class ShadowWebViewFeature {
    companion object {
        @JvmStatic
        @Implementation
        fun isFeatureSupported(@Suppress("UNUSED_PARAMETER") feature: String): Boolean = false
    }
}
