/*
 * Manages the stored user agents through SettingsViewModel: the text field adds an entry, each row
 * applies or removes one, and a button goes back to the default. Settings and the stored list are
 * collected as state, so the Active line and each row's label or Apply button follow the flows as
 * they emit. Messages the view model emits show as snackbars while the screen is composed.
 */
package com.mivivel.nngtest.ui.developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.mivivel.nngtest.ui.settings.SettingsViewModel

/** The stored user agents: add one, apply one to non-desktop presets, or go back to the default. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomUserAgentScreen(
    onBackClick: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val settings by viewModel.settings.collectAsState()
    // With an empty initial value the list renders empty until the flow first emits.
    val userAgents by viewModel.customUserAgents.collectAsState(initial = emptyList())
    var input by remember { mutableStateOf("") }
    val snackbar = remember { SnackbarHostState() }
    // Keyed on Unit, the collector starts once when the screen enters composition and is cancelled
    // when it leaves; showSnackbar suspends, so messages show one after another.
    LaunchedEffect(Unit) { viewModel.snackbarMessages.collect { snackbar.showSnackbar(it) } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Custom user agents") },
                navigationIcon = { DevToolsBackButton(onBackClick) },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // A null active agent reads "default"; a long one is cut to two lines with an
            // ellipsis.
            Text(
                "Active: " + (settings.activeCustomUserAgent ?: "default"),
                style = MaterialTheme.typography.bodySmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            OutlinedTextField(
                value = input,
                onValueChange = { input = it },
                label = { Text("User agent") },
                modifier = Modifier.fillMaxWidth(),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The text goes to the view model exactly as typed, empty or not, and the field is
                // cleared at once whatever the view model does with it.
                Button(onClick = { viewModel.addCustomUserAgent(input); input = "" }) { Text("Add") }
                // Null is the same value the Active line above displays as "default".
                OutlinedButton(onClick = { viewModel.applyCustomUserAgent(null) }) { Text("Use default") }
            }
            LazyColumn {
                items(userAgents) { ua ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(ua, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
                        // Matching is by string equality, so only the row equal to the active
                        // agent shows the label and every other row offers Apply.
                        if (ua == settings.activeCustomUserAgent) {
                            Text("Active", color = MaterialTheme.colorScheme.primary, modifier = Modifier.padding(8.dp))
                        } else {
                            TextButton(onClick = { viewModel.applyCustomUserAgent(ua) }) { Text("Apply") }
                        }
                        // Removal is offered on every row, the active one included.
                        IconButton(onClick = { viewModel.removeCustomUserAgent(ua) }) {
                            Icon(Icons.Default.Delete, contentDescription = "Remove $ua")
                        }
                    }
                }
            }
        }
    }
}
