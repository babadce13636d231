/*
 * Opens in-app web pages. Both showWeb1 overloads start WebActivity with "url" and "title" extras:
 * one builds a bundled asset address from a key, the other passes the address through. WebActivity
 * shows the title and loads that address.
 */
package com.solvivel.core.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.fh.bus.road.R
import com.solvivel.core.base.BaseActivity

object WebHelper {
    /** Opens the bundled document src/main/assets/[key].html under [title]. */
    fun showWeb1(context: Context, key: String, title: String) =
        open(context, "file:///android_asset/$key.html", title)

    /** Opens the address [url] under [title]. */
    fun showWeb1(context: Context, url: String, title: String, type: Int) = open(context, url, title)

    /**
     * Both overloads go through here, so WebActivity always receives the same two extras.
     */
    private fun open(context: Context, url: String, title: String) {
        context.startActivity(
            Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title)
        )
    }
}

class WebActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        // Without a title extra the title text is set to null and shows nothing.
        findViewById<TextView>(R.id.title_text).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.title_back).setOnClickListener { finish() }
    }

    override fun initData() {
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("url") ?: "")
    }
}
