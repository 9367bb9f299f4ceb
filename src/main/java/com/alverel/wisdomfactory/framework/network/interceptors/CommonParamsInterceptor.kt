/*
 * Adds a fixed set of headers and a request timestamp to each request before passing it down the
 * chain. Each entry of the params map becomes a request header. A request_ts value in whole
 * seconds goes into the query of GET requests or into the body of form-encoded POST requests, and
 * every request also gets a version header.
 */
package com.alverel.wisdomfactory.framework.network.interceptors

import java.io.IOException
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Headers

class CommonParamsInterceptor(builder: CommonParamsBuilder) : Interceptor {
    private var commonParams: Map<String, String> = HashMap()
    private var extraHeaders: Headers? = null

    init {
        // This is the builder's own live map, so params added to the builder after build() still
        // reach this interceptor.
        commonParams = builder.getParams()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()
        val url: HttpUrl = chain.request().url()
        for (paramKey in commonParams.keys) {
            // addHeader keeps any existing header of the same name, so duplicates are sent side by
            // side.
            builder.addHeader(paramKey, commonParams.get(paramKey)!!).build()
        }
        // The method is matched case-insensitively; a POST with a non-form body, and every method
        // other than GET and POST, keeps its URL and body unchanged.
        if ("GET".equals(chain.request().method(), ignoreCase = true)) {
            // GET parameters
            builder.url(
                url.newBuilder().addQueryParameter("request_ts", "" + System.currentTimeMillis() / 1000).build()
            )
        } else if ("POST".equals(
                chain.request().method(), ignoreCase = true
            ) && chain.request().body() is FormBody
        ) {
            val oldBody: FormBody = chain.request().body() as FormBody

            // POST parameters
            val newBody: FormBody.Builder = FormBody.Builder()


            for (i in 0 until oldBody.size()) {
                // Copying the already-encoded names and values keeps them from being encoded a
                // second time.
                newBody.addEncoded(oldBody.encodedName(i), oldBody.encodedValue(i))
            }
            // Dividing by 1000 truncates, so 1234567 ms becomes request_ts 1234.
            newBody.add("request_ts", "" + System.currentTimeMillis() / 1000)
            builder.post(newBody.build())
        }


        builder.addHeader("version", "1111")
        return chain.proceed(builder.build())
    }

    fun getCommonParams(): Map<String, String> {
        return commonParams
    }

    fun setCommonParams(commonParams: Map<String, String>) {
        this.commonParams = commonParams
    }

    class CommonParamsBuilder {
        private val params: MutableMap<String, String> = HashMap()
        fun addParam(key: String, value: String): CommonParamsBuilder {
            // Keys are unique, so a later addParam with the same key replaces the earlier value.
            params[key] = value
            return this
        }

        fun addAllParams(params: Map<String, String>?): CommonParamsBuilder {
            this.params.putAll(params!!)
            return this
        }

        fun build(): CommonParamsInterceptor {
            return CommonParamsInterceptor(this)
        }

        fun getParams(): Map<String, String> {
            return params
        }
    }

    companion object {
        private const val USER_AGENT = "User-Agent"
    }
}
