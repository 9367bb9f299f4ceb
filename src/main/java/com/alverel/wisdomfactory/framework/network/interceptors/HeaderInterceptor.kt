/*
 * Appends each entry of the given header map to every request; a null or empty map leaves requests
 * unchanged.
 */
package com.alverel.wisdomfactory.framework.network.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(headers: Map<String, String>?) : Interceptor {
    private val headers: Map<String, String>?

    init {
        this.headers = headers
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()
        if (headers != null && headers.size > 0) {
            val keys = headers!!.keys
            for (headerKey in keys) {
                // addHeader adds this header alongside any header already present with that name
                // instead of replacing it.
                builder.addHeader(headerKey, headers.get(headerKey)!!).build()
            }
        }
        return chain.proceed(builder.build())
    }
}
