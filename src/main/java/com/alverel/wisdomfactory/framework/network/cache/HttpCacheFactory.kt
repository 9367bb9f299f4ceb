/*
 * Lazily creates a 10 MB OkHttp disk cache in an http_cache folder under the app's cache
 * directory, and returns the same Cache on later reads.
 */
package com.alverel.wisdomfactory.framework.network.cache

import android.content.Context
import com.alverel.wisdomfactory.framework.utils.Logger
import java.io.File
import okhttp3.Cache

class HttpCacheFactory(context: Context) {
    private val context: Context
    private var cacheDir: File? = null
    private var httpCache: Cache? = null

    init {
        // Only the application context is kept, whatever context is passed in.
        this.context = context.applicationContext
    }

    val cache: Cache?
        get() {
            if (cacheDir == null) {
                cacheDir = File(context.cacheDir, "http_cache")
            }
            try {
                if (httpCache == null) {
                    httpCache = Cache(cacheDir!!, CACHE_SIZE_BYTES.toLong())
                }
            } catch (e: Exception) {
                Logger.logE(
                    HttpCacheFactory::class.java.simpleName,
                    "Could not create http cache.",
                    e
                )
            }
            return httpCache
        }

    companion object {
        private const val CACHE_SIZE_BYTES = 10 * 1024 * 1024 // 10 MB
    }
}
