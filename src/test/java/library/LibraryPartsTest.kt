/*
 * Unit-tests the helper code under library packages against the real application under
 * Robolectric. It covers the Uri model loaders and their fetchers, the loader registry and the
 * suppressed-exception platform. It also covers the view-model factories, the view-binding base
 * activity, and the list, string, view, activity, toast and text helpers. TestBindingActivity is a
 * minimal ViewBindingActivity whose initViews records whether the binding's root was already
 * attached. load() drives a factory's loader from end to end and returns the fetcher together with
 * its data or failure.
 */
package library

import android.app.Activity
import android.content.res.AssetFileDescriptor
import android.graphics.Point
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import app.App
import app.dorvefen.IndexedItemKeyLookup
import app.dorvefen.PointXComparator
import app.extensions.*
import app.suppression.SuppressionPlatform
import com.talrevio.sjyhtx.ViewBindingActivity
import com.talrevio.sjyhtx.ui.viewmodels.NoiseMeterViewModel
import com.talrevio.sjyhtx.ui.viewmodels.SplashViewModel
import fetcher.DataFetcher
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import javax.inject.Provider
import loader.*
import options.Options
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import preferences.UserPreferencesStore
import repository.NoiseRepository
import text.CharSequenceKt
import text.TypographicSymbols
import viewmodel.*

class TestBindingActivity : ViewBindingActivity<ViewBinding>() {
    // True when the root already had a parent inside initViews, meaning the content view was set
    // before initViews ran.
    var contentSetBeforeInit = false

    override fun createBinding(): ViewBinding {
        val root = FrameLayout(this)
        // ViewBinding has the single method getRoot, so a lambda returning the FrameLayout
        // implements it.
        return ViewBinding { root }
    }

    override fun initViews() {
        contentSetBeforeInit = binding.root.parent != null
    }
}

