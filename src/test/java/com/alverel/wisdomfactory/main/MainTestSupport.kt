package com.alverel.wisdomfactory.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.alverel.wisdomfactory.framework.bean.UserInfo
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

/** The backend stand-in with users logged in through api/login, and waits on the paused main looper. */
class MainBackend {
    val server: BackendServer = BackendServer.start()
    private val client = OkHttpClient()

    init {
        // Every MainBackend points the app's requests at its own server. A test that switches to
        // CLOSED_URL must set this property back to baseUrl() before further requests.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl())
    }

    fun post(path: String, token: String? = null, body: Any = emptyMap<String, Any>()): JsonObject {
        val req = Request.Builder().url(server.baseUrl() + path)
            .post(RequestBody.create(MediaType.parse("application/json"), Gson().toJson(body)))
        if (token != null) req.header("auth-token", token)
        client.newCall(req.build()).execute().use { return Gson().fromJson(it.body()!!.string(), JsonObject::class.java) }
    }

    /** Logs mobile in with the code the server sent; answers (id, token). */
    fun login(mobile: String): Pair<Int, String> {
        post("api/getVerifyCode?mobile=$mobile")
        // The code is read straight from the server, not from an SMS.
        val a = post("api/login", body = mapOf("mobile" to mobile, "verify_code" to server.lastCode(mobile)))
        return a["id"].asInt to a["token"].asString
    }

    /** Logs mobile in and keeps the session as the app's login does. */
    fun signIn(mobile: String): Pair<Int, String> {
        val u = login(mobile)
        // These three settings give the app the same session state as its own login, so screens
        // opened afterwards act for this user.
        AppSettings.setToken(u.second)
        AppSettings.setLoggedIn(true)
        AppSettings.setUserInfo(UserInfo().apply { id = u.first; this.mobile = mobile; token = u.second })
        return u
    }

    /** The user of token applies to mobile's user, who accepts with their token. */
    fun befriend(token: String, mobile: String, theirToken: String) {
        post("api/friendApply", token, mapOf("mobile" to mobile))
        // Index 0 is the newest message, because messageList lists in reverse order of arrival.
        // Here that is the application just sent.
        val id = post("api/messageList", theirToken)["list"].asJsonArray[0].asJsonObject["id"].asInt
        // Status 1 accepts the application and makes the two users friends.
        post("api/handelApply", theirToken, mapOf("id" to id, "status" to 1))
    }

    /** The app's user "...01" signed in, with friend "...02": answers (friend's id, app user's token, friend's token). */
    fun friends(): Triple<Int, String, String> {
        // The friend logs in only through the API. The app user signs in last, so the app's stored
        // session belongs to "...01".
        val (bId, bTok) = login("13900000002")
        val aTok = signIn("13900000001").second
        befriend(aTok, "13900000002", bTok)
        return Triple(bId, aTok, bTok)
    }

    fun stop() = server.stop()
}

/** A base URL where nothing listens, so every request fails. */
const val CLOSED_URL = "http://127.0.0.1:1/"

fun waitFor(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        // The main looper is paused, so posted callbacks such as network results run only when it
        // is idled here. The wait polls every 20 ms and fails after 5 seconds.
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        assertTrue("timed out: $what", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** The rows a RecyclerView shows once laid out. */
fun rows(rv: RecyclerView): List<View> {
    // Without an attached window, nothing lays out the list. Measuring exactly at 1080x1920 makes
    // it create its children. Only the rows that fit that height are returned.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 1920)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}

fun <T : View> ViewGroup.find(id: Int): T = findViewById(id)
