/*
 * Web page screen opened by route. parseBundle reads which page to show from the intent extras
 * during onCreate. After findViews, initData configures the WebView and loads the matching link.
 */
package com.alverel.wisdomfactory.login.web

import android.os.Bundle
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alverel.wisdomfactory.framework.WebLinks
import com.alverel.wisdomfactory.framework.base.AppBaseFullActivity
import com.alverel.wisdomfactory.framework.d.IntentExtraKeys
import com.alverel.wisdomfactory.framework.utils.DeviceUtils
import com.alverel.wisdomfactory.login.R

/**
 * Shows the user terms (Intent_Extra_Key_WEB_FROM 2) or the privacy policy (1).
 */
@Route(path = "/module_login/web_view")
class WebViewActivity : AppBaseFullActivity() {
    private var webFrom = 0
    private lateinit var webView: WebView

    override fun getBasicContentLayoutResId(): Int {
        return R.layout.activity_web_view
    }

    override fun parseBundle(bundle: Bundle?) {
        // Missing extras or a missing key both give 0.
        webFrom = bundle?.getInt(IntentExtraKeys.WEB_FROM_KEY) ?: 0
    }

    override fun findViews() {
        webView = findViewById(R.id.web_view)
    }

    override fun initData() {
        DeviceUtils.configureWebView(webView)
        // A value other than 1 or 2, including the default 0, loads nothing and leaves the view
        // blank.
        when (webFrom) {
            2 -> webView.loadUrl(WebLinks.TERMS_URL)
            1 -> webView.loadUrl(WebLinks.PRIVACY_URL)
        }
    }
}
