/*
 * Retries a request whose response is not successful (status outside 200–299) up to maxRetries
 * more times, returning the first successful response or else the last failing one.
 */
package com.alverel.wisdomfactory.framework.network.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RetryInterceptor(maxRetries: Int) : Interceptor {
    private var maxRetries: Int

    init {
        this.maxRetries = maxRetries
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        var response: Response = chain.proceed(request)
        // When the first response is successful, no retry is made.
        if (response.isSuccessful) {
            return response
        }
        var retryCount = 0
        // With maxRetries 2 a request is sent at most three times, and zero or less sends it once;
        // an IOException from proceed is not caught, so it ends the retries.
        while (retryCount < maxRetries) {
            retryCount++
            response.close()
            // The previous response is closed just before this call so its resources are released
            // before the next attempt.
            response = chain.proceed(request)
            if (response.isSuccessful) {
                return response
            }
        }
        return response
    }

    fun getMaxRetries(): Int {
        return maxRetries
    }

    fun setMaxRetries(maxRetries: Int) {
        this.maxRetries = maxRetries
    }
}
