/*
 * Shows the page named by the "url" extra in a WebView, below the BaseActivity title bar tinted
 * with the "color" extra. open builds those extras and starts the screen. When a page finishes
 * loading, the bar shows that page's title.
 */
package com.melrovex.calculator.stall

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.ColorRes
import app.share.ActivityNavigator

/**
 * Shows a web page inside the app.
 */
class AppWebActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_web)
        setTitleTheme(intent.getIntExtra("color", R.color.white))
        setbackImg(R.mipmap.fanhui)
        // This runs after setTitleTheme, so the title text always ends up in this colour, even on
        // a dark bar. Only the back arrow keeps the white tint.
        setTitleColour(R.color.bg_262626)
        val web = findViewById<WebView>(R.id.wvWeb)
        web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                setTitle(view.title)
            }
        }
        web.settings.javaScriptEnabled = true
        // If the extra is missing, an empty string is passed instead of null.
        web.loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        fun open(context: Context, url: String, @ColorRes color: Int) {
            val bundle = Bundle()
            // These keys must match the ones onCreate reads.
            bundle.putString("url", url)
            bundle.putInt("color", color)
            ActivityNavigator.start(context, AppWebActivity::class.java, false, bundle)
        }
    }
}
