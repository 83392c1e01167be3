/*
 * Shows a full-screen editor for one piece of text and keeps it in a Preferences DataStore file
 * named "settings" under the key "saved_text". On first composition a LaunchedEffect reads the
 * stored value into local state. Typing changes only that state, and the button writes it back in
 * a coroutine tied to this composition.
 */
package app.dorvefen

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Kept at top level so one DataStore instance exists for the "settings" file, since DataStore does
 * not allow several active instances for the same file in one process.
 */
private val Context.dataStore by preferencesDataStore("settings")

@Composable
fun EditPage(){
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()

    // Built again on each recomposition, but preference keys compare by name, so every read and
    // write reaches the same entry.
    val KEY = stringPreferencesKey("saved_text")

    // Starts empty until the load below finishes, so anything typed before then is replaced by the
    // stored value.
    var text by remember { mutableStateOf("") }

    // Load the saved text once when the page is first shown
    LaunchedEffect(Unit) {
        // first() takes a single snapshot and stops collecting, so later saves never push new
        // values back into the text.
        val preferences = context.dataStore.data.first()
        // A missing key gives an empty field rather than null.
        text = preferences[KEY] ?: ""
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top
    ) {

        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            label = { Text("请输入内容",color = Color.White) },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            textStyle = TextStyle(color = Color.White)
        )

        Spacer(modifier = Modifier.height(16.dp))

        Button(
            onClick = {
                coroutineScope.launch {
                    // edit is an atomic read-modify-write. It runs in the composition's scope, so
                    // leaving the page before it runs cancels the save.
                    context.dataStore.edit { preferences ->
                        preferences[KEY] = text
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("保存")
        }
    }
}
