/*
 * Extends JSONObject so that string reads turn the literal text "null", in any letter case, into
 * an empty string. Call setNullAsFallback(false) on an instance before reading to keep the raw
 * text.
 */
package com.alverel.wisdomfactory.framework.utils

import org.json.JSONException
import org.json.JSONObject

class SafeJsonObject : JSONObject {
    /**
     * The flag starts on, so a new instance already applies this mapping.
     */
    private var nullAsFallback = true

    @Throws(JSONException::class)
    constructor(json: String?) : super(json)

    @Throws(JSONException::class)
    override fun getString(name: String): String {
        return valueOrFallback(super.getString(name), "")
    }

    override fun optString(name: String): String {
        return valueOrFallback(super.optString(name), "")
    }

    override fun optString(name: String, fallback: String): String {
        return valueOrFallback(super.optString(name, fallback), "")
    }

    /**
     * if find string value is "null", return this fallback, or return its original value
     */
    fun setNullAsFallback(enable: Boolean) {
        nullAsFallback = enable
    }

    private fun valueOrFallback(value: String, fallback: String): String {
        // The comparison ignores case, so "Null" also matches; any other text, including "",
        // passes through unchanged.
        return if (nullAsFallback && "null".equals(value, ignoreCase = true)) fallback else value
    }
}
