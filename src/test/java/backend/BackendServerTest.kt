/*
 * Drives a local BackendServer over HTTP with OkHttp and Gson, checking SMS-code login, token
 * replacement and the friend-application flow. JUnit builds a new instance per test, so each test
 * gets a freshly started server, which stop() shuts down afterwards. post() sends any body as
 * JSON, adds the auth-token header when a token is given, and decodes the reply into the requested
 * bean class. login() first requests a code, then logs in with the code the server reports through
 * lastCode.
 */
package backend

import com.alverel.wisdomfactory.login.bean.LoginInfoBean
import com.alverel.wisdomfactory.main.bean.FriendListDTO
import com.alverel.wisdomfactory.main.bean.FriendLocationDTO
import com.alverel.wisdomfactory.main.bean.MsgListDTO
import com.alverel.wisdomfactory.main.bean.SimpleBean
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BackendServerTest {
    private val server = BackendServer.start()
    private val client = OkHttpClient()
    private val gson = Gson()

    @After
    fun stop() = server.stop()

    /**
     * The body defaults to an empty JSON object; query parameters are written into the path string
     * itself.
     */
    private fun <T> post(cls: Class<T>, path: String, token: String? = null, body: Any = emptyMap<String, Any>()): T {
        val req = Request.Builder().url(server.baseUrl() + path)
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body)))
        if (token != null) req.header("auth-token", token)
        // use closes the response even if parsing throws, and the non-null assertion fails when
        // the response has no body.
        client.newCall(req.build()).execute().use { return gson.fromJson(it.body()!!.string(), cls) }
    }

    private fun login(mobile: String): LoginInfoBean {
        post(SimpleBean::class.java, "api/getVerifyCode?mobile=$mobile")
        // lastCode gives back the code the server generated for this number, so the test can log
        // in without receiving an SMS.
        return post(LoginInfoBean::class.java, "api/login", body = mapOf("mobile" to mobile, "verify_code" to server.lastCode(mobile)))
    }

    @Test
    fun loginNeedsTheSentCodeAndKeepsTheUser() {
        post(SimpleBean::class.java, "api/getVerifyCode?mobile=13800000001")
        // Adds one modulo 1000000 and pads to six digits, so 999999 becomes 000000; the result
        // always differs from the code that was sent.
        val wrong = "%06d".format((server.lastCode("13800000001").toInt() + 1) % 1000000)
        val refused = post(LoginInfoBean::class.java, "api/login", body = mapOf("mobile" to "13800000001", "verify_code" to wrong))
        assertEquals(false, refused.ok)
        assertTrue(refused.msg!!.isNotEmpty())
        val first = login("13800000001")
        val again = login("13800000001")
        assertEquals(true, first.ok)
        assertEquals("13800000001", first.mobile)
        // Logging in again keeps the same user id but issues a new token.
        assertEquals(first.id, again.id)
        assertNotEquals(first.token, again.token)
        // mobileLogin, given the mobile number as AccessToken, resolves to the same user.
        assertEquals(first.id, post(LoginInfoBean::class.java, "api/mobileLogin?AccessToken=13800000001").id)
    }

    @Test
    fun supersededTokenAnswers300() {
        val old = login("13800000002").token
        val new = login("13800000002").token
        // The second login superseded the old token, so the old one gets error_code 300, while a
        // token the server never issued fails with a different code.
        val kicked = post(FriendListDTO::class.java, "api/friends", old)
        assertEquals(false, kicked.ok)
        assertEquals(300, kicked.error_code)
        assertEquals(true, post(FriendListDTO::class.java, "api/friends", new).ok)
        val unknown = post(FriendListDTO::class.java, "api/friends", "nope")
        assertEquals(false, unknown.ok)
        assertNotEquals(300, unknown.error_code)
    }

    @Test
    fun acceptedApplicationMakesBothFriendsRefusedDoesNot() {
        val a = login("13800000003")
        val b = login("13800000004")
        val c = login("13800000005")
        val track = mapOf("friend_id" to b.id)
        // B uploads one location point before any friendship exists, so A's tracking request is
        // refused with 403.
        post(SimpleBean::class.java, "api/uploadRealTime", b.token,
            mapOf("data_list" to listOf(mapOf("latitude" to 31.2, "longitude" to 121.5, "upload_time" to 100))))
        assertEquals(403, post(FriendLocationDTO::class.java, "api/getFriendsTracking", a.token, track).error_code)
        assertEquals(true, post(SimpleBean::class.java, "api/friendApply", a.token, mapOf("mobile" to b.mobile)).ok)
        val code = post(com.alverel.wisdomfactory.main.bean.InputCodeBean::class.java, "api/createCode", b.token).code
        assertEquals(true, post(SimpleBean::class.java, "api/inputCode", c.token, mapOf("code" to code)).ok)
        // A applied to B by mobile number and C joined through the code B created, so B holds two
        // pending applications of type 1 with status 0. Accepting msgs[1] makes A and B friends,
        // which shows that C's later application is listed first.
        val msgs = post(MsgListDTO::class.java, "api/messageList", b.token).list!!
        assertEquals(listOf(1, 1), msgs.map { it.type })
        assertEquals(listOf(0, 0), msgs.map { it.status })
        // Status 1 accepts and status 2 refuses, so the statuses afterwards read [2, 1].
        post(SimpleBean::class.java, "api/handelApply", b.token, mapOf("id" to msgs[1].id, "status" to 1))
        post(SimpleBean::class.java, "api/handelApply", b.token, mapOf("id" to msgs[0].id, "status" to 2))
        assertEquals(listOf(2, 1), post(MsgListDTO::class.java, "api/messageList", b.token).list!!.map { it.status })
        // Acceptance makes the friendship count on both sides, while the refused C has no friends.
        assertEquals(listOf(b.id), post(FriendListDTO::class.java, "api/friends", a.token).list!!.map { it!!.id })
        assertEquals(listOf(a.id), post(FriendListDTO::class.java, "api/friends", b.token).list!!.map { it!!.id })
        assertEquals(0, post(FriendListDTO::class.java, "api/friends", c.token).list!!.size)
        // Once they are friends, A can read the point B uploaded earlier: latitude 31.2 and
        // upload_time 100.
        val loc = post(FriendLocationDTO::class.java, "api/getFriendsTracking", a.token, track).list!!.single()
        assertEquals(31.2, loc.latitude, 0.0)
        assertEquals(100L, loc.upload_time)
    }
}
