/*
 * Top-level extension and helper functions for Android UI code and coroutines. They cover editing
 * text fields, starting activities with primitive or String extras, switching coroutine
 * dispatchers, toasts, view visibility, dp and px conversion, bounds-checked list access, and
 * small string, boolean and null checks. The functions share no state. A few build on others:
 * trimSpaceInput uses onTextChange, the ThenFinish helpers use the start helpers, and getOrNull
 * uses isValidIndex.
 */
package app.extensions

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

fun EditText.trimSpaceInput() {
    // setText inside the watcher fires it again, but the second pass finds no space and stops, so
    // the loop ends after one extra call.
    onTextChange {
        if (it.contains(" ")) {
            setText(it.replace(" ", "", true))
            // Puts the cursor after the last character, e.g. typing "a b" leaves "ab" with the
            // cursor at 2.
            setSelection(text.length)
        }
    }
}


fun Boolean.negate(): Boolean {
    return !this
}


suspend inline fun <T> scopedIOThread(
    crossinline task: suspend CoroutineScope.() -> T,
): T {
    // The task runs with the IO scope as its receiver, and its result is returned to the caller.
    return withContext(Dispatchers.IO) {
        task()
    }
}

fun EditText.setTextIfNotNull(input: String?) {
    // Null leaves both the text and the cursor unchanged, while an empty string clears the field.
    if (input == null) {
        return
    }
    setText(input)
    setSelection(input.length)
}

fun EditText.onTextChange(call: ((String) -> Unit)) {
    // Each call adds another watcher and earlier ones stay, so calling this twice runs both
    // callbacks on every change.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // Only onTextChanged forwards text, and it passes the whole current text rather than
            // the changed span.
            call("$char")
        }

        override fun afterTextChanged(p0: Editable?) {}

    })
}

inline fun <T> Activity.startActivityWithExtras(
    obj: Class<T>,
    params: HashMap<String, Any>? = null,
) {
    val intent = android.content.Intent(this, obj).apply {
        // Only Int, String, Long, Float, Boolean, Double and Char values become extras; the when
        // skips values of any other type.
        params?.forEach { entry ->
            when (val value = entry.value) {
                is Int -> putExtra(entry.key, value)
                is String -> putExtra(entry.key, value)
                is Long -> putExtra(entry.key, value)
                is Float -> putExtra(entry.key, value)
                is Boolean -> putExtra(entry.key, value)
                is Double -> putExtra(entry.key, value)
                is Char -> putExtra(entry.key, value)
            }
        }
    }
    startActivity(intent)
}

inline fun <T> Fragment.startActivityFromFragment(
    obj: Class<T>,
    params: HashMap<String, Any>? = null,
) {
    // Uses the same extras mapping as startActivityWithExtras, with the fragment's activity as the
    // context.
    val intent = android.content.Intent(this.activity, obj).apply {
        params?.forEach { entry ->
            when (val value = entry.value) {
                is Int -> putExtra(entry.key, value)
                is String -> putExtra(entry.key, value)
                is Long -> putExtra(entry.key, value)
                is Float -> putExtra(entry.key, value)
                is Boolean -> putExtra(entry.key, value)
                is Double -> putExtra(entry.key, value)
                is Char -> putExtra(entry.key, value)
            }
        }
    }
    startActivity(intent)
}


inline fun <T> Activity.startActivityThenFinish(
    obj: Class<T>,
    params: HashMap<String, Any>? = null,
) {
    startActivityWithExtras(obj, params)
    // finish runs after startActivity, so the new screen is launched before this one closes.
    finish()
}

inline fun <T> Fragment.startFragmentThenFinish(
    obj: Class<T>,
    params: HashMap<String, Any>? = null,
) {
    startActivityFromFragment(obj, params)
    // When the fragment has no activity, the finish call is skipped.
    this.activity?.finish()
}

inline suspend fun toIo(crossinline call: suspend () -> Unit) = withContext(Dispatchers.IO) {
    call()
}

inline suspend fun toUi(crossinline call: suspend () -> Unit) = withContext(Dispatchers.Main) {
    call()
}

fun Context.showToast(str: String) {
    // Blank strings such as "  " show no toast.
    if (str.isBlank()) {
        return
    } else {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
    }
}

inline suspend fun ui(
    crossinline task: suspend () -> Unit,
) {
    withContext(Dispatchers.Main) {
        task()
    }
}

suspend inline fun <T> uiThread(
    crossinline task: suspend () -> T,
): T {
    return withContext(Dispatchers.Main) {
        task()
    }
}

fun View.setViewVisibility(
    isVisible: Boolean,
    isInvisible: Boolean = false,
) {
    // isVisible takes priority: (true, true) gives VISIBLE, (false, true) gives INVISIBLE and
    // (false, false) gives GONE.
    if (isVisible) {
        this.visibility = android.view.View.VISIBLE
    } else if (isInvisible) {
        this.visibility = android.view.View.INVISIBLE
    } else {
        this.visibility = android.view.View.GONE
    }
}

