package com.alverel.wisdomfactory.framework.network

import com.alverel.wisdomfactory.framework.utils.TokenUtil
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

object ParameterGenerator {

    private const val TAG = "SDParameterGenerator"

    private var deviceId: String? = null
    @JvmStatic
    fun asRequestBody(formBody: FormBody): RequestBody {
        // Returns the same FormBody instance unchanged.
        return formBody
    }

    /**
     * Extracts parameters from the FormBody and creates its equivalent JSON formatted String.
     *
     * @param formBody the FormBody instance to parse into JSON
     * @return the JSON String equivalent of the FormBody's contents
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun toJsonParams(formBody: FormBody?): String {
        // A null or empty form yields "{}". For repeated field names, put keeps only the last
        // value.
        val jsonObject = JSONObject()
        if (formBody != null && formBody.size() > 0) {
            for (i in 0 until  formBody.size()) {
                jsonObject.put(formBody.name(i), formBody.value(i))
            }
        }
        return jsonObject.toString()
    }

    /**
     * Returns a new HttpUrl builder for the incoming Request's url.
     *
     * @param request The Request to which an HttpUrl builder should be created for
     * @return The new HttpUrl builder
     */
    @JvmStatic
    fun newUrlBuilder(request: Request): HttpUrl.Builder {
        return request.url().newBuilder()
    }

    /**
     * Sets the device identifier.
     *
     * @param deviceId the device identifier to set
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun setDeviceId(deviceId: String?) {
        // Overwritten by the next fetchDeviceId call.
        this.deviceId = deviceId
    }

    /**
     * Generates a token, stores it as the device identifier and returns it.
     *
     * @return The generated token, or null
     */
    @JvmStatic
    fun fetchDeviceId(): String? {
        // Replaces any value set through setDeviceId, even with null if no token is produced.
        var deviceId=TokenUtil.generateToken()
        this.deviceId = deviceId

        return deviceId
    }
}
