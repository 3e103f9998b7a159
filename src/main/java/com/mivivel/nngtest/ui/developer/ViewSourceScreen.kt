/*
 * Shows the current forum page's raw HTML, fetched through the view model's engine, with a spinner
 * while it waits. One nullable state holds the source, and null means loading: refresh clears it
 * before asking the engine, and the engine's callback fills it in. Loading runs once when the
 * screen enters composition and again from the refresh button. The copy button sends a cleaned
 * snippet of the loaded HTML to the clipboard.
 */
package com.mivivel.nngtest.ui.developer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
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
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.launch

/**
 * 檢視當前論壇頁面原始 HTML。
 *
 * @param onNavigateBack 返回上一頁
 * @param viewModel 開發者工具 ViewModel（取得 engine）
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViewSourceScreen(
    onNavigateBack: () -> Unit,
    viewModel: DeveloperToolsViewModel = hiltViewModel()
) {
    // Null means nothing has arrived yet, so the spinner shows. It survives recomposition but not
    // leaving the screen.
    var source by remember { mutableStateOf<String?>(null) }
    val clipboardManager = LocalClipboardManager.current
    val coroutineScope = rememberCoroutineScope()

    // Each call clears the shown text before fetching, so a refresh always passes through the
    // loading state.
    fun refresh() {
        source = null
        // The engine hands the HTML back through this callback rather than a return value. If
        // refresh runs twice, whichever callback comes last decides what is shown.
        viewModel.engine.getPageSource { html: String -> source = html }
    }

    // 首次載入
    LaunchedEffect(Unit) { refresh() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("查看論壇原始碼") },
                navigationIcon = { DevToolsBackButton(onNavigateBack) },
                actions = {
                    IconButton(
                        onClick = {
                            coroutineScope.launch {
                                // Copying before the source has loaded does nothing.
                                val text = source ?: return@launch
                                // Script, style and comment blocks are removed first, and only
                                // then is whitespace folded. For example, "<p>a</p>\n\n
                                // <script>x</script>  b" loses the script and becomes
                                // "<p>a</p>\n\n    b". The runs of spaces fold to "<p>a</p>\n\n
                                // b", and the breaks fold to "<p>a</p>\nb".
                                val snippet = cleanHtmlSnippet(text)
                                clipboardManager.setText(AnnotatedString(snippet))
                            }
                        }
                    ) {
                        Icon(Icons.Default.ContentCopy, contentDescription = "精選複製")
                    }
                    IconButton(onClick = { refresh() }) {
                        Icon(Icons.Default.Refresh, contentDescription = "重新整理")
                    }
                }
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Copied into a local value because a delegated state property cannot be smart-cast
            // after the null check.
            val html: String? = source
            if (html == null) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else {
                // Lets the user select and copy any part of the raw source by hand. The copy
                // button always takes the cleaned whole page.
                SelectionContainer {
                    // Long pages scroll inside the padded box, and the monospace font keeps the
                    // markup's indentation aligned.
                    Text(
                        text = html,
                        style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                        color = MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(8.dp)
                    )
                }
            }
        }
    }
}

/**
 * The part of a page's HTML worth pasting elsewhere: scripts, styles and comments are dropped and
 * runs of blank space fold into one line break or one space.
 */
internal fun cleanHtmlSnippet(html: String): String = html
    .replace(Regex("(?is)<(script|style)\\b.*?</\\1\\s*>"), "")
    .replace(Regex("(?s)<!--.*?-->"), "")
    .replace(Regex("[ \\t]+"), " ")
    .replace(Regex("\\s*\\n\\s*"), "\n")
    .trim()
