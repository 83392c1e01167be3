/*
 * Drives MainActivity under Robolectric through its Compose tree. Tabs and icon actions must reach
 * their screens, and text saved on the edit page must survive leaving the tab. The banner's
 * container must end up hidden. The ad objects' listeners are swapped by reflection to log which
 * callbacks fire. shows() polls for up to 5 s until any node carries the exact text.
 */
package app

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.talrevio.sjyhtx.MainActivity
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * hasClickAction skips nodes that merely show the same text without being clickable.
     */
    private fun tab(label: String) = compose.onNode(hasText(label) and hasClickAction()).performClick()

    /**
     * Matches on content description only, so it can reach a control even when a tab shows the
     * same word as text, as with the first action below.
     */
    private fun action(label: String) = compose.onNode(hasContentDescription(label)).performClick()

    private fun shows(text: String) = compose.waitUntil(5000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Dispatches through OnBackPressedDispatcher on the UI thread, so registered back callbacks
     * run as they would on a real press.
     */
    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun tabsAndActionsReachTheirScreens() {
        tab("历史记录")
        shows("暂无历史记录")
        tab("帮助")
        shows("请输入内容")
        tab("测量")
        shows("开始测量")

        action("历史记录")
        compose.onNode(hasContentDescription("返回")).performClick()
        shows("开始测量")
        action("设置")
        shows("请输入内容")
        back()
        shows("开始测量")
        action("帮助")
        shows("请输入内容")
    }

    @Test
    fun editPageKeepsTheSavedText() {
        tab("帮助")
        // onNode needs exactly one node with a set-text action, so the page must show a single
        // input field.
        compose.onNode(hasSetTextAction()).performTextInput("会议室噪音")
        compose.onNodeWithText("保存").performClick()
        Thread.sleep(500)
        // The tab is left and then reopened, so the text must come back from what was saved rather
        // than from live field state.
        tab("测量")
        tab("帮助")
        shows("会议室噪音")
    }

    @Test
    fun bannerHidesAfterItsFailure() {
        // Searches the decor view depth first; !! fails the test when no ATBannerView is in the
        // window.
        val banner = findBanner(compose.activity.window.decorView)!!
        // The check is on the banner's parent, which must be GONE, not on the banner view itself.
        assertEquals(View.GONE, (banner.parent as View).visibility)
    }

    @Test
    fun adsAreAskedForAgainWhenNoneIsReady() {
        val calls = mutableListOf<String>()
        // The private fields are read by reflection; appListener is taken before setAdListener
        // below, so it keeps the listener that was there before the recorder.
        val reward: ATRewardVideoAd = field(compose.activity, "rewardVideoAd")
        val appListener: ATRewardVideoListener = field(reward, "listener")
        reward.setAdListener(recorder(calls))
        val interstitial: ATInterstitial = field(compose.activity, "interstitialAd")
        interstitial.setAdListener(recorder<ATInterstitialListener>(calls))

        compose.onNodeWithText("观看广告").performClick()
        assertEquals(listOf("onRewardedVideoAdFailed"), calls)
        // A closed reward video asks for an interstitial; none is ready, so it loads one.
        appListener.onRewardedVideoAdClosed(ATAdInfo())
        assertEquals(listOf("onRewardedVideoAdFailed", "onInterstitialAdLoadFail"), calls)
    }

    private fun findBanner(view: View): View? = when {
        view is ATBannerView -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findBanner(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Each call on the proxy appends the method's name and returns null, so it only suits
     * listeners whose methods return nothing.
     */
    private inline fun <reified T> recorder(calls: MutableList<String>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> calls += method.name; null } as T

    /**
     * getDeclaredField sees only the owner's own class, not its superclasses; the unchecked cast
     * is checked only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> field(owner: Any, name: String): T =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T
}
