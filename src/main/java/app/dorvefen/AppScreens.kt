/*
 * Each property is a composable lambda built once, when the object is first used, and the private
 * builders defer stringResource until the lambda runs inside a composition, so the text follows
 * the current configuration. Each tab icon takes its content description from the same string id
 * as its tab label, so screen readers announce the text that the tab shows.
 */
package app.dorvefen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.talrevio.sjyhtx.R

/** The bottom tabs' icons and labels and the top bar's action icons, as NoiseMeterScreen shows them. */
object AppScreens {
    val firstTabIcon = icon(Icons.Default.Mic, R.string.stringRes2131624254)
    val firstTabLabel = label(R.string.stringRes2131624254)
    val secondTabIcon = icon(Icons.Default.History, R.string.stringRes2131624131)
    val secondTabLabel = label(R.string.stringRes2131624131)
    val thirdTabIcon = icon(Icons.Default.Info, R.string.stringRes2131624179)
    val thirdTabLabel = label(R.string.stringRes2131624179)
    val firstActionIcon = icon(Icons.Default.Help, R.string.stringRes2131624179)
    val secondActionIcon = icon(Icons.Default.Settings, R.string.stringRes2131624156)
    val thirdActionIcon = icon(Icons.Default.History, R.string.stringRes2131624131)

    /**
     * Returns a lambda instead of drawing, because stringResource may only be called from
     * composable code.
     */
    private fun icon(image: ImageVector, description: Int): @Composable () -> Unit = {
        Icon(image, contentDescription = stringResource(description))
    }

    private fun label(text: Int): @Composable () -> Unit = { Text(stringResource(text)) }
}
