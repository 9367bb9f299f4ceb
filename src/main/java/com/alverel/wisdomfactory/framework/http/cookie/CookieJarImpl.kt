/*
 * Connects OkHttp's cookie handling to a CookieStore. Each cookie from a response is saved against
 * its URL, and each request gets whatever the store loads for its URL.
 */
package com.alverel.wisdomfactory.framework.http.cookie

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * 和 CookieStore 关联起来
 * 将cookie同本地存储绑定
 *
 */
class CookieJarImpl(context: Context) : CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (cookies.size > 0)
        {
            for (cookie in cookies)
            {
                cookieStore!!.save(url, cookie)
            }
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookieStore!!.load(url)
    }

    companion object {
        private var cookieStore: CookieStore? = null
        private  var appContext: Context? = null
    }

    init {
        appContext = context.applicationContext
        // The store is held in the companion, so only the first instance creates it. Later
        // instances reuse that store and only replace appContext.
        if (cookieStore == null) {
            cookieStore = CookieStore(appContext)
        }
    }
}
