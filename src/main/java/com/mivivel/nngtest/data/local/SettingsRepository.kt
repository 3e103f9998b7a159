/*
 * Keeps the app's settings and device history in one Preferences DataStore, exposing them as flows
 * and changing them through suspend setters. Every change goes through store.edit, which applies
 * changes one at a time, so each read-modify-write below is a single atomic step. Simple settings
 * each write one key. Custom user agents, favourites and recent devices are collections rebuilt
 * from their current stored value inside the same edit block.
 */
package com.mivivel.nngtest.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.mivivel.nngtest.domain.model.AppSettings
import com.mivivel.nngtest.domain.model.ThemeMode
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/** The app's one preferences file. */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * Singleton scope gives every injection point the same repository and therefore the same flows.
 */
@Singleton
class SettingsRepository @Inject constructor(
    @ApplicationContext context: Context,
) {
    // These key names are what is stored on disk, so renaming one leaves previously saved values
    // unread under the old name.
    internal object Keys {
        val JAVASCRIPT = booleanPreferencesKey("javascript_enabled")
        val COOKIES = booleanPreferencesKey("cookies_enabled")
        val THIRD_PARTY_COOKIES = booleanPreferencesKey("third_party_cookies_enabled")
        val CACHE = booleanPreferencesKey("cache_enabled")
        val INCOGNITO = booleanPreferencesKey("incognito_mode")
        val HARDWARE_ACCEL = booleanPreferencesKey("hardware_acceleration")
        val SAFE_BROWSING = booleanPreferencesKey("safe_browsing_enabled")
        val MIXED_CONTENT = booleanPreferencesKey("allow_mixed_content")
        val THEME_MODE = stringPreferencesKey("theme_mode")
        val SHOW_MOUSE_PAD = booleanPreferencesKey("show_mouse_pad")
        val ENABLE_RIGHT_CLICK = booleanPreferencesKey("enable_right_click")

        val REMEMBER_LAST_DEVICE = booleanPreferencesKey("remember_last_device")
        val REMEMBER_ZOOM = booleanPreferencesKey("remember_zoom")
        val REMEMBER_ROTATION = booleanPreferencesKey("remember_rotation")
        val FIT_VIEWPORT = booleanPreferencesKey("fit_viewport_by_default")
        val ALWAYS_SCROLLBARS = booleanPreferencesKey("always_show_scrollbars")

        /**
         * These keys hold last-used state written by setLastDevice, setLastZoom and
         * setLastRotated, rather than switches the user sets.
         */
        val LAST_DEVICE_ID = stringPreferencesKey("last_device_id")
        val LAST_ZOOM = floatPreferencesKey("last_zoom")
        val LAST_ROTATED = booleanPreferencesKey("last_rotated")

        val ACTIVE_CUSTOM_UA = stringPreferencesKey("active_custom_user_agent")
        /**
         * Stored as a set, so adding the same user agent twice keeps one copy and no order is
         * kept.
         */
        val CUSTOM_UA_LIST = stringSetPreferencesKey("custom_user_agent_list")

        val FAVORITE_DEVICE_IDS = stringSetPreferencesKey("favorite_device_ids")
        /**
         * A single comma-joined string rather than a set, so the most-recent-first order survives
         * storage.
         */
        val RECENT_DEVICE_IDS = stringPreferencesKey("recent_device_ids")
    }

    private val store = context.dataStore

    val settings: Flow<AppSettings> = SettingsRepositorySettingsFlow(store.data, this)

    val customUserAgents: Flow<List<String>> = SettingsRepositoryCustomUaFlow(store.data)

    val favoriteDeviceIds: Flow<Set<String>> = SettingsRepositoryFavoriteIdsFlow(store.data)

    val recentDeviceIds: Flow<List<String>> = SettingsRepositoryRecentIdsFlow(store.data)

    // Each setter suspends until the new value is written; none reads the old value first.
    suspend fun setJavascriptEnabled(value: Boolean) = store.edit { it[Keys.JAVASCRIPT] = value }
    suspend fun setCookiesEnabled(value: Boolean) = store.edit { it[Keys.COOKIES] = value }
    suspend fun setThirdPartyCookiesEnabled(value: Boolean) =
        store.edit { it[Keys.THIRD_PARTY_COOKIES] = value }
    suspend fun setCacheEnabled(value: Boolean) = store.edit { it[Keys.CACHE] = value }
    suspend fun setIncognitoMode(value: Boolean) = store.edit { it[Keys.INCOGNITO] = value }
    suspend fun setHardwareAcceleration(value: Boolean) =
        store.edit { it[Keys.HARDWARE_ACCEL] = value }
    suspend fun setSafeBrowsingEnabled(value: Boolean) =
        store.edit { it[Keys.SAFE_BROWSING] = value }
    suspend fun setAllowMixedContent(value: Boolean) =
        store.edit { it[Keys.MIXED_CONTENT] = value }

    // Saves the enum constant's name, so renaming a ThemeMode constant changes the string written
    // from then on.
    suspend fun setThemeMode(value: ThemeMode) = store.edit { it[Keys.THEME_MODE] = value.name }
    suspend fun setShowMousePad(value: Boolean) = store.edit { it[Keys.SHOW_MOUSE_PAD] = value }
    suspend fun setEnableRightClick(value: Boolean) =
        store.edit { it[Keys.ENABLE_RIGHT_CLICK] = value }

    suspend fun setRememberLastDevice(value: Boolean) =
        store.edit { it[Keys.REMEMBER_LAST_DEVICE] = value }
    suspend fun setRememberZoom(value: Boolean) =
        store.edit { it[Keys.REMEMBER_ZOOM] = value }
    suspend fun setRememberRotation(value: Boolean) =
        store.edit { it[Keys.REMEMBER_ROTATION] = value }
    suspend fun setFitViewportByDefault(value: Boolean) =
        store.edit { it[Keys.FIT_VIEWPORT] = value }
    suspend fun setAlwaysShowScrollbars(value: Boolean) =
        store.edit { it[Keys.ALWAYS_SCROLLBARS] = value }

    // Internal persistence (not user-facing settings)
    suspend fun setLastDevice(id: String) = store.edit { it[Keys.LAST_DEVICE_ID] = id }
    suspend fun setLastZoom(zoom: Float) = store.edit { it[Keys.LAST_ZOOM] = zoom }
    suspend fun setLastRotated(rotated: Boolean) =
        store.edit { it[Keys.LAST_ROTATED] = rotated }

    suspend fun addCustomUserAgent(ua: String) = store.edit { prefs ->
        val current = prefs[Keys.CUSTOM_UA_LIST] ?: emptySet()
        // A missing list counts as empty, so the first add creates the set.
        prefs[Keys.CUSTOM_UA_LIST] = current + ua
    }

    suspend fun removeCustomUserAgent(ua: String) = store.edit { prefs ->
        val current = prefs[Keys.CUSTOM_UA_LIST] ?: emptySet()
        prefs[Keys.CUSTOM_UA_LIST] = current - ua
        // Clearing the active user agent in the same edit means no reader sees it pointing at an
        // entry that has been removed.
        if (prefs[Keys.ACTIVE_CUSTOM_UA] == ua) prefs.remove(Keys.ACTIVE_CUSTOM_UA)
    }

    // Passing null deletes the key instead of storing an empty value.
    suspend fun setActiveCustomUserAgent(ua: String?) = store.edit { prefs ->
        if (ua == null) prefs.remove(Keys.ACTIVE_CUSTOM_UA)
        else prefs[Keys.ACTIVE_CUSTOM_UA] = ua
    }

    suspend fun toggleFavoriteDevice(id: String) = store.edit { prefs ->
        val current = prefs[Keys.FAVORITE_DEVICE_IDS].orEmpty()
        // The favourite is flipped. For example, {"a","b"} toggled with "a" becomes {"b"}, and
        // toggled with "c" becomes {"a","b","c"}.
        prefs[Keys.FAVORITE_DEVICE_IDS] = if (id in current) current - id else current + id
    }

    // The stored string is split on commas, and blank pieces are dropped, so an empty stored
    // string "" reads as an empty list and not as [""].
    suspend fun recordDeviceUsed(id: String) = store.edit { prefs ->
        val current = prefs[Keys.RECENT_DEVICE_IDS]?.split(",")?.filter { it.isNotBlank() }
            .orEmpty()
        // Moves the id to the front, drops any earlier copy, and keeps at most six ids. For
        // example, "b,a,c" with "a" becomes "a,b,c". With seven ids already stored, a new one
        // pushes out the oldest.
        val next = (listOf(id) + current.filterNot { it == id }).take(6)
        prefs[Keys.RECENT_DEVICE_IDS] = next.joinToString(",")
    }

    // Drops the id from both favourites and recent devices in one edit. An id that is in neither
    // leaves both values as they were.
    suspend fun removeRecentAndFavorite(id: String) = store.edit { prefs ->
        val favorites = prefs[Keys.FAVORITE_DEVICE_IDS].orEmpty()
        prefs[Keys.FAVORITE_DEVICE_IDS] = favorites - id
        val recent = prefs[Keys.RECENT_DEVICE_IDS]?.split(",")?.filter { it.isNotBlank() }
            .orEmpty()
        // Removing the last recent id stores "", which recordDeviceUsed reads back as an empty
        // list.
        prefs[Keys.RECENT_DEVICE_IDS] = recent.filterNot { it == id }.joinToString(",")
    }
}
