/*
 * Address and navigation bars for the browser screen. The portrait bar passes every argument
 * straight to the side bar, so both orientations share one layout: a full-width URL field with
 * reload, then a row with back, forward, a spacer and the controls, mouse pad and settings
 * buttons. Typed text stays local to the URL field until the keyboard's Go action submits it
 * through onUrlChange. Back and forward are enabled only while canGoBack and canGoForward are
 * true.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Mouse
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/** Portrait bar: laid out as the side bar, across the top of the screen. */
@Composable
fun BrowserTopBar(
    url: String,
    onUrlChange: (String) -> Unit,
    onNavigateToSettings: () -> Unit,
    isControlsVisible: Boolean,
    onToggleControls: () -> Unit,
    onToggleMousePad: () -> Unit,
    canGoBack: Boolean,
    canGoForward: Boolean,
    onBack: () -> Unit,
    onForward: () -> Unit,
    onReload: () -> Unit,
) = BrowserSideBar(
    url, onUrlChange, onNavigateToSettings, isControlsVisible, onToggleControls, onToggleMousePad,
    canGoBack, canGoForward, onBack, onForward, onReload,
)

/**
 * Landscape bar for the side panel: the URL field, with reload, above back and forward, the
 * toggles and settings.
 */
@Composable
fun BrowserSideBar(
    url: String,
    onUrlChange: (String) -> Unit,
    onNavigateToSettings: () -> Unit,
    isControlsVisible: Boolean,
    onToggleControls: () -> Unit,
    onToggleMousePad: () -> Unit,
    canGoBack: Boolean,
    canGoForward: Boolean,
    onBack: () -> Unit,
    onForward: () -> Unit,
    onReload: () -> Unit,
) {
    // No bottom padding is set, so whatever follows the bar sits directly under the button row.
    Column(Modifier.fillMaxWidth().padding(start = 8.dp, top = 4.dp, end = 8.dp)) {
        UrlField(url, onUrlChange, onReload, Modifier.fillMaxWidth())
        Row {
            IconButton(onClick = onBack, enabled = canGoBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Go back")
            }
            IconButton(onClick = onForward, enabled = canGoForward) {
                Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = "Go forward")
            }
            // The spacer's weight takes the leftover width, which pushes the bar buttons to the
            // right end of the row.
            Spacer(Modifier.weight(1f))
            BarButtons(onNavigateToSettings, isControlsVisible, onToggleControls, onToggleMousePad)
        }
    }
}

/** Shows the page URL; what is typed is handed on only when submitted. */
@Composable
private fun UrlField(url: String, onSubmit: (String) -> Unit, onReload: () -> Unit, modifier: Modifier) {
    // Keyed on url: when the page URL changes, any unsubmitted typing is replaced by the new URL.
    // While url stays the same, edits survive recomposition.
    var text by remember(url) { mutableStateOf(url) }
    // The raw text is passed on as typed, so onSubmit decides whether it is a URL or a search. The
    // Uri keyboard's Go key is the only path that submits it, and the reload icon does not submit
    // the typed text.
    OutlinedTextField(
        value = text,
        onValueChange = { text = it },
        placeholder = { Text("Search or type URL") },
        trailingIcon = {
            IconButton(onClick = onReload) { Icon(Icons.Default.Refresh, contentDescription = "Reload") }
        },
        singleLine = true,
        textStyle = MaterialTheme.typography.bodyMedium,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Go),
        keyboardActions = KeyboardActions(onGo = { onSubmit(text) }),
        modifier = modifier,
    )
}

@Composable
private fun BarButtons(
    onNavigateToSettings: () -> Unit,
    isControlsVisible: Boolean,
    onToggleControls: () -> Unit,
    onToggleMousePad: () -> Unit,
) {
    // The Tune icon also shows the state: a primary tint and a Hide label while the controls are
    // visible, and the muted tint with a Show label otherwise.
    IconButton(onClick = onToggleControls) {
        Icon(
            Icons.Default.Tune,
            contentDescription = if (isControlsVisible) "Hide device controls" else "Show device controls",
            tint = if (isControlsVisible) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    // This toggle receives no state, so the mouse pad icon looks the same whether the pad is open
    // or closed.
    IconButton(onClick = onToggleMousePad) { Icon(Icons.Default.Mouse, contentDescription = "Toggle mouse pad") }
    IconButton(onClick = onNavigateToSettings) { Icon(Icons.Default.Settings, contentDescription = "Settings") }
}
