package com.talrevio.sjyhtx

import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import app.AgreementStore
import app.PrivacyConsent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun startSplash(): SplashActivity2 {
        // setup() drives the activity to resumed and visible; waitForIdle then lets the first
        // composition settle.
        val activity = Robolectric.buildActivity(SplashActivity2::class.java).setup().get()
        compose.waitForIdle()
        return activity
    }

    /** First start: the dialog shows its title and both buttons; returns the splash. */
    private fun startWithDialog(): SplashActivity2 {
        val activity = startSplash()
        compose.onNodeWithText("用户协议与隐私政策").assertExists()
        compose.onNodeWithText("同意").assertExists()
        compose.onNodeWithText("不同意").assertExists()
        assertFalse(activity.isFinishing)
        return activity
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next start, and
     * null means no start happened.
     */
    private fun nextStartedClass(): String? = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun agreeStoresConsentAndOpensMain() {
        val activity = startWithDialog()
        compose.onNodeWithText("同意").performClick()
        compose.waitForIdle()
        assertTrue(AgreementStore.isAgreed(app))
        // The started intent targets MainActivity and the splash is finishing, so it leaves the
        // back stack.
        assertEquals(MainActivity::class.java.name, nextStartedClass())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun disagreeFinishesWithoutConsent() {
        val activity = startWithDialog()
        compose.onNodeWithText("不同意").performClick()
        compose.waitForIdle()
        assertFalse(AgreementStore.isAgreed(app))
        // Disagreeing starts nothing, yet the splash still finishes.
        assertNull(nextStartedClass())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun storedConsentOpensMainWithoutDialog() {
        // Consent is stored before the splash is built, so the splash must already find it at
        // start.
        PrivacyConsent.setAgreed(app, true)
        val activity = startSplash()
        assertEquals(MainActivity::class.java.name, nextStartedClass())
        assertTrue(activity.isFinishing)
        compose.onAllNodesWithText("用户协议与隐私政策").assertCountEquals(0)
        // Exact matching is the default, so the 不同意 button would not be counted here.
        compose.onAllNodesWithText("同意").assertCountEquals(0)
    }

    @Test
    fun linksOpenTheirPagesInWebView() {
        startWithDialog()
        val urls = listOf("《用户协议》" to "user.html", "《隐私政策》" to "privacy_policy.html").map { (link, file) ->
            val intent = clickLink(link)
            // The intent carries only the asset name in htmlFileName; WebViewActivity is then
            // built by hand, since Robolectric does not launch started activities.
            assertEquals(WebViewActivity::class.java.name, intent.component?.className)
            assertEquals(file, intent.getStringExtra("htmlFileName"))
            val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            val page = web.assets.open(file).bufferedReader().use { it.readText() }
            // Each asset's h1 holds the link text with the 《 and 》 brackets trimmed from its ends.
            assertTrue(page.contains("<h1>" + link.trim('《', '》') + "</h1>"))
            val content = web.findViewById<ViewGroup>(android.R.id.content)!!
            // The WebView is the content view's first child; lastLoadedUrl is the URL it was asked
            // to load, collected for the check below.
            shadowOf(content.getChildAt(0) as WebView).lastLoadedUrl
        }
        assertEquals(listOf("file:///android_asset/user.html", "file:///android_asset/privacy_policy.html"), urls)
    }

    /** Taps the annotated link inside the dialog text and returns the started intent. */
    private fun clickLink(link: String): Intent {
        val node = compose.onNodeWithText(link, substring = true)
        val config = node.fetchSemanticsNode().config
        // Text is a list of annotated strings, joined so that offsets count over the whole dialog
        // text.
        val text = config[SemanticsProperties.Text].joinToString("") { it.text }
        // Aims at the link's middle character: for a 6-character link at index 20, the offset is
        // 20 + 3 = 23. The check below rejects indexOf = −1 (offset 2, not above 3) and also a
        // link at index 0 (offset 3).
        val offset = text.indexOf(link) + link.length / 2
        assertTrue(offset > link.length / 2)
        val layouts = mutableListOf<TextLayoutResult>()
        // The action fills the list with the node's current TextLayoutResult, whose getBoundingBox
        // gives the character's box in the node's coordinates.
        config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        val box = layouts.first().getBoundingBox(offset)
        node.performTouchInput { click(box.center) }
        compose.waitForIdle()
        // Throws instead of returning null, so a tap that missed names its link.
        return shadowOf(app).nextStartedActivity ?: throw AssertionError("no activity started for $link")
    }
}
