package com.alverel.wisdomfactory

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.PopupWindow
import backend.BackendServer
import com.alverel.wisdomfactory.framework.utils.AppSettings
import com.alverel.wisdomfactory.login.SplashActivity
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
    private val dir = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var shots = 0
    private val backend = BackendServer.start()

    @Test
    fun start() {
        System.setProperty("wisdomfactory.base.url", backend.baseUrl())
        // This device's own number, which the one-key sign-in stand-in hands out as its token.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setLine1Number("13800138000")

        // 1. Splash; on first start the notify popup shows over it. "开启通知" records it shown.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        save("splash", splash.get())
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
        println("StartApp: logged in = ${AppSettings.isLoggedIn}")
        if (main == null) return
        save("main", main)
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
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                return Robolectric.buildActivity(cls, intent).setup().get()
            }
            Thread.sleep(50)
        }
        println("StartApp: no further screen was started")
        return null
    }

    /** Draws the activity's window, and a popup's own window over it, into target/screens/NN-name.png. */
    private fun save(name: String, activity: Activity, popup: PopupWindow? = null) {
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        popup?.contentView?.rootView?.draw(canvas)
        val file = File(dir, "%02d-%s.png".format(++shots, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("StartApp: ${activity.javaClass.simpleName} -> $file")
    }
}
