/*
 * Draws one history row: a count with its unit, the time of the measurement, and a delete icon.
 * The icon only raises a request flag that the caller owns. The caller watches that flag to show a
 * confirmation dialog, so the row never deletes anything itself.
 */
package app.dorvefen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrevio.sjyhtx.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryRowContent(private val count: Int, private val timeMillis: Long, private val deleteRequested: MutableState<Boolean>, private val scheme: ColorScheme) {
    @Composable
    fun content(itemScope: ColumnScope) {
        // SpaceBetween pins the count to the start and the icon to the end, with equal gaps on
        // either side of the time.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "$count ${stringResource(R.string.count_unit)}",
                style = MaterialTheme.typography.titleMedium
            )
            // Formats in the device's default locale and time zone, so a timeMillis of 0 shows as
            // 1970-01-01 00:00 only where the zone is UTC.
            val timeString: String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(timeMillis))
            Text(
                text = timeString,
                style = MaterialTheme.typography.bodyMedium
            )
            // Pressing sets the flag to true and leaves closing the dialog to the caller.
            IconButton(onClick = { deleteRequested.value = true }) {
                Icon(
                    contentDescription = stringResource(R.string.delete),
                    imageVector = Icons.Default.Delete,
                    tint = scheme.error
                )
            }
        }
    }
}
