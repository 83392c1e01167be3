/*
 * Runs the noise meter in MainActivity against a shadowed microphone in which every buffer holds
 * one amplitude, so readings come out as exact decibels. The tests cover three things. With
 * permission granted, metering shows the value and level label. Cancelling or refusing permission
 * starts no recording. A measured value is stored and can be deleted from history after a confirm
 * dialog.
 */
package app

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioRecord
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.talrevio.sjyhtx.MainActivity
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import repository.NoiseRepository

@RunWith(RobolectricTestRunner::class)
class MeteringTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Volatile
    private var amplitude: Short = 1000
    /**
     * Set by the source provider, so it stays null until the shadow hands a source to some
     * AudioRecord.
     */
    private var recorder: AudioRecord? = null

    init {
        // Every buffer holds samples of one amplitude A, so its RMS is A and it reads 20·log10(A) dB.
        ShadowAudioRecord.setSourceProvider { record ->
            recorder = record
            // Each read sleeps 20 ms to pace readings, fills exactly the requested slice and
            // reports all of it read, so levels() sees read > 0 and emits every time.
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                    Thread.sleep(20)
                    audioData.fill(amplitude, offsetInShorts, offsetInShorts + sizeInShorts)
                    return sizeInShorts
                }
            }
        }
    }

    /**
     * The source provider is static shadow state and is cleared here so it does not carry into
     * later tests.
     */
    @After
    fun clearSource() = ShadowAudioRecord.clearSource()

    private fun shows(text: String) = compose.waitUntil(5000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * Scrolls the button into view first; starting also confirms the dialog that follows with 确定,
     * while stopping clicks nothing more.
     */
    private fun meter(start: Boolean = true) {
        compose.onNodeWithText(if (start) "开始测量" else "停止测量").performScrollTo().performClick()
        if (start) click("确定")
    }

    private fun grant() = shadowOf(compose.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)

    @Test
    fun readingsGiveDecibelsAndLevels() {
        grant()
        val adCalls = mutableListOf<String>()
        val rewardVideoAd = MainActivity::class.java.getDeclaredField("rewardVideoAd").apply { isAccessible = true }.get(compose.activity) as ATRewardVideoAd
        rewardVideoAd.setAdListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ATRewardVideoListener::class.java)) { _, method, _ -> adCalls += method.name; null } as ATRewardVideoListener)
        // An RMS of 100 reads as 20·log10(100) = 40 dB.
        amplitude = 100
        meter()
        shows("40 分贝")
        shows("安静")
        meter(start = false)
        // A released AudioRecord reports STATE_UNINITIALIZED, so this waits for the repository's
        // finally block to release the device after stop.
        compose.waitUntil(5000) { recorder!!.state == AudioRecord.STATE_UNINITIALIZED }
        // Stopping asks MainActivity for a reward video; the stand-in has none and fails the load.
        assertEquals(listOf("onRewardedVideoAdFailed"), adCalls)

        // An RMS of 10000 gives 20·log10(10000) = 80 dB.
        amplitude = 10000
        meter()
        shows("80 分贝")
        shows("吵闹")
    }

    @Test
    fun cancelOrRefusedPermissionStartsNothing() {
        // Cancelling the dialog must not request the permission at all.
        compose.onNodeWithText("开始测量").performScrollTo().performClick()
        click("取消")
        compose.waitForIdle()
        val activity = compose.activity
        assertNull(shadowOf(activity).lastRequestedPermission)

        // Without grant(), confirming now triggers exactly one RECORD_AUDIO request.
        meter()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        // Frames are stepped by hand until the refusal has landed.
        compose.mainClock.autoAdvance = false
        compose.runOnUiThread {
            // The refusal is delivered straight to the activity, with the request's own code and
            // permissions.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        repeat(30) { compose.mainClock.advanceTimeByFrame() }
        compose.mainClock.autoAdvance = true
        compose.onNodeWithText("测量噪音需要麦克风权限").assertExists()
        compose.onNodeWithText("开始测量").assertExists()
        // No AudioRecord ever received a source from the provider, so no recording began.
        assertNull(recorder)
    }

    @Test
    fun peakIsRecordedAndDeletedAfterConfirming() {
        grant()
        // At the default amplitude of 1000, the reading is 20·log10(1000) = 60 dB.
        meter()
        shows("60 分贝")
        meter(start = false)
        // A second repository opens the same database file and sees what the app's instance wrote;
        // first() takes the current list once.
        val stored = runBlocking { NoiseRepository(ApplicationProvider.getApplicationContext()).records().first() }
        assertEquals(listOf(60), stored.map { it.decibel })

        compose.onNode(hasText("历史记录") and hasClickAction()).performClick()
        shows("60 分贝")
        // The first delete is cancelled and the second confirmed; only the confirmed one empties
        // the history.
        compose.onNodeWithContentDescription("删除").performClick()
        click("取消")
        compose.onNodeWithContentDescription("删除").performClick()
        click("确定")
        shows("暂无历史记录")
    }
}
