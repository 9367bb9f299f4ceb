/*
 * Retrofit converter factory that overrides only response conversion. Request bodies are left to
 * the base class, which returns null, so other factories must handle them.
 */
package com.alverel.wisdomfactory.framework.network.converter.gson

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads each response body as JSON into the service method's return type.
 */
class GsonResponseConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // Gson's adapter for the exact declared type, generics included, is looked up once per
        // converter, not once per response.
        val adapter = gson.getAdapter(TypeToken.get(type))
        // body.use closes the response body even when parsing throws.
        return Converter<ResponseBody, Any?> { body -> body.use { adapter.read(gson.newJsonReader(it.charStream())) } }
    }

    companion object {
        @JvmStatic
        fun create(gson: Gson): GsonResponseConverterFactory = GsonResponseConverterFactory(gson)
    }
}
