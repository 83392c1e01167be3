/*
 * Shows the saved history entries as a scrolling list of cards, or a centred message when there
 * are none, under a top bar with a back button. Each entry pairs a count with a timestamp, and the
 * timestamp also identifies the record for deletion. Every row keeps its own delete-request flag,
 * which HistoryRowContent raises. While the flag is true, an AlertDialog is shown, and both of its
 * buttons lower the flag again; confirm first asks the view model to delete.
 */
package app.dorvefen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrevio.sjyhtx.R
import com.talrevio.sjyhtx.ui.viewmodels.NoiseMeterViewModel

/** 历史记录屏幕 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(
    onNavigateBack: () -> Unit,
    toChart: () -> Unit,
    viewModel: NoiseMeterViewModel = hiltViewModel()
) {
    // Collected as Compose state, so each new uiState value recomposes the screen and can switch
    // it between the empty message and the list.
    val uiState by viewModel.uiState.collectAsState()
    // Read once here and passed down, so the delete icon in each row takes the theme's error
    // colour.
    val colorScheme:ColorScheme = MaterialTheme.colorScheme

    // The transparent container lets whatever lies behind the screen show through instead of a
    // Scaffold background.
    Scaffold(
        topBar = {
            // 返回 上一级
            TopAppBar(
                title = { Text(text = stringResource(R.string.history)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = stringResource(R.string.back)
                        )
                    }
                }
            )
        },
        containerColor = Color.Transparent
    ) { paddingValues ->
        if (uiState.history.isEmpty()) {
            // 没有记录数据
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.no_history),
                    color = colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // 列表有数据
            val history = uiState.history
            // The padding stacks: inside the Scaffold insets come 16dp on every side plus another
            // 16dp at the bottom, so the bottom margin is 32dp beyond the insets.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp)
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Bottom
            ) {
                // weight(1f) gives the list all the height left in the Column. With its own 16dp
                // of horizontal padding, the cards sit 32dp in from each side of the insets.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .padding(horizontal = 16.dp)
                ) {
                    // With a null key, items are identified by position. The contentType lookup
                    // returns null for every index, so all rows share one content type.
                    items(
                        count = history.size,
                        key = null,
                        contentType = IndexedItemKeyLookup({ null }, history),
                        itemContent = { index ->
                            val measurement = history[index]
                            val deleteRequested = remember { mutableStateOf(false) }
                            Card(modifier = Modifier.fillMaxWidth()) {
                                // first is the displayed count and second is the time in
                                // milliseconds.
                                HistoryRowContent(
                                        count = measurement.first,
                                        timeMillis = measurement.second,
                                        deleteRequested = deleteRequested,
                                        scheme = colorScheme).content(this)
                            }
                            if (deleteRequested.value) {
                                // Tapping outside the dialog or pressing back also clears the
                                // flag, the same as cancel.
                                AlertDialog(
                                    onDismissRequest = { deleteRequested.value = false },
                                    confirmButton = {
                                        ConfirmDeleteButton(viewModel, measurement.second, deleteRequested).content()
                                    },
                                    dismissButton = {
                                        CancelDeleteButton(deleteRequested).content()
                                    }
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}
