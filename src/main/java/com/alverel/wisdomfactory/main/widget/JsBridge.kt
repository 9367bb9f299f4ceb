/*
 * Connects a WebView page and the app in both directions. exit() is exposed to page JavaScript and
 * finishes MainActivity.instance. triggerBackButton asks the page to run its backbutton()
 * function. Each create call builds a new JsBridge and stores it in the companion.
 */
package com.alverel.wisdomfactory.main.widget

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.alverel.wisdomfactory.main.ui.MainActivity

/**
 * FileName: JsBridge
 */
class JsBridge{
    companion object {
        private var instance: JsBridge? = null
         fun create(context: Context?): JsBridge? {
            instance = JsBridge()
            return instance
        }
        /**
         * 触发返回键
         */
        fun triggerBackButton(webView: WebView) {
            // post queues the evaluation on the WebView's own thread, because WebView calls belong
            // on the UI thread.
            webView.post(BackButtonRunnable(webView))
        }
        /**
         * 返回键逻辑
         */
        private class BackButtonRunnable constructor(private val webView: WebView) : Runnable {
            override fun run() {
                webView.evaluateJavascript("javascript:backbutton()", null)
            }
        }
    }

    @JavascriptInterface
    fun exit():Int {
        Log.d("---", "closeApp: ")
        MainActivity.instance.finish()
        return 0
    }
}
