package com.alverel.wisdomfactory.login

import android.Manifest
import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import backend.BackendServer
import com.alibaba.android.arouter.launcher.ARouter
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * One server per test JVM, started on first use and shared by all login tests.
 */
private val server: BackendServer by lazy { BackendServer.start() }

/** The backend stand-in, with every service pointed at it. */
fun backend(): BackendServer = server.also { System.setProperty("wisdomfactory.base.url", it.baseUrl()) }

/** Gives the device its own number, which the one-key sign-in stand-in reads. */
fun ownNumber(number: String) {
    val app = RuntimeEnvironment.getApplication()
    // Reading the line number needs both phone-state permissions.
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
    shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setLine1Number(number)
}

/** Runs the main looper until cond holds (network answers come on io threads), at most 5 s. */
fun waitUntil(cond: () -> Boolean) {
    // Deadline of 5000 ms. The looper is idled before each check so posted results are seen, and
    // the condition is polled every 20 ms.
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        // Throws IllegalStateException("timed out") once the condition is still false after the
        // deadline.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Class name the main route resolves to (null while no main screen is built in). */
fun mainRouteClass(): String? =
    ARouter.getInstance().findRoute(RuntimeEnvironment.getApplication(), "/moudle_main/main_act")?.name
