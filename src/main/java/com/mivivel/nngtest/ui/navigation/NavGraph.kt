/*
 * Builds the app's single navigation graph with Compose Navigation, mapping string routes to
 * screens. Browser is the start destination and leads only to settings; settings fans out to about
 * and the developer tools, and about leads on to licenses. Every screen other than browser leaves
 * by popping the back stack, so back returns to whichever screen pushed it. Route strings appear
 * as literals in both composable() and navigate(), so renaming a route means changing both places.
 */
package com.mivivel.nngtest.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.mivivel.nngtest.ui.about.AboutScreen
import com.mivivel.nngtest.ui.about.OpenSourceLicensesScreen
import com.mivivel.nngtest.ui.browser.BrowserScreen
import com.mivivel.nngtest.ui.developer.ConsoleLogScreen
import com.mivivel.nngtest.ui.developer.CookieViewerScreen
import com.mivivel.nngtest.ui.developer.CustomUserAgentScreen
import com.mivivel.nngtest.ui.developer.StorageViewerScreen
import com.mivivel.nngtest.ui.developer.ViewSourceScreen
import com.mivivel.nngtest.ui.settings.SettingsScreen

@Composable
fun AppNavigation() {
    // Remembered so the same controller and back stack persist across recompositions; every
    // callback below captures this one instance.
    val navController = rememberNavController()

    // The start destination must match one of the routes declared below, or the graph cannot be
    // built.
    NavHost(navController = navController, startDestination = "browser") {
        composable("browser") {
            BrowserScreen(
                onNavigateToSettings = {
                    navController.navigate("settings")
                }
            )
        }
        // Settings acts as the hub: each click pushes a new entry above it, so backing out of any
        // tool lands here again.
        composable("settings") {
            SettingsScreen(
                onBackClick = {
                    navController.popBackStack()
                },
                onAboutClick = {
                    navController.navigate("about")
                },
                onConsoleLogClick = {
                    navController.navigate("console_logs")
                },
                onViewSourceClick = {
                    navController.navigate("view_source")
                },
                onStorageViewerClick = {
                    navController.navigate("storage_viewer")
                },
                onCookieViewerClick = {
                    navController.navigate("cookie_viewer")
                },
                onCustomUserAgentClick = {
                    navController.navigate("custom_user_agents")
                }
            )
        }
        // About and licenses form a two-level chain, so back from licenses returns to about, and
        // back again returns to settings.
        composable("about") {
            AboutScreen(
                onBackClick = {
                    navController.popBackStack()
                },
                onOpenSourceLicensesClick = {
                    navController.navigate("licenses")
                }
            )
        }
        composable("licenses") {
            OpenSourceLicensesScreen(
                onBackClick = {
                    navController.popBackStack()
                }
            )
        }
        composable("console_logs") {
            ConsoleLogScreen(
                onBackClick = {
                    navController.popBackStack()
                }
            )
        }
        // This screen and the storage viewer take onNavigateBack instead of onBackClick, but both
        // only pop the stack.
        composable("view_source") {
            ViewSourceScreen(
                onNavigateBack = {
                    navController.popBackStack()
                }
            )
        }
        composable("storage_viewer") {
            StorageViewerScreen(
                onNavigateBack = {
                    navController.popBackStack()
                }
            )
        }
        composable("cookie_viewer") {
            CookieViewerScreen(
                onBackClick = {
                    navController.popBackStack()
                }
            )
        }
        composable("custom_user_agents") {
            CustomUserAgentScreen(
                onBackClick = {
                    navController.popBackStack()
                }
            )
        }
    }
}
