/*
 * Provides the confirm button of a delete confirmation dialog. Pressing it deletes the record
 * identified by its timestamp, then closes the dialog by clearing the flag that the caller owns.
 */
package app.dorvefen

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.talrevio.sjyhtx.R
import com.talrevio.sjyhtx.ui.viewmodels.NoiseMeterViewModel

class ConfirmDeleteButton(private val viewModel: NoiseMeterViewModel, private val timeMillis: Long, private val deleteRequested: MutableState<Boolean>) {

    @Composable
    fun content() {
        // The timestamp is the only identifier passed to the view model.
        TextButton(
            onClick = {
                viewModel.deleteRecord(timeMillis)
                deleteRequested.value = false
            },
            content = { Text(text = stringResource(R.string.confirm)) }
        )
    }
}
