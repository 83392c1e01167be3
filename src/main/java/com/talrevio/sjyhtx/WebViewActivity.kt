package com.talrevio.sjyhtx

import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity

/** Shows the local page named by the "htmlFileName" extra from the app's assets. */
class WebViewActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.loadUrl("file:///android_asset/" + intent.getStringExtra("htmlFileName"))
    }
}
