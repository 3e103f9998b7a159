/*
 * Shows the app name and installed version above a list of tappable entries. Some entries open a
 * dialog with built-in text, others send a URI in a view intent, and the last one navigates to the
 * licenses screen through a callback. At most one dialog shows at a time: the state holds the
 * selected AboutDialog entry, or null for none.
 */
package com.mivivel.nngtest.ui.about

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.mivivel.nngtest.ui.developer.DevToolsBackButton

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(
    onBackClick: () -> Unit,
    onOpenSourceLicensesClick: () -> Unit,
) {
    val context = LocalContext.current
    // remember stops the package lookup from running again on every recomposition.
    val version = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
    var dialog by remember { mutableStateOf<AboutDialog?>(null) }

    Scaffold(
        topBar = { TopAppBar(title = { Text("About") }, navigationIcon = { DevToolsBackButton(onBackClick) }) },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
            Text("NngTest", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(16.dp))
            Text("Version $version", modifier = Modifier.padding(horizontal = 16.dp))
            // One entry per AboutDialog constant, in declaration order. Tapping an entry makes it
            // the dialog shown below.
            AboutDialog.entries.forEach { entry -> Entry(entry.title) { dialog = entry } }
            Entry("Website") { openLink(context, AboutLinks.WEBSITE) }
            Entry("GitHub") { openLink(context, AboutLinks.GITHUB) }
            Entry("Contact support") { openLink(context, "mailto:" + AboutLinks.SUPPORT_EMAIL) }
            Entry("Rate on Google Play") {
                // Without a store app to take the market link, the listing opens on the web.
                try {
                    openLink(context, AboutLinks.PLAY_STORE)
                } catch (e: ActivityNotFoundException) {
                    openLink(context, AboutLinks.PLAY_STORE_WEB)
                }
            }
            Entry("More apps") { openLink(context, AboutLinks.MORE_APPS) }
            Entry("Open source licenses", onOpenSourceLicensesClick)
        }
    }

    // The dialog is drawn after the Scaffold, so it lays over the screen. Dismissing it and
    // pressing Close both reset the state to null, which removes it.
    dialog?.let { shown ->
        AlertDialog(
            onDismissRequest = { dialog = null },
            title = { Text(shown.title) },
            text = { Text(shown.body, modifier = Modifier.verticalScroll(rememberScrollState())) },
            confirmButton = { TextButton(onClick = { dialog = null }) { Text("Close") } },
        )
    }
}

@Composable
private fun Entry(title: String, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area responds to taps as well and the whole
    // row is the touch target.
    Text(title, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
}

/**
 * FLAG_ACTIVITY_NEW_TASK lets this start an activity from any Context, not only from an activity.
 * When no app can take the URI, the ActivityNotFoundException reaches the caller, which is how the
 * Play Store entry falls back to its web link.
 */
private fun openLink(context: Context, uri: String) {
    context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
