package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.Preferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys
import com.mivivel.nngtest.domain.model.AppSettings
import com.mivivel.nngtest.domain.model.DevicePreset
import com.mivivel.nngtest.domain.model.ThemeMode
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositorySettingsFlowCollector(
    private val collector: FlowCollector<AppSettings>,
    private val repository: SettingsRepository,
) : FlowCollector<Preferences> {
    /**
     * Every snapshot yields exactly one AppSettings; any key absent from the store falls back to
     * its hard-coded default, so an empty store produces the full default settings.
     */
    override suspend fun emit(value: Preferences) {
            val prefs = value
            // activeCustomUserAgent has no default and stays null when unset, unlike every other field.
            AppSettings(
                javascriptEnabled = prefs[Keys.JAVASCRIPT] ?: true,
                cookiesEnabled = prefs[Keys.COOKIES] ?: true,
                thirdPartyCookiesEnabled = prefs[Keys.THIRD_PARTY_COOKIES] ?: false,
                cacheEnabled = prefs[Keys.CACHE] ?: true,
                incognitoMode = prefs[Keys.INCOGNITO] ?: false,
                hardwareAcceleration = prefs[Keys.HARDWARE_ACCEL] ?: true,
                safeBrowsingEnabled = prefs[Keys.SAFE_BROWSING] ?: true,
                allowMixedContent = prefs[Keys.MIXED_CONTENT] ?: false,
                themeMode = prefs[Keys.THEME_MODE]?.let {
                    // A stored theme name that no longer matches a ThemeMode constant makes
                    // valueOf throw; runCatching turns that into null so the DARK default applies
                    // instead of failing the flow.
                    runCatching { ThemeMode.valueOf(it) }.getOrNull()
                } ?: ThemeMode.DARK,
                showMousePad = prefs[Keys.SHOW_MOUSE_PAD] ?: true,
                enableRightClick = prefs[Keys.ENABLE_RIGHT_CLICK] ?: true,
                rememberLastDevice = prefs[Keys.REMEMBER_LAST_DEVICE] ?: true,
                rememberZoom = prefs[Keys.REMEMBER_ZOOM] ?: true,
                rememberRotation = prefs[Keys.REMEMBER_ROTATION] ?: true,
                fitViewportByDefault = prefs[Keys.FIT_VIEWPORT] ?: true,
                alwaysShowScrollbars = prefs[Keys.ALWAYS_SCROLLBARS] ?: false,
                lastDeviceId = prefs[Keys.LAST_DEVICE_ID] ?: DevicePreset.AUTO.id,
                lastZoom = prefs[Keys.LAST_ZOOM] ?: 1f,
                lastRotated = prefs[Keys.LAST_ROTATED] ?: false,
                activeCustomUserAgent = prefs[Keys.ACTIVE_CUSTOM_UA],
            ).let { collector.emit(it) }
    }
}
