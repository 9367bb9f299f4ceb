/*
 * Passes each request down the chain while refreshing the device identifier that
 * ParameterGenerator holds, using tokens from TokenUtil. A POST is rebuilt with its original body,
 * and any other method with a rebuilt copy of its original URL, so the outgoing request matches
 * the incoming one. Any exception thrown while producing the token or the JSON is logged and does
 * not stop the request.
 */
package com.alverel.wisdomfactory.framework.network

import android.util.Log
import com.alverel.wisdomfactory.framework.utils.TokenUtil
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class PublicParamsInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val body = originRequest.body()

        val formBody=body as? FormBody
        Log.d(TAG, "===intercept: $body")
        //generate token
        var deviceId: String? = null
        // deviceId stays null if anything in this block throws.
        try {
            val token = TokenUtil.generateToken()
            if (token != null) {
                ParameterGenerator.setDeviceId(token)
            }
            val jsonParams = ParameterGenerator.toJsonParams(formBody)

            // fetchDeviceId generates a fresh token and overwrites the one stored above.
            deviceId=ParameterGenerator.fetchDeviceId()

        } catch (exception: Exception) {
            Log.e("PublicParamsInterceptor", exception.message)
        }


        val requestMethod = originRequest.method()
        // Only whether an identifier exists is logged, never its value.
        Log.d(TAG, "intercept: ${if (deviceId != null) "<hidden>" else null}")
        val response: Response
        if ("POST" == requestMethod) {
            val newFormBody = formBody?.let { ParameterGenerator.asRequestBody(it) }
            // The rebuilt request keeps the original URL, headers and body, form or not.
            val requestBuilder: Request.Builder = originRequest.newBuilder()
            response = chain.proceed(requestBuilder.post(body!!).build())
        } else {
            val newUrlBuilder = ParameterGenerator.newUrlBuilder(originRequest)
            // GET and every other non-POST method keep their method, headers and body.
            response = chain.proceed(originRequest.newBuilder().url(newUrlBuilder.build()).build())
        }
        return response
    }

    companion object {
        private const val TAG = "PublicParamsInterceptor"
    }
}