fun String?.removeNewlines(): String? = this?.replace("\n", "")


fun TextView.clearText() {
    text = null
}

/**
 * Dispatchers.Default suits CPU-bound work, unlike the IO helpers.
 */
suspend inline fun <T> computationThread(crossinline call: suspend () -> T): T {
    return withContext(Dispatchers.Default) {
        call()
    }
}

fun <T> List<T>.lastIndex(): Int {
    // Empty and one-item lists both return 0, so this value alone cannot tell them apart; a 5-item
    // list gives 4.
    return if (isEmpty()) 0 else size.dec()
}

fun <T> List<T>.getOrNull(index: Int): T? {
    // An index that is negative or too large gives null, e.g. index 3 on a 3-item list.
    return if (isValidIndex(index)) get(index) else null
}


fun Int.dpToPx(): Float {
    // Uses the app's display metrics, so 10.dpToPx() at density 2.0 gives 20f.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        App.getInstance().resources.displayMetrics
    )
}

fun <T> List<T>?.subListSafe(
    fromIndex: Int = 0,
    toIndex: Int,
): List<T> {
    if (this == null) return emptyList()
    if (this.isEmpty()) return emptyList()
    // Null lists, empty lists and ranges where fromIndex >= toIndex all give an empty list.
    if (fromIndex >= toIndex) return emptyList()
    // toIndex is capped at the list size, e.g. a 3-item list with (1, 5) returns subList(1, 3), and
    // fromIndex with it, so (4, 6) on that list gives an empty list.
    return if (this.size < toIndex) this.subList(minOf(fromIndex, this.size), this.size) else this.subList(
        fromIndex,
        toIndex
    )
}

fun Int.pxToDp(): Int {
    // Divides by the system density and truncates, so 25 px at density 2.0 gives 12.
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Checks if the index is valid for this List.
 *
 */
fun <T> List<T>.isValidIndex(index: Int): Boolean {
    // True only when 0 <= index < size.
    return size > index && index >= 0
}

fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager
    // With no focused view, a new View stands in; it is not attached to a window, so its window
    // token is null.
    inputMethodManager.hideSoftInputFromWindow(
        (currentFocus ?: View(this)).windowToken,
        InputMethodManager.HIDE_NOT_ALWAYS
    )
}

fun Fragment.hideKeyboardFromFragment() {
    activity?.apply {
        val imm: InputMethodManager =
            getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
        var view = currentFocus
        if (view == null) {
            view = View(this)
        }
        // Same fallback as hideKeyboard; nothing happens when the fragment has no activity.
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

inline fun ifNotNull(
    any: Any?,
    crossinline block: () -> Unit,
) {
    if (any != null) {
        block()
    }
}

inline fun ifNull(
    any: Any?,
    crossinline block: () -> Unit,
) {
    if (any == null) {
        block()
    }
}

inline fun ifTrue(
    any: Boolean?,
    crossinline block: () -> Unit,
) {
    // A null argument counts as false.
    if (any == true) {
        block()
    }
}

// Iterates the elements until interrupt returns true for one of them.
fun <T> Iterable<T>.forEachUntil(interrupt: ((T) -> Boolean)) {
    for (element in this) {
        // The element that returns true is the last one visited; later elements are not passed to
        // interrupt.
        if (interrupt(element)) {
            break
        }
    }
}

inline fun CoroutineScope.io(
    crossinline block: suspend () -> Unit,
) {
    // Launches on the receiver's scope and returns no Job, so the caller cannot cancel or await
    // the block.
    launch(Dispatchers.IO) { block() }
}

suspend inline fun <T> ioThread(
    crossinline task: suspend () -> T,
): T {
    return withContext(Dispatchers.IO) {
        task()
    }
}


fun String.isAlphabetic(): Boolean {
    // The * also matches the empty string, and only ASCII letters pass.
    val regex = "^[a-zA-Z]*$".toRegex()
    return regex.matches(this)
}


fun String.containsLetterAndDigit(): Boolean {
    // Two lookaheads each need a match anywhere in the string: "a1" gives true, "abc" gives false.
    return this.matches(Regex("(?=.*[0-9])(?=.*[a-zA-Z]).+"))
}


fun String.isDigitsOnly(): Boolean {
    // An empty string returns true.
    return this.matches(Regex("^\\d*$"))
}


fun Int.isZero(): Boolean {
    return this == 0
}

fun Int.isNonZero(): Boolean {
    return !isZero()
}


fun String.isYes(): Boolean {
    // The match is exact and case-sensitive, so "y" and "Yes" return false.
    return this == "Y"
}

// Returns the value paired with the first true judge; defaultValue when the sizes differ or none is true.
fun <T> firstValueWhereTrue(judge: Array<Boolean>, value: Array<T>, defaultValue: T): T {
    // For example, judge [false, true] with value ["a", "b"] gives "b".
    return if (judge.size != value.size) {
        defaultValue
    } else {
        for (i in judge.indices) {
            if (judge[i]) {
                return value[i]
            }
        }
        defaultValue
    }
}
