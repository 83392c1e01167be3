package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

private val colorScheme = darkColorScheme()

/**
 * A dark scheme, so the white text that EditPage draws stays readable. bodyMedium carries
 * onSurface, since the privacy dialog's ClickableText reads no content colour.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography().run { copy(bodyMedium = bodyMedium.copy(color = colorScheme.onSurface)) },
        content = content
    )
}
