/*
 * Shows the engine's console entries in a scrolling list, each as its level and message in
 * monospace above its source id and line number, with a toolbar button that asks the engine to
 * clear them. The list is read from engine state when the screen composes, and an empty list gets
 * a centered placeholder instead of the column.
 */
package com.mivivel.nngtest.ui.developer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.mivivel.nngtest.engine.ConsoleLogLevel

/** The page's console messages, oldest first, with their source and line. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConsoleLogScreen(
    onBackClick: () -> Unit,
    viewModel: DeveloperToolsViewModel = hiltViewModel(),
) {
    // Taken as the engine holds it, with no copy, filter or sort, so the rows keep the engine's
    // order.
    val logs = viewModel.engine.state.consoleLogs
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Console logs") },
                navigationIcon = { DevToolsBackButton(onBackClick) },
                actions = {
                    IconButton(onClick = { viewModel.engine.clearConsoleLogs() }) {
                        Icon(Icons.Default.Delete, contentDescription = "Clear logs")
                    }
                },
            )
        },
    ) { padding ->
        if (logs.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("No console messages")
            }
            // Returning from the content lambda skips the LazyColumn, so the placeholder is the
            // only content when there are no entries.
            return@Scaffold
        }
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            items(logs) { entry ->
                Column(Modifier.padding(horizontal = 12.dp, vertical = 6.dp)) {
                    Text(
                        text = "${entry.level}  ${entry.message}",
                        fontFamily = FontFamily.Monospace,
                        color = when (entry.level) {
                            // ERROR and WARN take their own theme colors; any other level falls
                            // back to onSurface.
                            ConsoleLogLevel.ERROR -> MaterialTheme.colorScheme.error
                            ConsoleLogLevel.WARN -> MaterialTheme.colorScheme.tertiary
                            else -> MaterialTheme.colorScheme.onSurface
                        },
                    )
                    Text(
                        text = "${entry.sourceId}:${entry.lineNumber}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // A divider follows every entry, the last one included.
                HorizontalDivider()
            }
        }
    }
}
