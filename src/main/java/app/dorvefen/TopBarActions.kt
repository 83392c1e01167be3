/*
 * Fills a top app bar's action row with three icon buttons, each wired to its own callback with an
 * icon from AppScreens. The RowScope is forwarded but not otherwise used.
 */
package app.dorvefen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

private class TopBarActions(
    private val onFirstClick: () -> Unit,
    private val onSecondClick: () -> Unit,
    private val onThirdClick: () -> Unit
) : @Composable (RowScope) -> Unit {

    @Composable
    private fun content(topAppBar: RowScope) {
        // The buttons appear in call order from the row's start.
        IconButton(onClick = onFirstClick, content = AppScreens.firstActionIcon)

        IconButton(onClick = onSecondClick, content = AppScreens.secondActionIcon)

        IconButton(onClick = onThirdClick, content = AppScreens.thirdActionIcon)
    }

    @Composable
    override fun invoke(topAppBar: RowScope) {
        content(topAppBar)
    }
}
