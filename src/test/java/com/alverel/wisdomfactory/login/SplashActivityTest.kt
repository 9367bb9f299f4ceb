/*
 * Checks what the splash screen does on start. On first start it shows a notification popup; both
 * of its buttons mark it as shown, but only the look button keeps the saved token. Once the popup
 * is marked shown, a signed-out start goes straight to one-key login. A signed-in start opens the
 * main route after a delay of about 1.2 s.
 */
package com.alverel.wisdomfactory.login

import android.os.Looper.getMainLooper
import android.view.View
import com.alverel.wisdomfactory.framework.utils.AppSettings
import com.alverel.wisdomfactory.login.login.LoginOwnerPhoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        AppSettings.clear()
        AppSettings.setNotifyPopShown(false)
    }

    @Test
    fun firstStartShowsNotifyPopupBothButtonsRecordItBackHomeClearsSession() {
        for (button in intArrayOf(R.id.tv_look, R.id.tv_back_home)) {
            // Settings are set again inside the loop because the first pass marks the popup as
            // shown and may clear the token.
            AppSettings.setNotifyPopShown(false)
            AppSettings.setToken("kept-token")
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            shadowOf(getMainLooper()).idle()
            val popup = shadowOf(app).latestPopupWindow
            assertTrue(popup.isShowing)
            popup.contentView.findViewById<View>(button).performClick()
            assertFalse(popup.isShowing)
            assertTrue(AppSettings.isNotifyPopShown)
            // The look button keeps the token, while the back-home button leaves it null.
            assertEquals(button == R.id.tv_look, AppSettings.getToken() != null)
        }
    }

    @Test
    fun notLoggedInOpensOneKeyLogin() {
        AppSettings.setNotifyPopShown(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With the popup already shown and no login, the first start request is for the one-key
        // screen.
        assertEquals(LoginOwnerPhoneActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun loggedInOpensMainRouteAfter1200ms() {
        AppSettings.setNotifyPopShown(true)
        AppSettings.setLoggedIn(true)
        AppSettings.setToken("t")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling 1100 ms and then 200 ms more brackets the delay: the splash is not yet finished
        // at 1100 ms and is finished by 1300 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertFalse(splash.isFinishing)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(splash.isFinishing)
        assertEquals(mainRouteClass(), shadowOf(app).nextStartedActivity?.component?.className)
    }
}
