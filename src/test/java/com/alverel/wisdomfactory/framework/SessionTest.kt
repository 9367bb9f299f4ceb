/*
 * Checks that AppSettings stores the session, that SessionManager's logout paths clear it and open
 * login, and that both location trackers report under Robolectric. setUp re-initialises
 * PreferenceHelper, DeviceUtils and a reset LocationHelper for each test, because these singletons
 * outlive the application Robolectric replaces per test. signIn writes a full session that the
 * tests then inspect or clear.
 */
package com.alverel.wisdomfactory.framework

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.alverel.wisdomfactory.framework.bean.PrintLocation
import com.alverel.wisdomfactory.framework.bean.UserInfo
import com.alverel.wisdomfactory.framework.d.StorageKeys
import com.alverel.wisdomfactory.framework.utils.AppSettings
import com.alverel.wisdomfactory.framework.utils.DeviceUtils
import com.alverel.wisdomfactory.framework.utils.LocationCallback
import com.alverel.wisdomfactory.framework.utils.LocationHelper
import com.alverel.wisdomfactory.framework.utils.LocationTracker
import com.alverel.wisdomfactory.framework.utils.PreferenceHelper
import com.alverel.wisdomfactory.framework.utils.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PreferenceHelper.getInstance().init(app)
        DeviceUtils.init(app)
        // The helper keeps the first context it gets; each test has a new application.
        LocationHelper::class.java.getDeclaredField("locationClient").apply { isAccessible = true }.set(LocationHelper.getInstance(), null)
        LocationHelper.getInstance().init(app)
    }

    /**
     * Sets all four session values, so each check can see which ones a logout removes.
     */
    private fun signIn() {
        AppSettings.setUserInfo(UserInfo().apply { id = 42; user_name = "amy" })
        AppSettings.setLoggedIn(true)
        AppSettings.setToken("tok")
        AppSettings.setNotifyPopShown(true)
    }

    @Test
    fun appSettingsKeepTheSessionUnderStorageKeys() {
        signIn()
        assertEquals("tok", AppSettings.getToken())
        // The getter and the property must read the same stored token.
        assertEquals("tok", AppSettings.token)
        assertTrue(AppSettings.isLoggedIn && AppSettings.isNotifyPopShown)
        val stored = PreferenceHelper.getInstance().getString(StorageKeys.USER_INFO_KEY, null)!!
        // User info is stored as JSON under USER_INFO_KEY. Checking substrings keeps the test
        // independent of field order.
        assertTrue(stored.contains("\"id\":42") && stored.contains("\"user_name\":\"amy\""))
        AppSettings.clear()
        assertNull(AppSettings.token)
        assertFalse(AppSettings.isLoggedIn)
        // clear() ends the session but keeps the notify-popup flag, so the popup is not offered
        // again after a logout.
        assertTrue(AppSettings.isNotifyPopShown)
    }

    @Test
    fun signedInElsewhereEndsSessionAndOpensLogin() {
        // Three routes to a forced logout: the property setter, the setter method, and
        // forceLogout(true). Each one must clear the session and start the login screen.
        val acts = listOf<() -> Unit>(
            { SessionManager.SessionHolder.get().isKickedOut = true },
            { SessionManager.SessionHolder.get().setKickedOut(true) },
            { SessionManager.get()!!.forceLogout(true) })
        // Resolves the class registered for the login path, to compare with the started intent.
        val login = ARouter.getInstance().findRoute(app, "/module_login/login")
        for (act in acts) {
            signIn()
            act()
            assertNull(AppSettings.getToken())
            assertFalse(AppSettings.isLoggedIn)
            assertNull(PreferenceHelper.getInstance().getString(StorageKeys.USER_INFO_KEY, null))
            // nextStartedActivity consumes the intent, so each pass checks only the start caused
            // by its own act.
            assertEquals(login?.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
        // Resets the shared holder, so the kicked-out flag does not leak into other tests.
        SessionManager.SessionHolder.get().setKickedOut(false)
        assertFalse(SessionManager.SessionHolder.get().isKickedOut)
    }

    @Test
    fun bothTrackersGetOneFixOrTheFailure() {
        val got = mutableListOf<String>()
        // Stopping first clears a tracker left running by an earlier test.
        LocationTracker.get().stop()
        LocationTracker.get().start(object : LocationCallback {
            override fun onLocation(location: PrintLocation?) { got.add("fix") }
            override fun onError() { got.add("error") }
        })
        // The first tracker starts before any location permission is granted, so it can only
        // report its error.
        shadowOf(Looper.getMainLooper()).idle()

        // Only the second tracker runs with permission and a last known GPS fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.5; longitude = 121.25; accuracy = 8f; speed = 2f
        })
        var fix: PrintLocation? = null
        LocationHelper.LocationTracker.get().stopTracking()
        LocationHelper.LocationTracker.get().startTracking(object : LocationHelper.LocationCallback {
            override fun onLocated(location: PrintLocation?) { fix = location }
            override fun onFailed() { got.add("failed") }
        })
        shadowOf(Looper.getMainLooper()).idle()
        // got holds only the first tracker's error, so the second tracker never failed.
        assertEquals(listOf("error"), got)
        // Latitude, longitude, accuracy and speed come from the fix, and transport_type is
        // expected to be 1.
        assertEquals(listOf(31.5, 121.25, 8.0, 2.0, 1.0), fix!!.run { listOf(latitude, longitude, accuracy.toDouble(), speed.toDouble(), transport_type.toDouble()) })
        // upload_time is in seconds and must be within five seconds of now.
        assertTrue(System.currentTimeMillis() / 1000 - fix!!.upload_time < 5)
    }
}