@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val bytes = byteArrayOf(1, 2, 3, 42)

    /** Loads [uri] through the factory's loader; returns the data or the failure. */
    private fun <T> load(factory: ModelLoaderFactory<Uri, T>, uri: Uri): Pair<DataFetcher<T>, Any?> {
        // An empty registry and a 1×1 size are enough for the Uri loaders; the size does not
        // change their key, as the next test shows.
        val fetcher = factory.build(ModelLoaderRegistry()).buildLoadData(uri, 1, 1, Options()).fetcher
        var result: Any? = null
        fetcher.loadData(object : DataFetcher.DataCallback<T> {
            override fun onDataReady(data: T) { result = data }
            override fun onLoadFailed(e: Exception) { result = e }
        })
        // result is read right after loadData returns, so this relies on the fetcher calling back
        // synchronously; a deferred callback would leave it null.
        return fetcher to result
    }

    @Test
    fun uriLoaderHandlesLocalSchemesWithUriKey() {
        val loader = UriLoader.InputStreamFactory(app.contentResolver).build(ModelLoaderRegistry())
        // Local schemes are accepted; http and a relative path with no scheme are not.
        for (s in listOf("file:///a", "android.resource://p/1", "content://a/b")) assertTrue(s, loader.handles(Uri.parse(s)))
        for (s in listOf("http://a/b", "a/b")) assertFalse(s, loader.handles(Uri.parse(s)))
        val key = loader.buildLoadData(Uri.parse("content://a/b"), 10, 20, Options()).sourceKey
        // The key ignores width and height but changes with the Uri.
        assertEquals(key, loader.buildLoadData(Uri.parse("content://a/b"), 300, 5, Options()).sourceKey)
        assertNotEquals(key, loader.buildLoadData(Uri.parse("content://a/c"), 10, 20, Options()).sourceKey)
    }

    @Test
    fun uriLoaderFetchersReadFileAndCleanUp() {
        val file = File.createTempFile("lib", ".bin").apply { writeBytes(bytes); deleteOnExit() }
        // Same directory, but a name that was never written, so every factory must report a load
        // failure.
        val missing = Uri.fromFile(File(file.parentFile, "missing-${file.name}"))
        val cr = app.contentResolver

        val (sf, stream) = load(UriLoader.InputStreamFactory(cr), Uri.fromFile(file))
        assertArrayEquals(bytes, (stream as InputStream).readBytes())
        sf.cleanup()
        // cleanup() closed the stream, so a further read throws.
        assertThrows(Exception::class.java) { stream.read() }

        val (pf, pfd) = load(UriLoader.ParcelFileDescriptorFactory(cr), Uri.fromFile(file))
        assertArrayEquals(bytes, FileInputStream((pfd as ParcelFileDescriptor).fileDescriptor).readBytes())
        pf.cleanup()
        // cleanup() closed the descriptor, which leaves its FileDescriptor invalid.
        assertFalse(pfd.fileDescriptor.valid())

        val (af, afd) = load(UriLoader.AssetFileDescriptorFactory(cr), Uri.fromFile(file))
        assertArrayEquals(bytes, (afd as AssetFileDescriptor).createInputStream().readBytes())
        af.cleanup()
        assertFalse(afd.fileDescriptor.valid())

        for (f in listOf(UriLoader.InputStreamFactory(cr), UriLoader.ParcelFileDescriptorFactory(cr),
                UriLoader.AssetFileDescriptorFactory(cr))) {
            // The failure reaches onLoadFailed as FileNotFoundException rather than escaping from
            // load().
            assertTrue(load(f, missing).second is java.io.FileNotFoundException)
        }
    }

    @Test
    fun httpUriLoaderDelegatesWholeUrl() {
        var got: UrlModel? = null
        val registry = ModelLoaderRegistry()
        registry.append(UrlModel::class.java, InputStream::class.java, object : ModelLoaderFactory<UrlModel, InputStream> {
            override fun build(registry: ModelLoaderRegistry) = object : ModelLoader<UrlModel, InputStream> {
                // This loader returns null and only records the model it was given.
                override fun buildLoadData(model: UrlModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
                    got = model
                    return null
                }
                override fun handles(model: UrlModel) = true
            }
            override fun teardown() {}
        })
        val loader = HttpUriLoader.HttpStreamFactory().build(registry)
        assertTrue(loader.handles(Uri.parse("http://a")) && loader.handles(Uri.parse("https://a")))
        assertFalse(loader.handles(Uri.parse("ftp://a")) || loader.handles(Uri.parse("file:///a")))
        val url = "https://example.com/p/q.png?w=1&h=2#frag"
        loader.buildLoadData(Uri.parse(url), 5, 5, Options())
        // The query string and the fragment survive: the whole Uri text arrives as the UrlModel's
        // string.
        assertEquals(url, got!!.toStringUrl())
        // An empty registry holds no UrlModel to InputStream factory, and building the HTTP
        // factory's loader then fails with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { HttpUriLoader.HttpStreamFactory().build(ModelLoaderRegistry()) }
    }

    @Test
    fun suppressionPlatformAddsAndReads() {
        val cause = Exception()
        val extra = RuntimeException()
        SuppressionPlatform().addSuppressed(cause, extra)
        // The exception is added and read through separate instances, and the read still sees
        // exactly the one suppressed exception.
        assertEquals(listOf(extra), SuppressionPlatform().getSuppressed(cause))
    }

    /**
     * getDeclaredField looks only at the object's own class.
     */
    private fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    @Test
    fun viewModelFactoriesBuildFromTheirProviders() {
        val repo = NoiseRepository(app)
        var calls = 0
        val noise = NoiseMeterViewModelFactory(Provider { calls++; repo }).get()
        // get() calls its Provider exactly once and keeps the very instance it returned.
        assertEquals(1, calls)
        assertSame(repo, field(noise, "repository"))
        val store = UserPreferencesStore(app)
        assertSame(store, field(SplashViewModelFactory(Provider { store }).get(), "userPreferencesStore"))
        // Each key name equals the fully qualified class name of its view model.
        assertEquals(NoiseMeterViewModel::class.java.name, NoiseMeterViewModelKeySet.keyName())
        assertEquals(SplashViewModel::class.java.name, SplashViewModelKeySet.keyName())
    }

    @Test
    fun viewBindingActivitySetsContentThenInitsViews() {
        val activity = Robolectric.buildActivity(TestBindingActivity::class.java).setup().get()
        assertSame(activity.binding.root, activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        assertTrue(activity.contentSetBeforeInit)
        // The base activity also sets the translucent status bar flag.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0)
    }

    @Test
    fun listAndStringHelpers() {
        val l = listOf(1, 2, 3)
        // subListSafe returns an empty list for a null or empty receiver, for from ≥ to, and for a
        // start past the end. An end past the size is clipped, so (1, 5) on [1, 2, 3] gives [2,
        // 3]. The start defaults to 0.
        assertEquals(emptyList<Int>(), (null as List<Int>?).subListSafe(0, 2))
        assertEquals(emptyList<Int>(), emptyList<Int>().subListSafe(0, 2))
        assertEquals(emptyList<Int>(), l.subListSafe(2, 1))
        assertEquals(emptyList<Int>(), l.subListSafe(1, 1))
        assertEquals(listOf(2, 3), l.subListSafe(1, 5))
        assertEquals(emptyList<Int>(), l.subListSafe(4, 6))
        assertEquals(listOf(1, 2), l.subListSafe(toIndex = 2))
        // Unlike Kotlin's lastIndex property, this function gives 0, not −1, for an empty list.
        assertEquals(0, emptyList<Int>().lastIndex())
        assertEquals(2, l.lastIndex())
        // getOrNull gives null for any index outside 0 until size, negative ones included.
        assertEquals(3, l.getOrNull(2))
        assertNull(l.getOrNull(3))
        assertNull(l.getOrNull(-1))
        // firstValueWhereTrue returns the value at the first true flag, so (false, true, true)
        // picks b. With one flag and two values, or with no true flag, it returns the default d.
        assertEquals("d", firstValueWhereTrue(arrayOf(true), arrayOf("a", "b"), "d"))
        assertEquals("d", firstValueWhereTrue(arrayOf(false, false), arrayOf("a", "b"), "d"))
        assertEquals("b", firstValueWhereTrue(arrayOf(false, true, true), arrayOf("a", "b", "c"), "d"))
        assertTrue("abZ".isAlphabetic() && "".isAlphabetic())
        // é is not accepted, while the empty string is.
        assertFalse("ab1".isAlphabetic() || "é".isAlphabetic())
        assertTrue("a1".containsLetterAndDigit())
        // Needs at least one letter and one digit, so the empty string fails.
        assertFalse("abc".containsLetterAndDigit() || "123".containsLetterAndDigit() || "".containsLetterAndDigit())
        // The empty string passes here, as it does for isAlphabetic.
        assertTrue("0123".isDigitsOnly() && "".isDigitsOnly())
        assertFalse("12a".isDigitsOnly())
        // Only the exact uppercase Y counts.
        assertTrue("Y".isYes())
        assertFalse("y".isYes() || "Yes".isYes())
    }

    @Test
    fun viewHelpers() {
        val edit = EditText(app)
        // Called before setText, yet the later text still loses its space, so the filter stays on
        // the field; the cursor ends after the two kept characters.
        edit.trimSpaceInput()
        edit.setText("a b")
        assertEquals("ab", edit.text.toString())
        assertEquals(2, edit.selectionEnd)
        val other = EditText(app).apply { setText("old") }
        // null leaves the text alone; a value replaces it and puts the cursor at its end, which is
        // 4 for new!.
        other.setTextIfNotNull(null)
        assertEquals("old", other.text.toString())
        other.setTextIfNotNull("new!")
        assertEquals("new!", other.text.toString())
        assertEquals(4, other.selectionEnd)
        val v = View(app)
        // With the second argument true, false gives INVISIBLE; without that argument, false gives
        // GONE.
        v.setViewVisibility(true, true)
        assertEquals(View.VISIBLE, v.visibility)
        v.setViewVisibility(false, true)
        assertEquals(View.INVISIBLE, v.visibility)
        v.setViewVisibility(false)
        assertEquals(View.GONE, v.visibility)
    }

    @Test
    fun startActivityHelpers() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val kept = mapOf<String, Any>("i" to 1, "s" to "x", "l" to 2L, "f" to 1.5f, "b" to true, "d" to 2.5, "c" to 'c')
        // Extras of the seven simple types arrive unchanged; the List value is dropped, and the
        // call does not fail.
        activity.startActivityWithExtras(TestBindingActivity::class.java, HashMap(kept + ("list" to listOf(1))))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TestBindingActivity::class.java.name, intent.component!!.className)
        @Suppress("DEPRECATION")
        kept.forEach { (k, v) -> assertEquals(k, v, intent.extras!!.get(k)) }
        assertFalse(intent.hasExtra("list"))
        assertFalse(activity.isFinishing)
        // Unlike startActivityWithExtras above, this starts the target and also finishes the
        // caller.
        activity.startActivityThenFinish(Activity::class.java)
        assertNotNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun toastAndDpToPx() {
        // Text that is only whitespace shows no toast.
        app.showToast(" \n")
        assertEquals(0, ShadowToast.shownToastCount())
        app.showToast("hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        // dpToPx multiplies by the display density.
        assertEquals(app.resources.displayMetrics.density * 8, 8.dpToPx(), 0.0001f)
        assertEquals(16f, 8.dpToPx(), 0.0001f) // xhdpi: density 2
    }

    @Test
    fun textHelpers() {
        // mapChar applies the function to the character at the index, so index 1 of abc maps b to
        // B; index 3 is past the end and throws.
        assertEquals('B', CharSequenceKt.mapChar("abc", 1) { (it as Char).uppercaseChar() })
        assertThrows(IndexOutOfBoundsException::class.java) { CharSequenceKt.mapChar("abc", 3) { it } }
        // The lookup maps an index to the key of the item there: index 1 holds (2, 20L), giving
        // 20L, and index 2 is out of range and throws.
        val lookup = IndexedItemKeyLookup({ (it as Pair<*, *>).second }, listOf(1 to 10L, 2 to 20L))
        assertEquals(20L, lookup(1))
        assertThrows(IndexOutOfBoundsException::class.java) { lookup(2) }
        val cmp = PointXComparator()
        assertTrue(cmp.compare(Point(1, 9), Point(2, 0)) < 0)
        assertTrue(cmp.compare(Point(2, 0), Point(1, 9)) > 0)
        // Only x is compared, so equal x gives 0 whatever y is.
        assertEquals(0, cmp.compare(Point(3, 1), Point(3, 7)))
        // nbsp is a different character from the ordinary space, and ellipsis is the single
        // character U+2026.
        assertNotEquals(' ', TypographicSymbols.nbsp)
        assertEquals(1, "${TypographicSymbols.ellipsis}".length)
        assertEquals('\u2026', TypographicSymbols.ellipsis)
    }
}
