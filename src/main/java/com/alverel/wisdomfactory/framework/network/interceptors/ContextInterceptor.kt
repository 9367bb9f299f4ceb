package com.alverel.wisdomfactory.framework.network.interceptors

import android.content.Context
import com.alverel.wisdomfactory.framework.utils.NetworkUtils
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Offline cache by network state. As app interceptor: without a network the request is answered
 * from the cache only. As network interceptor: answers are stored, to be checked again next time.
 */
class ContextInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (NetworkUtils.isNetworkUnavailable(context)) {
            // Cache only: with nothing cached, OkHttp answers with a 504 instead of using the
            // network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
            return chain.proceed(request)
        }
        return chain.proceed(request).newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=0")
            .build()
    }
}
