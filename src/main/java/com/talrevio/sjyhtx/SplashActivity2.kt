/*
 * Shows the privacy consent screen edge to edge and routes the user from there.
 * SplashViewModel.state feeds the agreement flag into SplashScreen. The consent callback writes
 * the choice to the view model and to PrivacyConsent. It then either finishes or opens
 * MainActivity. A LaunchedEffect also opens MainActivity whenever the state reports agreement.
 */
package com.talrevio.sjyhtx

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import app.PrivacyConsent
import com.talrevio.sjyhtx.ui.viewmodels.SplashViewModel
import dagger.hilt.android.AndroidEntryPoint
import theme.AppTheme

@AndroidEntryPoint(ComponentActivity::class)
class SplashActivity2 : Hilt_SplashActivity2() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.apply {
            // With decor fitting off and FLAG_LAYOUT_NO_LIMITS set, the window draws behind the
            // status and navigation bars.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        setContent {
            val viewModel: SplashViewModel = hiltViewModel()
            // collectAsState recomposes the tree each time the state flow emits, so the screen and
            // the effect below see the current flag.
            val uiState by viewModel.state.collectAsState()
            
            AppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    val privacyAgreed = uiState.privacyPolicyAgreed
                    SplashScreen(
                        privacyAgreed,
                        onPrivacyPolicyAgreed = { agreed ->
                            viewModel.setPrivacyPolicyAgreed(agreed)
                            PrivacyConsent.setAgreed(this@SplashActivity2, agreed)
                            
                            if (!agreed) {
                                // Declining closes the splash without opening MainActivity, so
                                // nothing further is shown from here.
                                finish()
                            } else {
                                startActivity(Intent(this@SplashActivity2, MainActivity::class.java))
                                finish()
                            }
                        }
                    )
                }
            }
            
            // 监听状态变化，处理导航
            LaunchedEffect(uiState.privacyPolicyAgreed) {
                // The effect runs on first composition and again each time the key changes. If the
                // state already reports agreement when the screen opens, the prompt is skipped
                // straight to MainActivity.
                if (uiState.privacyPolicyAgreed) {
                    startActivity(Intent(this@SplashActivity2, MainActivity::class.java))
                    finish()
                }
            }
        }
    }
}
