/*
 * Provides the cancel button of a delete confirmation dialog, backed by a flag that the caller
 * owns.
 */
package app.dorvefen

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.talrevio.sjyhtx.R

class CancelDeleteButton(private val deleteRequested: MutableState<Boolean>) {
    @Composable
    fun content() {
        // Only clears the flag, so the dialog closes and no record is changed.
        TextButton(
            onClick = { deleteRequested.value = false },
            content = { Text(text = stringResource(R.string.cancel)) }
        )
    }

}
