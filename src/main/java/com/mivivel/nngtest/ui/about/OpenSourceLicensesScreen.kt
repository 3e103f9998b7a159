/*
 * Lists the credited libraries from a fixed table, each row showing its name above its license in
 * smaller type. The top bar's back button calls the caller's callback, and the screen holds no
 * state of its own.
 */
package com.mivivel.nngtest.ui.about

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mivivel.nngtest.ui.developer.DevToolsBackButton

/**
 * Every entry in LIBRARIES names this same license string.
 */
private const val APACHE_2 = "Apache License 2.0"

/** The libraries the app ships. */
private val LIBRARIES = listOf(
    OssLibrary("AndroidX Activity, Core and Lifecycle", APACHE_2),
    OssLibrary("AndroidX Navigation", APACHE_2),
    OssLibrary("AndroidX Room", APACHE_2),
    OssLibrary("AndroidX DataStore", APACHE_2),
    OssLibrary("AndroidX WebKit", APACHE_2),
    OssLibrary("Jetpack Compose and Material 3", APACHE_2),
    OssLibrary("Dagger and Hilt", APACHE_2),
    OssLibrary("Kotlin and kotlinx.coroutines", APACHE_2),
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OpenSourceLicensesScreen(onBackClick: () -> Unit) {
    // The Scaffold's padding is applied to the list, so the first row sits below the top bar
    // instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(title = { Text("Open source licenses") }, navigationIcon = { DevToolsBackButton(onBackClick) })
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            // Rows are composed lazily as they scroll in. The list is fixed, so positional items
            // without keys are enough.
            items(LIBRARIES) { library ->
                Column(Modifier.padding(16.dp)) {
                    Text(library.name)
                    Text(library.license, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
