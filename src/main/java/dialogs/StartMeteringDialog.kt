package dialogs

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.talrevio.sjyhtx.R
import kotlinx.coroutines.launch

/**
 * Asks before metering starts. Confirming reports true once RECORD_AUDIO is granted, asking for it
 * first when needed; a refusal reports false and tells the user on [snackbarHostState]. Cancelling
 * reports false.
 */
@Composable
fun StartMeteringDialog(onResult: (Boolean) -> Unit, snackbarHostState: SnackbarHostState) {
    val context = LocalContext.current
    val message = stringResource(R.string.metering_needs_microphone)
    // The snackbar outlives this dialog, so it is shown in the screen's lifecycle scope.
    val scope = LocalLifecycleOwner.current.lifecycleScope
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) scope.launch { snackbarHostState.showSnackbar(message) }
        onResult(granted)
    }
    AlertDialog(
        onDismissRequest = { onResult(false) },
        title = { Text(stringResource(R.string.stringRes2131624293)) },
        confirmButton = {
            TextButton(onClick = {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    onResult(true)
                } else {
                    permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                }
            }) { Text(stringResource(R.string.confirm)) }
        },
        dismissButton = {
            TextButton(onClick = { onResult(false) }) { Text(stringResource(R.string.cancel)) }
        }
    )
}
