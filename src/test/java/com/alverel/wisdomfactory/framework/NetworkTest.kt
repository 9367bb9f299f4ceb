/*
 * Runs the app's HTTP stack against a local JDK HttpServer on a free loopback port, so each test
 * can assert on what actually reached the wire. The catch-all handler records every exchange and
 * body, sets a cookie numbered by how many exchanges it has seen, and echoes the raw query (or, if
 * there is none, the body) back as JSON. setUp points ServiceFactory at this server through a
 * system property and tearDown clears it. While the property is set, the tests expect a service
 * created with a different base URL to reach this server anyway.
 */
package com.alverel.wisdomfactory.framework

import android.net.ConnectivityManager
import com.alverel.wisdomfactory.framework.http.cookie.CookieJarImpl
import com.alverel.wisdomfactory.framework.network.PublicParamsInterceptor
import com.alverel.wisdomfactory.framework.network.ServiceFactory
import com.alverel.wisdomfactory.framework.network.interceptors.HeaderInterceptor
import com.alverel.wisdomfactory.framework.network.interceptors.RetryInterceptor
import com.alverel.wisdomfactory.framework.utils.DeviceUtils
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.reactivex.rxjava3.core.Observable
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import retrofit2.HttpException
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    /**
     * Nullable mutable fields, so Gson can fill whichever keys the echo JSON carries.
     */
    class Answer { var ok: Boolean? = null; var echo: String? = null }

    /**
     * One GET with a query and one form POST, so the common parameters can be checked in both the
     * query string and a form body.
     */
    interface Api {
        @GET("api/get") fun get(@Query("q") q: String): Observable<Answer>
        @FormUrlEncoded @POST("api/post") fun post(@Field("name") name: String): Observable<Answer>
    }

    private lateinit var server: HttpServer
    /**
     * Copy-on-write lists, because the server handler adds on its own thread while assertions read
     * on the test thread.
     */
    private val seen = CopyOnWriteArrayList<HttpExchange>()
    private val bodies = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        DeviceUtils.init(RuntimeEnvironment.getApplication())
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            seen.add(ex)
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            bodies.add(body)
            // The first response sets sid=s1, the second sid=s2, and so on. The cookie test relies
            // on the value from the first exchange.
            ex.responseHeaders.add("Set-Cookie", "sid=s${seen.size}; Path=/")
            // A GET echoes its query, such as q=x&request_ts=…, and a POST has no query, so it
            // echoes its form body.
            val out = """{"ok":true,"echo":"${ex.requestURI.rawQuery ?: body}"}""".toByteArray()
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        server.start()
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun tearDown() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY)
        server.stop(0)
    }

    @Test
    fun createdServiceReachesSettingUrlWithCommonParams() {
        val api = ServiceFactory.create(Api::class.java, "https://app.example/")
        val got = api.get("x").blockingFirst()
        assertEquals(true, got.ok)
        // The caller's q comes first and request_ts is appended after it.
        assertTrue(got.echo!!.startsWith("q=x&request_ts="))
        // The version header is expected on every request from the created service, not just the
        // first.
        assertEquals("1111", seen[0].requestHeaders.getFirst("version"))

        val posted = api.post("n").blockingFirst()
        assertTrue(posted.echo!!.matches(Regex("name=n&request_ts=\\d+")))
        assertEquals("1111", seen[1].requestHeaders.getFirst("version"))
        // Logging must not print the appended common parameters.
        assertTrue(ShadowLog.getLogs().none { "request_ts" in it.msg })
    }

    @Test
    fun offlineRequestIsKeptToCacheAndNeverSent() {
        val cm = ServiceFactory.appContext.getSystemService(ConnectivityManager::class.java)
        // A null active network makes the device look offline to the code under test.
        shadowOf(cm).setActiveNetworkInfo(null)
        val api = ServiceFactory.create(Api::class.java, "https://app.example/")
        val error = runCatching { api.get("offline").blockingFirst() }.exceptionOrNull()
        // 504 is the answer OkHttp builds when a request is limited to the cache and nothing is
        // cached. Zero exchanges proves nothing went out.
        assertEquals(504, (error as HttpException).code())
        assertEquals(0, seen.size)
    }

    @Test
    fun cookieJarAndHeaderInterceptorCarryCookieAndHeaders() {
        val client = OkHttpClient.Builder()
            .cookieJar(CookieJarImpl(RuntimeEnvironment.getApplication()))
            .addInterceptor(HeaderInterceptor(mapOf("auth-token" to "t1")))
            .build()
        val url = "http://127.0.0.1:${server.address.port}/c"
        client.newCall(Request.Builder().url(url).build()).execute().close()
        // The jar is still empty on the first call, so no Cookie header is sent. The second call
        // replays sid=s1 from the first response.
        assertNull(seen[0].requestHeaders.getFirst("Cookie"))
        client.newCall(Request.Builder().url(url).build()).execute().close()
        assertEquals("sid=s1", seen[1].requestHeaders.getFirst("Cookie"))
        assertEquals("t1", seen[1].requestHeaders.getFirst("auth-token"))
    }

    @Test
    fun publicParamsInterceptorKeepsMethodHeadersAndBody() {
        val client = OkHttpClient.Builder().addInterceptor(PublicParamsInterceptor()).build()
        val url = "http://127.0.0.1:${server.address.port}/p"
        val json = RequestBody.create(MediaType.parse("application/json"), """{"a":1}""")
        client.newCall(Request.Builder().url(url).header("auth-token", "t1").post(json).build()).execute().close()
        client.newCall(Request.Builder().url(url).put(json).build()).execute().close()
        assertEquals(listOf("POST", "PUT"), seen.map { it.requestMethod })
        assertEquals("t1", seen[0].requestHeaders.getFirst("auth-token"))
        // Both bodies must arrive byte for byte, so the interceptor adds its parameters without
        // rewriting a JSON body or changing the method.
        assertEquals(listOf("""{"a":1}""", """{"a":1}"""), bodies)
    }

    @Test
    fun retryInterceptorRetriesEachRequestAfterClosingTheFailedAnswer() {
        // Each of the two calls fails twice and then succeeds. With RetryInterceptor(2), that
        // means the first try plus two retries per call, and a leftover count would break the
        // second call.
        val codes = ArrayDeque(listOf(500, 500, 200, 500, 500, 200))
        // This context is more specific than "/", so the server routes /retry here instead of to
        // the echo handler.
        server.createContext("/retry") { ex ->
            val code = codes.removeFirst()
            val out = (if (code == 200) "ok" else "err").toByteArray()
            ex.sendResponseHeaders(code, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        val client = OkHttpClient.Builder().addInterceptor(RetryInterceptor(2)).build()
        val request = Request.Builder().url("http://127.0.0.1:${server.address.port}/retry").build()
        repeat(2) { assertEquals("ok", client.newCall(request).execute().use { it.body()!!.string() }) }
    }
}
