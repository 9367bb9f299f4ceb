/*
 * Drives the login screens end to end under Robolectric against the backend: the one-key phone
 * screen, SMS-code login, the agreement popup's links, and the auth page that AuthFlowManager
 * configures. Each test starts with cleared settings, the backend URL set as a system property,
 * and 13800138000 as the device's own number for one-key login to read. After each test, the auth
 * page layout config registered on the helper is removed so that it does not carry into the next
 * test. Results are read from toasts, finishing state and the activities the application was asked
 * to start.
 */
package com.alverel.wisdomfactory.login

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.alverel.wisdomfactory.framework.WebLinks
import com.alverel.wisdomfactory.framework.utils.AppSettings
import com.alverel.wisdomfactory.login.c.AuthFlowManager
import com.alverel.wisdomfactory.login.login.LoginActivity
import com.alverel.wisdomfactory.login.login.LoginOwnerPhoneActivity
import com.alverel.wisdomfactory.login.session.LoginSession
import com.alverel.wisdomfactory.login.view.AgreementPopup
import com.alverel.wisdomfactory.login.web.WebViewActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Takes the next queued start request from the application and returns its target class name,
     * or null if none is queued. Each call consumes one entry, so a later call sees only newer
     * starts.
     */
    private fun started() = shadowOf(app).nextStartedActivity?.component?.className

    @Before
    fun reset() {
        AppSettings.clear()
        backend()
        ownNumber("13800138000")
    }

    @After
    fun dropAuthPage() {
        PhoneNumberAuthHelper.getInstance(app, null).removeAuthRegisterXmlConfig()
    }

    @Test
    fun oneKeyScreenLinksToastCloseAndOtherPhone() {
        val act = Robolectric.buildActivity(LoginOwnerPhoneActivity::class.java).setup().get()
        // On this screen the two agreement links only toast their titles. The other-phone link
        // starts LoginActivity, and the close button finishes the screen.
        act.findViewById<View>(R.id.tv_owner_login_agreement).performClick()
        assertEquals("用户协议", ShadowToast.getTextOfLatestToast())
        act.findViewById<View>(R.id.tv_owner_login_private_agreement).performClick()
        assertEquals("隐私政策", ShadowToast.getTextOfLatestToast())
        act.findViewById<View>(R.id.tv_other_phone).performClick()
        assertEquals(LoginActivity::class.java.name, started())
        act.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(act.isFinishing)
    }

    @Test
    fun oneKeyLoginTokenLogsInAndOpensMain() {
        val act = Robolectric.buildActivity(LoginOwnerPhoneActivity::class.java).setup().get()
        act.findViewById<View>(R.id.btn_owner_phone_login).performClick()
        // Login completes asynchronously over the network, so the looper is pumped until the
        // screen finishes before the session and the next start are checked.
        waitUntil { act.isFinishing }
        assertTrue(LoginSession.isLoginSessionActive(app))
        // When no main route is registered, both sides are null and the check still passes.
        assertEquals(mainRouteClass(), started())
    }

    @Test
    fun smsLoginFailuresToastThenRightCodeLogsIn() {
        val act = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = act.findViewById<EditText>(R.id.et_phone)
        val code = act.findViewById<EditText>(R.id.et_code)
        // A two-digit number makes the send fail. Waiting on that exact toast ensures the failure
        // has come back before the number is replaced.
        phone.setText("12")
        act.findViewById<View>(R.id.btn_send_code).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "发送短信失败" }
        phone.setText("13900139000")
        act.findViewById<View>(R.id.btn_send_code).performClick()
        // The test treats the code field taking focus as the sign that the send succeeded.
        waitUntil { code.isFocused }
        val sent = backend().lastCode("13900139000")!!
        // Picks a code that is sure to differ from the one sent: 111111 if the sent code is
        // 000000, otherwise 000000.
        code.setText(if (sent == "000000") "111111" else "000000")
        act.findViewById<View>(R.id.btn_login).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Wrong verification code" }
        // A rejected code must leave the app signed out before the right code is tried.
        assertFalse(AppSettings.isLoggedIn)
        code.setText(sent)
        act.findViewById<View>(R.id.btn_login).performClick()
        waitUntil { act.isFinishing }
        assertTrue(LoginSession.isLoginSessionActive(app))
        assertEquals(mainRouteClass(), started())
    }

    @Test
    fun agreementLinksOpenTermsAndPrivacyInWebView() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tv = AgreementPopup(host).findViewById<TextView>(R.id.tv_pricy)
        val text = tv.text as Spanned
        // Clicks each clickable span and builds WebViewActivity from the intent that the click
        // queued. It then maps the span's own text to the URL its web view loaded, so the map
        // holds one entry per span.
        val opened = text.getSpans(0, text.length, ClickableSpan::class.java).associate { span ->
            span.onClick(tv)
            val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString() to
                shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        }
        assertEquals(mapOf("《用户协议》" to WebLinks.TERMS_URL, "《隐私政策》" to WebLinks.PRIVACY_URL), opened)
    }

    @Test
    fun configuredAuthPageCloseAndOtherPhone() {
        // Runs the same flow once per button with a fresh host. Only the other-phone button should
        // queue a start of LoginActivity; the close button queues none.
        for (button in intArrayOf(R.id.iv_close, R.id.tv_other_phone)) {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            val helper = PhoneNumberAuthHelper.getInstance(host, null)
            helper.setAuthSDKInfo("sdk-info")
            AuthFlowManager.create(host, helper).configureAuthPage()
            // The token request is what shows the configured auth page, which is then taken as the
            // latest dialog.
            helper.getVerifyToken(5000)
            val page = ShadowDialog.getLatestDialog()
            page.findViewById<View>(button).performClick()
            // Either button must dismiss the auth page and finish the host activity.
            assertFalse(page.isShowing)
            assertTrue(host.isFinishing)
            assertEquals(if (button == R.id.tv_other_phone) LoginActivity::class.java.name else null, started())
        }
    }
}
