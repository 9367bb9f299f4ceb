package com.alverel.wisdomfactory

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.alverel.wisdomfactory.framework.utils.AppSettings
import com.alverel.wisdomfactory.login.SplashActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command: `mvn -B -q test -Dtest=StartApp`. Launches the manifest's launcher activity under
 * Robolectric against the backend stand-in, follows every screen the app starts next and saves each
 * one shown as target/screens/NN-name.png. Extend by adding steps after the last one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The folder is wiped when the test instance is built, so a run never mixes its shots with
     * those of an earlier run.
     */
    private val dir = File("target/screens").apply { deleteRecursively(); mkdirs() }
    /**
     * This counter gives the NN prefix of each saved file. It starts at 01 for the first screen
     * saved.
     */
    private var shots = 0
    /**
     * Started per test instance and stopped in stopBackend, so every run starts from an empty
     * backend.
     */
    private val backend = BackendServer.start()

    @Test
    fun start() {
        // This is set before any activity is built, so the app's requests go to this backend from
        // the splash on.
        System.setProperty("wisdomfactory.base.url", backend.baseUrl())
        // This device's own number, which the one-key sign-in stand-in hands out as its token.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
        // This is the same number that `me` logs in with below, so the one-key sign-in and the
        // seeded friendship refer to one account.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setLine1Number("13800138000")
        // A friend who shared a location, an open friend application, and this device's own fix.
        val me = login("13800138000")
        val friend = login("13900000001")
        post("api/friendApply", friend, mapOf("mobile" to "13800138000"))
        // The friend's application is the only message at this point, so list[0] is that one.
        // Status 1 accepts it. This step must run before the second application below.
        post("api/handelApply", me, mapOf("id" to post("api/messageList", me)["list"].asJsonArray[0].asJsonObject["id"].asInt, "status" to 1))
        // The friend's uploaded fix is what the main screen lists. The wait before the "main" shot
        // depends on it.
        post("api/uploadRealTime", friend, mapOf("data_list" to listOf(mapOf("latitude" to 31.23, "longitude" to 121.47))))
        // This application stays open, so the message list is not empty. It also makes 13900000002
        // a known number for the add-friend search.
        post("api/friendApply", login("13900000002"), mapOf("mobile" to "13800138000"))
        // Permissions and a last known fix are set before the splash is built, so the app's own
        // location is already available when it asks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2; longitude = 121.5 })

        // 1. Splash; on first start the notify popup shows over it. "开启通知" records it shown.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        save("splash", splash.get())
        // This is the popup shown while the splash was being set up. It must be read before
        // anything else opens a popup.
        val popup = shadowOf(app).latestPopupWindow
        save("notify-popup", splash.get(), popup)
        popup.contentView.findViewById<View>(R.id.tv_look).performClick()
        splash.pause().resume() // the user comes back: the splash routes on resume

        // 2. One-key login: its button gets the token, the backend logs it in, the main route opens.
        val oneKey = next() ?: return
        save("one-key-login", oneKey)
        oneKey.findViewById<View>(R.id.btn_owner_phone_login).performClick()

        // 3. Main screen.
        val main = next()
        // This is printed before the null check, so a run that stops here still shows whether the
        // login went through.
        println("StartApp: logged in = ${AppSettings.isLoggedIn}")
        if (main == null) return
        // The friend locations arrive over the network. Without this wait the shot would show an
        // empty field.
        waitUntil { main.findViewById<TextView>(R.id.tv_friend_locations).text.isNotEmpty() }
        save("main", main)

        // 4. From the main screen's buttons: friend list, add friend (a number looked up), messages.
        main.findViewById<View>(R.id.btn_friend_list).performClick()
        val friends = next() ?: return
        waitUntil { friends.findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount > 0 }
        save("friend-list", friends)
        main.findViewById<View>(R.id.btn_add_friend).performClick()
        val add = next() ?: return
        add.findViewById<EditText>(R.id.edt_phone).setText("13900000002")
        add.findViewById<View>(R.id.btn_search).performClick()
        // Both fields are filled from the lookup answer, so the wait covers both of them.
        waitUntil { add.findViewById<TextView>(R.id.tv_user_info).text.isNotEmpty() && add.findViewById<TextView>(R.id.tv_invite_code).text.isNotEmpty() }
        save("add-friend", add)
        main.findViewById<View>(R.id.btn_msg_list).performClick()
        val msgs = next() ?: return
        waitUntil { msgs.findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount > 0 }
        save("messages", msgs)
    }

    /**
     * By default there is no token and the body is an empty map, which Gson writes as {}. The
     * answer is always parsed as a JSON object.
     */
    private fun post(path: String, token: String? = null, body: Any = emptyMap<String, Any>()): JsonObject {
        val req = Request.Builder().url(backend.baseUrl() + path).post(RequestBody.create(MediaType.parse("application/json"), Gson().toJson(body)))
        if (token != null) req.header("auth-token", token)
        // `use` closes the response even when parsing throws.
        OkHttpClient().newCall(req.build()).execute().use { return Gson().fromJson(it.body()!!.string(), JsonObject::class.java) }
    }

    /** Logs the number in through the backend's SMS code; its token. */
    private fun login(mobile: String): String {
        // The code must be requested first, since lastCode reads the one the backend just issued
        // for this number.
        post("api/getVerifyCode?mobile=$mobile")
        return post("api/login", body = mapOf("mobile" to mobile, "verify_code" to backend.lastCode(mobile)))["token"].asString
    }

    /**
     * After 5 s this gives up without failing. The caller then goes on with whatever state the
     * screen has.
     */
    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end && !cond()) {
            // Idling runs the callbacks that network threads posted to the main thread. The sleep
            // gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** Builds the activity the app started last (waiting up to 5 s for network answers), or null. */
    private fun next(): Activity? {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val intent = shadowOf(app).nextStartedActivity
            if (intent != null) {
                // Only explicit intents can be followed, because the component must be set.
                // asSubclass fails at once if the named class is not an Activity.
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                // The started intent is passed on, so the new screen sees the extras it was
                // launched with.
                return Robolectric.buildActivity(cls, intent).setup().get()
            }
            Thread.sleep(50)
        }
        println("StartApp: no further screen was started")
        return null
    }

    /** Draws the activity's window, and a popup's own window over it, into target/screens/NN-name.png. */
    private fun save(name: String, activity: Activity, popup: PopupWindow? = null) {
        // Pending layout and posted work are run first, so the drawing shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        // w360dp-h640dp at xhdpi (×2) gives about 720×1280 px. createBitmap throws if the decor
        // view was never laid out and has a width or height of 0.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        // The popup's root is drawn at the canvas origin, not at its on-screen position.
        popup?.contentView?.rootView?.draw(canvas)
        // The first shot of "splash" gives 01-splash.png. After 99 shots the prefix grows to three
        // digits.
        val file = File(dir, "%02d-%s.png".format(++shots, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("StartApp: ${activity.javaClass.simpleName} -> $file")
    }
}
