/*
 * Exposes the stored browser settings to the settings screen and passes each user change to the
 * repository on the view model's coroutine scope. The settings flow becomes a StateFlow, and every
 * setter goes through update, which returns before the write finishes, so new values show up only
 * when the repository flow emits them. Confirmation texts travel through a buffered channel read
 * as a flow, so each message reaches one collector.
 */
package com.mivivel.nngtest.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivivel.nngtest.data.local.SettingsRepository
import com.mivivel.nngtest.domain.model.AppSettings
import com.mivivel.nngtest.domain.model.ThemeMode
import com.mivivel.nngtest.engine.BrowserEngine
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val engine: BrowserEngine
) : ViewModel() {

    /**
     * Readers get AppSettings() defaults until the repository first emits. The upstream stays
     * collected for 5000 ms after the last subscriber leaves, so a quick resubscribe does not
     * restart it.
     */
    val settings = settingsRepository.settings.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), AppSettings()
    )

    val customUserAgents = settingsRepository.customUserAgents

    /**
     * With a buffer, send suspends only when the buffer is full, and messages sent while nobody
     * collects wait to be received.
     */
    private val _snackbarMessages = Channel<String>(Channel.BUFFERED)
    val snackbarMessages = _snackbarMessages.receiveAsFlow()

    fun setJavascriptEnabled(v: Boolean) { update { settingsRepository.setJavascriptEnabled(v) } }
    fun setCookiesEnabled(v: Boolean) { update { settingsRepository.setCookiesEnabled(v) } }
    fun setThirdPartyCookiesEnabled(v: Boolean) { update { settingsRepository.setThirdPartyCookiesEnabled(v) } }
    fun setCacheEnabled(v: Boolean) { update { settingsRepository.setCacheEnabled(v) } }
    fun setIncognitoMode(v: Boolean) { update { settingsRepository.setIncognitoMode(v) } }
    fun setHardwareAcceleration(v: Boolean) { update { settingsRepository.setHardwareAcceleration(v) } }
    fun setSafeBrowsingEnabled(v: Boolean) { update { settingsRepository.setSafeBrowsingEnabled(v) } }
    fun setAllowMixedContent(v: Boolean) { update { settingsRepository.setAllowMixedContent(v) } }
    fun setThemeMode(mode: ThemeMode) { update { settingsRepository.setThemeMode(mode) } }

    fun setShowMousePad(v: Boolean) { update { settingsRepository.setShowMousePad(v) } }
    fun setEnableRightClick(v: Boolean) { update { settingsRepository.setEnableRightClick(v) } }
    fun setRememberLastDevice(v: Boolean) { update { settingsRepository.setRememberLastDevice(v) } }
    fun setRememberZoom(v: Boolean) { update { settingsRepository.setRememberZoom(v) } }
    fun setRememberRotation(v: Boolean) { update { settingsRepository.setRememberRotation(v) } }
    fun setFitViewportByDefault(v: Boolean) { update { settingsRepository.setFitViewportByDefault(v) } }
    fun setAlwaysShowScrollbars(v: Boolean) { update { settingsRepository.setAlwaysShowScrollbars(v) } }

    /**
     * Blank input is dropped and surrounding whitespace is removed, so "  Foo/1.0 " is stored as
     * "Foo/1.0"; removal below passes its argument untrimmed.
     */
    fun addCustomUserAgent(ua: String) {
        val trimmed = ua.trim()
        if (trimmed.isEmpty()) return
        update { settingsRepository.addCustomUserAgent(trimmed) }
    }

    fun removeCustomUserAgent(ua: String) {
        update { settingsRepository.removeCustomUserAgent(ua) }
    }

    /**
     * Null selects the default agent. The message is sent only after the repository call returns,
     * so a throwing write shows no message.
     */
    fun applyCustomUserAgent(ua: String?) {
        update {
            settingsRepository.setActiveCustomUserAgent(ua)
            _snackbarMessages.send(
                if (ua == null) "Using default user agent" else "User agent applied"
            )
        }
    }

    /**
     * The engine call runs directly on the caller's thread; only the confirmation is queued in a
     * coroutine.
     */
    fun clearCache() {
        engine.clearCache()
        viewModelScope.launch { _snackbarMessages.send("Cache cleared") }
    }

    fun clearCookies() {
        engine.clearCookies()
        viewModelScope.launch { _snackbarMessages.send("Cookies cleared") }
    }

    /**
     * Fire-and-forget: the block runs in viewModelScope and is cancelled when the view model is
     * cleared.
     */
    private fun update(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }
}
