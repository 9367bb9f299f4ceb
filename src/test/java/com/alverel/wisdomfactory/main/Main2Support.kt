package com.alverel.wisdomfactory.main

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.alverel.wisdomfactory.framework.network.ServiceFactory
import com.alverel.wisdomfactory.framework.utils.AppSettings
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The backend stand-in, with users signed in through api/login. */
class Main2Backend {
    private val server = BackendServer.start()
    private val client = OkHttpClient()

    init {
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl())
    }

    fun post(path: String, token: String? = null, body: Any = emptyMap<String, Any>()): JsonObject {
        val req = Request.Builder().url(server.baseUrl() + path)
            .post(RequestBody.create(MediaType.parse("application/json"), Gson().toJson(body)))
        if (token != null) req.header("auth-token", token)
        client.newCall(req.build()).execute().use { return Gson().fromJson(it.body()!!.string(), JsonObject::class.java) }
    }

    fun login(mobile: String): Pair<Int, String> {
        post("api/getVerifyCode?mobile=$mobile")
        val a = post("api/login", body = mapOf("mobile" to mobile, "verify_code" to server.lastCode(mobile)))
        return a["id"].asInt to a["token"].asString
    }

    /** The app's user "...01" with friend "...02": answers (friend's id, app user's token, friend's token). */
    fun friends(): Triple<Int, String, String> {
        val (bId, bTok) = login("13900000002")
        val aTok = login("13900000001").second
        AppSettings.setToken(aTok)
        AppSettings.setLoggedIn(true)
        post("api/friendApply", aTok, mapOf("mobile" to "13900000002"))
        val msg = post("api/messageList", bTok)["list"].asJsonArray[0].asJsonObject["id"].asInt
        post("api/handelApply", bTok, mapOf("id" to msg, "status" to 1))
        return Triple(bId, aTok, bTok)
    }

    fun stop() = server.stop()
}

/** Runs the paused main looper until cond holds (RxJava answers arrive from io threads). */
fun idleUntil(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        assertTrue("timed out: $what", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

fun laidOutRows(rv: RecyclerView): List<View> {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 1920)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}
