/*
 * Shows a debug screen with the engine's storage snapshot as selectable monospace text. On first
 * entry, and on each tap of the refresh action, refresh sets the snapshot state to null, which
 * shows a centred progress indicator, then asks the engine for a new snapshot. The engine's
 * callback pretty-prints the text when it parses as a JSON object, otherwise passes it through
 * unchanged, and stores it, which replaces the spinner with scrolling text.
 */
package com.mivivel.nngtest.ui.developer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** 内核存储快照的只读视图, 调试用. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StorageViewerScreen(
    onNavigateBack: () -> Unit,
    viewModel: DeveloperToolsViewModel = hiltViewModel(),
) {
    // Null means loading. The value survives recomposition but is lost once the screen leaves
    // composition.
    var snapshot by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // 清空当前内容 (显示加载指示), 然后重新拉取快照
    fun refresh() {
        snapshot = null
        refreshStorageSnapshot(viewModel) { snapshot = it }
    }

    // The Unit key runs the first fetch once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { refresh() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { StorageViewerTitle() },
                navigationIcon = { StorageViewerNavigationIcon(onNavigateBack) },
                actions = { StorageViewerActions(scope, viewModel) { refresh() } },
            )
        },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart,
        ) {
            // A local copy lets the null check smart-cast, since a delegated property cannot be
            // smart-cast.
            val text = snapshot
            if (text == null) { CircularProgressIndicator(Modifier.align(Alignment.Center)) }
            else { SelectionContainer { StorageViewerText(text) } }
        }
    }
}

/**
 * JSONObject accepts only an object at the top level, so a top-level array or invalid text throws
 * and is shown raw. For example, {"a":1} becomes a brace, an indented "a": 1 line and a closing
 * brace.
 */
private fun refreshStorageSnapshot(
    viewModel: DeveloperToolsViewModel,
    onSnapshot: (String) -> Unit,
) {
    // 能解析为 JSON 时格式化输出, 否则原样显示
    viewModel.engine.getStorageSnapshot { raw ->
        onSnapshot(runCatching { JSONObject(raw).toString(2) }.getOrDefault(raw))
    }
}

@Composable
private fun StorageViewerTitle() {
    Text("Storage viewer")
}

@Composable
private fun StorageViewerNavigationIcon(onNavigateBack: () -> Unit) {
    DevToolsBackButton(onNavigateBack)
}

/** The refresh action; the snapshot arrives through the engine's callback, not in [scope]. */
@Composable
@Suppress("UNUSED_PARAMETER")
private fun StorageViewerActions(scope: CoroutineScope, viewModel: DeveloperToolsViewModel, onRefresh: () -> Unit) {
    // A tap runs the screen's refresh, so the old text disappears until the callback delivers the
    // new snapshot.
    IconButton(onClick = onRefresh) {
        Icon(Icons.Default.Refresh, contentDescription = "Refresh")
    }
}

@Composable
private fun StorageViewerText(text: String) {
    // The scroll is vertical only, so long lines wrap instead of scrolling sideways.
    Text(
        text = text,
        style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(8.dp),
    )
}
