/*
 * Builds the Compose screen inside the app theme, padded below the status bar, and hands a single
 * lazily built FrameLayout to AppNavigation while the same container also hosts a banner ad.
 * onCreate then creates and starts loading the interstitial, rewarded video and banner ads,
 * storing the first two in fields that the show methods read later. Each show method displays its
 * ad when it is ready and otherwise starts a load. Rewarded video end or close chains into the
 * interstitial, and each display event starts loading the next ad.
 */
package com.talrevio.sjyhtx

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController

import app.navigation.AppNavigation
import theme.AppTheme

import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    private var rewardVideoAd: ATRewardVideoAd? = null
    private var interstitialAd: ATInterstitial? = null
    /**
     * Lazy, so the composition and loadBannerAd both get the same container, whichever reads it
     * first.
     */
    private val layout by lazy { createLayout(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(WindowInsets.statusBars.asPaddingValues()),
                    color = MaterialTheme.colorScheme.background
                ) {
                    val navController = rememberNavController()
                    AppNavigation(navController, layout)
                }
            }
        }

        // Both ad fields stay null until these calls run; the safe calls elsewhere turn any
        // earlier show request into a no-op.
        loadInterstitialAd()
        loadRewardVideoAd()
        loadBannerAd()
    }

    private fun loadBannerAd() {
        val banner = ATBannerView(this).apply {
            setPlacementId("YOUR_BANNER_PLACEMENT_ID")
            // Width is the full display width in pixels, so a 1080-pixel-wide screen gives a
            // 1080-pixel banner inside the container's fixed height.
            layoutParams = FrameLayout.LayoutParams(
                resources.displayMetrics.widthPixels,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        }
        // The container is shown with a white background before loading, so it takes space even
        // while the banner is still loading.
        layout.addView(banner)
        layout.setBackgroundColor(Color.WHITE)
        layout.visibility = View.VISIBLE
        banner.setBannerAdListener(object : ATBannerListener {
            override fun onBannerLoaded() {}
            // A failed load hides the whole container, not just the banner.
            override fun onBannerFailed(adError: AdError?) {
                layout.visibility = View.GONE
            }

            override fun onBannerClicked(adInfo: ATAdInfo?) {
                // After the first click the banner has no parent, so later clicks skip this block.
                banner.parent?.let {
                    (it as ViewGroup).removeView(banner)
                    layout.visibility = View.GONE
                }
            }

            override fun onBannerShow(adInfo: ATAdInfo?) {}
            override fun onBannerClose(adInfo: ATAdInfo?) {
                layout.visibility = View.GONE
            }

            override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) {}
            override fun onBannerAutoRefreshFail(adError: AdError?) {}
        });
        banner.loadAd()
    }

    private fun loadInterstitialAd() {
        interstitialAd = ATInterstitial(this, "YOUR_INTERSTITIAL_PLACEMENT_ID").apply {
            setAdListener(object : ATInterstitialListener {
                override fun onInterstitialAdLoaded() {}
                override fun onInterstitialAdLoadFail(adError: AdError) {}
                override fun onInterstitialAdClicked(atAdInfo: ATAdInfo) {}
                override fun onInterstitialAdShow(adInfo: ATAdInfo) {
                    // Loading again as soon as one interstitial is shown gives the next
                    // showInterstitialAd call a chance to find a ready ad.
                    interstitialAd?.load()
                }

                override fun onInterstitialAdClose(atAdInfo: ATAdInfo) {}
                override fun onInterstitialAdVideoStart(adInfo: ATAdInfo) {}
                override fun onInterstitialAdVideoEnd(atAdInfo: ATAdInfo) {}
                override fun onInterstitialAdVideoError(adError: AdError?) {}
            })
        }
        interstitialAd?.load()
    }

    private fun loadRewardVideoAd() {
        rewardVideoAd = ATRewardVideoAd(this, "YOUR_REWARD_VIDEO_PLACEMENT_ID")
        rewardVideoAd?.setAdListener(object : ATRewardVideoListener {
            override fun onRewardedVideoAdLoaded() {}
            override fun onRewardedVideoAdFailed(adError: AdError) {}
            override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo) {
                // Same pattern as the interstitial: the next rewarded video starts loading while
                // the current one plays.
                rewardVideoAd?.load()
            }

            override fun onRewardedVideoAdPlayEnd(atAdInfo: ATAdInfo) {
                // Both play end and close route here; when no interstitial is ready the call only
                // starts a load.
                showInterstitialAd()
            }

            override fun onRewardedVideoAdPlayFailed(adError: AdError, atAdInfo: ATAdInfo) {}
            override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo) {
                showInterstitialAd()
            }

            override fun onRewardedVideoAdPlayClicked(atAdInfo: ATAdInfo) {}
            override fun onReward(atAdInfo: ATAdInfo) {}
        })
        rewardVideoAd?.load()
    }

    /**
     * Public entry for other code; it behaves the same as replayRewardVideo.
     */
    public fun presentRewardVideo() {
        showRewardVideoAd()
    }

    private fun showInterstitialAd() {
        // Comparing with true covers both a null field and an ad that is not ready, and both cases
        // fall through to a load.
        if (interstitialAd?.isAdReady == true) {
            interstitialAd?.show(this, ATShowConfig.Builder().build())
        } else {
            interstitialAd?.load()
        }
    }

    private fun showRewardVideoAd() {
        if (rewardVideoAd?.isAdReady == true) {
            rewardVideoAd?.show(this, ATShowConfig.Builder().build())
        } else {
            rewardVideoAd?.load()
        }
    }

    fun replayRewardVideo() {
        showRewardVideoAd()
    }

    companion object {
        /**
         * Passed straight to ViewGroup.LayoutParams, so it is a height in pixels, not dp.
         */
        private const val BANNER_CONTAINER_HEIGHT = 220
        /**
         * The companion has no activity of its own, so the activity is passed in as the view's
         * context.
         */
        private fun createLayout(activity: MainActivity): FrameLayout {
            return FrameLayout(activity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    BANNER_CONTAINER_HEIGHT
                )
            }
        }
    }
}
