package app.dorvefen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.talrevio.sjyhtx.ui.viewmodels.NoiseMeterViewModel

/**
 * Body of the noise meter route. It takes nothing from the animation scope or back stack entry,
 * passing only model and snackbarHostState to FirstPager.
 */
private class NoiseMeterRouteContent(
    private val model: NoiseMeterViewModel,
    private val snackbarHostState: SnackbarHostState
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    private fun content(composable: AnimatedContentScope, entry: NavBackStackEntry) {
        FirstPager(model, snackbarHostState)
    }

    @Composable
    override fun invoke(composable: AnimatedContentScope, entry: NavBackStackEntry) {
        content(composable, entry)
    }
}
