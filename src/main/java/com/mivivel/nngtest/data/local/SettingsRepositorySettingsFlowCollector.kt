/*
 * Builds a full AppSettings value from each preferences snapshot, filling every absent key with a
 * fixed default, and emits it downstream once per upstream snapshot. Nothing here removes
 * duplicates, so equal snapshots produce equal repeated emissions.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.Preferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys
import com.mivivel.nngtest.domain.model.AppSettings
import com.mivivel.nngtest.domain.model.DevicePreset
import com.mivivel.nngtest.domain.model.ThemeMode
import com.mivivel.nngtest.domain.model.Viewport
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds no state between emissions, so each snapshot is mapped on its own.
 */
class SettingsRepositorySettingsFlowCollector(
    private val collector: FlowCollector<AppSettings>,
    private val repository: SettingsRepository,
) : FlowCollector<Preferences> {
    /**
     * Most booleans default to true, while third-party cookies, incognito, mixed content,
     * always-visible scrollbars and lastRotated default to false, so on a fresh install those are
     * off.
     */
    override suspend fun emit(value: Preferences) {
        // activeCustomUserAgent has no default and stays null when unset, unlike every other field.
        AppSettings(
            javascriptEnabled = value[Keys.JAVASCRIPT] ?: true,
            cookiesEnabled = value[Keys.COOKIES] ?: true,
            thirdPartyCookiesEnabled = value[Keys.THIRD_PARTY_COOKIES] ?: false,
            cacheEnabled = value[Keys.CACHE] ?: true,
            incognitoMode = value[Keys.INCOGNITO] ?: false,
            hardwareAcceleration = value[Keys.HARDWARE_ACCEL] ?: true,
            safeBrowsingEnabled = value[Keys.SAFE_BROWSING] ?: true,
            allowMixedContent = value[Keys.MIXED_CONTENT] ?: false,
            themeMode = value[Keys.THEME_MODE]?.let {
                // valueOf throws on a name with no matching constant, and runCatching turns that
                // into null, so an unknown stored theme string falls back to DARK instead of
                // failing the flow.
                runCatching { ThemeMode.valueOf(it) }.getOrNull()
            } ?: ThemeMode.DARK,
            showMousePad = value[Keys.SHOW_MOUSE_PAD] ?: true,
            enableRightClick = value[Keys.ENABLE_RIGHT_CLICK] ?: true,
            rememberLastDevice = value[Keys.REMEMBER_LAST_DEVICE] ?: true,
            rememberZoom = value[Keys.REMEMBER_ZOOM] ?: true,
            rememberRotation = value[Keys.REMEMBER_ROTATION] ?: true,
            fitViewportByDefault = value[Keys.FIT_VIEWPORT] ?: true,
            alwaysShowScrollbars = value[Keys.ALWAYS_SCROLLBARS] ?: false,
            lastDeviceId = value[Keys.LAST_DEVICE_ID] ?: DevicePreset.AUTO.id,
            lastZoom = value[Keys.LAST_ZOOM] ?: Viewport.DEFAULT_ZOOM,
            lastRotated = value[Keys.LAST_ROTATED] ?: false,
            activeCustomUserAgent = value[Keys.ACTIVE_CUSTOM_UA],
        ).let { collector.emit(it) }
    }
}
