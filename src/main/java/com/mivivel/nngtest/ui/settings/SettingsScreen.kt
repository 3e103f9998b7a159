/*
 * Builds the settings page from one collected AppSettings snapshot: each switch row shows a field
 * of it and hands the new value to the matching setter on SettingsViewModel, while link rows
 * either run a view model action or call a navigation callback passed in. Rows sit under section
 * headers in a scrolling column, and view model messages appear in a snackbar. Nothing is held
 * locally, so a switch only changes position once the settings flow emits the updated value.
 */
package com.mivivel.nngtest.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.mivivel.nngtest.domain.model.ThemeMode
import com.mivivel.nngtest.ui.developer.DevToolsBackButton

/**
 * Each on...Click parameter is a destination the caller supplies; the screen only invokes it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBackClick: () -> Unit,
    onAboutClick: () -> Unit,
    onConsoleLogClick: () -> Unit,
    onViewSourceClick: () -> Unit,
    onStorageViewerClick: () -> Unit,
    onCookieViewerClick: () -> Unit,
    onCustomUserAgentClick: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val s by viewModel.settings.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // Collects while the screen is composed; showSnackbar suspends until the current message is
    // dismissed, so messages queue one after another.
    LaunchedEffect(Unit) { viewModel.snackbarMessages.collect { snackbar.showSnackbar(it) } }

    Scaffold(
        topBar = { TopAppBar(title = { Text("Settings") }, navigationIcon = { DevToolsBackButton(onBackClick) }) },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
            Header("Browser")
            SwitchRow("JavaScript", s.javascriptEnabled, viewModel::setJavascriptEnabled)
            SwitchRow("Cookies", s.cookiesEnabled, viewModel::setCookiesEnabled)
            SwitchRow("Third-party cookies", s.thirdPartyCookiesEnabled, viewModel::setThirdPartyCookiesEnabled)
            SwitchRow("Cache", s.cacheEnabled, viewModel::setCacheEnabled)
            SwitchRow("Incognito mode", s.incognitoMode, viewModel::setIncognitoMode)
            SwitchRow("Hardware acceleration", s.hardwareAcceleration, viewModel::setHardwareAcceleration)
            SwitchRow("Safe browsing", s.safeBrowsingEnabled, viewModel::setSafeBrowsingEnabled)
            SwitchRow("Allow mixed content", s.allowMixedContent, viewModel::setAllowMixedContent)
            SwitchRow("Always show scrollbars", s.alwaysShowScrollbars, viewModel::setAlwaysShowScrollbars)
            // These two rows call view model actions in place instead of navigating.
            LinkRow("Clear cache", viewModel::clearCache)
            LinkRow("Clear cookies", viewModel::clearCookies)
            LinkRow("Custom user agents", onCustomUserAgentClick)

            Header("Device")
            SwitchRow("Show mouse pad", s.showMousePad, viewModel::setShowMousePad)
            SwitchRow("Right click", s.enableRightClick, viewModel::setEnableRightClick)
            SwitchRow("Remember last device", s.rememberLastDevice, viewModel::setRememberLastDevice)
            SwitchRow("Remember zoom", s.rememberZoom, viewModel::setRememberZoom)
            SwitchRow("Remember rotation", s.rememberRotation, viewModel::setRememberRotation)
            SwitchRow("Fit viewport by default", s.fitViewportByDefault, viewModel::setFitViewportByDefault)

            Header("Appearance")
            // The switch is on only for DARK and turning it off writes LIGHT, so any other
            // ThemeMode shows as off and toggling it on then off ends at LIGHT.
            SwitchRow("Dark theme", s.themeMode == ThemeMode.DARK) {
                viewModel.setThemeMode(if (it) ThemeMode.DARK else ThemeMode.LIGHT)
            }

            Header("Developer tools")
            LinkRow("Console logs", onConsoleLogClick)
            LinkRow("View source", onViewSourceClick)
            LinkRow("Storage viewer", onStorageViewerClick)
            LinkRow("Cookie viewer", onCookieViewerClick)

            Header("About")
            LinkRow("About NngTest", onAboutClick)
        }
    }
}

@Composable
private fun Header(text: String) {
    Text(
        text,
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp),
    )
}

@Composable
private fun SwitchRow(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The whole row is the toggle target with the switch role for accessibility; padding comes
    // after toggleable so the padded area responds to taps too.
    Row(
        Modifier
            .fillMaxWidth()
            .toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, modifier = Modifier.weight(1f))
        // A null onCheckedChange makes the Switch display-only, so a tap is handled once, by the
        // row's toggleable.
        Switch(checked = checked, onCheckedChange = null)
    }
}

@Composable
private fun LinkRow(title: String, onClick: () -> Unit) {
    // clickable precedes padding, so the 16dp padding is part of the touch target.
    Text(title, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
}
