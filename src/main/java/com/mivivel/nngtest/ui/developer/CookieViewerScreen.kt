/*
 * Lists the cookies the engine reports for the current URL by splitting its single cookie string
 * at semicolons into one selectable monospace row each. The string is read once, when the screen
 * first composes, so cookies set afterwards appear only when the screen is composed anew; a
 * missing or blank string shows a placeholder.
 */
package com.mivivel.nngtest.ui.developer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/** The cookies the current URL sends, one per row. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CookieViewerScreen(
    onBackClick: () -> Unit,
    viewModel: DeveloperToolsViewModel = hiltViewModel(),
) {
    // remember without keys keeps this list while the screen stays composed. A null string becomes
    // empty, and trimming and dropping blanks turns "a=1; b=2;" into ["a=1", "b=2"].
    val cookies = remember {
        viewModel.engine.getCookiesForCurrentUrl().orEmpty()
            .split(";").map { it.trim() }.filter { it.isNotEmpty() }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cookie viewer") },
                navigationIcon = { DevToolsBackButton(onBackClick) },
            )
        },
    ) { padding ->
        if (cookies.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("No cookies for this page")
            }
            return@Scaffold
        }
        // One SelectionContainer around the whole list lets text be selected across rows.
        SelectionContainer(Modifier.padding(padding)) {
            LazyColumn(Modifier.fillMaxSize()) {
                items(cookies) { cookie ->
                    Text(cookie, fontFamily = FontFamily.Monospace, modifier = Modifier.padding(12.dp))
                    HorizontalDivider()
                }
            }
        }
    }
}
