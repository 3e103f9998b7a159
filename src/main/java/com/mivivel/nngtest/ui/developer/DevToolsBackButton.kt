/*
 * Draws the back arrow used as the navigation icon on the developer and settings screens, calling
 * onNavigateBack on tap; the auto-mirrored icon flips in right-to-left layouts.
 */
package com.mivivel.nngtest.ui.developer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun DevToolsBackButton(onNavigateBack: () -> Unit) {
    IconButton(onClick = onNavigateBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
