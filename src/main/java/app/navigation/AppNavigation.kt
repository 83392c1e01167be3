/*
 * A Column stacks the navigation host above an AndroidView that shows the caller's FrameLayout, so
 * the banner stays at the bottom of every screen. "meter" is the start route, and both the
 * settings and the dorvefen callbacks open "edit".
 */
package app.navigation

import android.widget.FrameLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.dorvefen.EditPage
import app.dorvefen.HistoryScreen
import app.dorvefen.NoiseMeterScreen

/** The app's screens, with the banner container [layout] under them. */
@Composable
fun AppNavigation(navController: NavHostController, layout: FrameLayout) {
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the host only the height that the banner leaves; without it, the host
        // would take the whole column and leave the banner no room.
        NavHost(navController = navController, startDestination = "meter", modifier = Modifier.weight(1f)) {
            composable("meter") {
                NoiseMeterScreen(
                    onNavigateToHistory = { navController.navigate("history") },
                    onNavigateToSettings = { navController.navigate("edit") },
                    onNavigateToDorveFen = { navController.navigate("edit") }
                )
            }
            composable("history") {
                // Popping the back stack returns to "meter" when history was opened from there.
                HistoryScreen(onNavigateBack = { navController.popBackStack() }, toChart = {})
            }
            composable("edit") { EditPage() }
        }
        // The factory hands back the caller's existing FrameLayout instead of creating one, so the
        // caller still controls what the banner shows.
        AndroidView(factory = { layout }, modifier = Modifier.fillMaxWidth())
    }
}
