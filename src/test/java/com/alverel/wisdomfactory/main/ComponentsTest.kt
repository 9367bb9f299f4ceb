/*
 * Exercises single components on a plain host activity. These are the name, logout and pay-method
 * popups with the listeners they report to, the music home-screen widget with MusicPlayService
 * behind it, JsBridge's exit and back-button calls, and the background-location notification.
 * Popups are shown and clicked through small helpers that pump the main looper after each step, so
 * dismissals and posted work have finished before assertions run. The music test hands the
 * widget's start intents to a service it builds by hand and checks the static mediaPlayer that the
 * service holds.
 */
package com.alverel.wisdomfactory.main

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.alverel.wisdomfactory.main.service.MusicPlayService
import com.alverel.wisdomfactory.main.ui.MainActivity
import com.alverel.wisdomfactory.main.utils.BackgroundLocationNotification
import com.alverel.wisdomfactory.main.widget.InputNamePopup
import com.alverel.wisdomfactory.main.widget.JalMusicWidget
import com.alverel.wisdomfactory.main.widget.JsBridge
import com.alverel.wisdomfactory.main.widget.LogoutPopup
import com.alverel.wisdomfactory.main.widget.PayMethodPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import razerdp.basepopup.BasePopupWindow

/** Jobs 15-16: popups, music widget and service, JsBridge, background-location notification. */
@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built once per test instance. JUnit creates a new instance for each test, so each test gets
     * its own host.
     */
    private val act = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Shows the popup and idles so that the show has settled before the caller clicks it. The
     * popup is returned for chaining.
     */
    private fun <T : BasePopupWindow> shown(p: T): T = p.also { it.showPopupWindow(); idle() }

    /**
     * Clicks a view of the popup by id, then idles so the click's effects, such as a dismiss, have
     * happened.
     */
    private fun BasePopupWindow.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    @Test
    fun popupsReportInputClicksAndPayType() {
        val got = mutableListOf<Any?>()
        // The listener's second argument carries extra values; for the name popup this is the
        // typed text.
        val name = shown(InputNamePopup(act)).apply { setOnViewClickListener { _, els -> got.addAll(els) } }
        name.findViewById<EditText>(R.id.edt_name).setText("amy")
        name.click(R.id.tv_ok)
        assertEquals(listOf<Any?>("amy"), got)
        assertFalse(name.isShowing)

        // The logout popup reports each button by view id and, unlike the name popup, stays open
        // after both clicks.
        val logout = shown(LogoutPopup(act)).apply { setOnViewClickListener { v, _ -> got.add(v.id) } }
        logout.click(R.id.tv_ok)
        logout.click(R.id.tv_cancel)
        assertEquals(listOf<Any?>("amy", R.id.tv_ok, R.id.tv_cancel), got)
        assertTrue(logout.isShowing)

        val types = mutableListOf<Int>()
        val pay = PayMethodPopup(act)
        pay.setPopOnConfirmListener(object : PayMethodPopup.OnConfirmListener {
            override fun onConfirm(type: Int) { types.add(type) }
        })
        // The pay popup is reused across three rounds. Confirming with no choice gives 13,
        // choosing the second row gives 12, and choosing the first row gives 13 again. Confirming
        // also dismisses the popup, so it is shown again before each round.
        shown(pay).click(R.id.sure)
        assertFalse(pay.isShowing)
        shown(pay).click(R.id.ll_second)
        pay.click(R.id.sure)
        shown(pay).click(R.id.ll_first)
        pay.click(R.id.sure)
        assertEquals(listOf(13, 12, 13), types)
    }

    @Test
    fun emptyNameToastsAndKeepsPopupOpen() {
        // EditRemarkPopup and InputVisitCodePopup: MainRulesTest.remarkAndCodePopupsRefuseEmptyInput.
        val p = InputNamePopup(act).apply { setOnViewClickListener { _, _ -> error("reported") } }
        // The field must start empty so that this click takes the empty-name path; the listener
        // throws if it is reached at all.
        assertEquals("", p.findViewById<EditText>(R.id.edt_name).text.toString())
        shown(p).click(R.id.tv_ok)
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(p.isShowing)
    }

    @Test
    fun musicWidgetPlaysPausesAndCancelsThroughTheService() {
        // Every media source reports a 60000 ms duration with no prepare delay, so the player can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Creates a JalMusicWidget instance with its layout and takes the view, so taps go through
        // the widget's own click handling.
        val view = widgets.getViewFor(widgets.createWidget(JalMusicWidget::class.java, R.layout.jal_music_widget))
        fun tap(id: Int) = view.findViewById<View>(id).performClick().also { idle() }
        tap(R.id.im_bf)
        // The first play tap asks to start the service at position 0.
        val start = shadowOf(app).nextStartedService
        assertEquals(0, start.getIntExtra("position", -1))
        // The service is built from that intent and run with start id 1, which creates the static
        // player checked below.
        val service = Robolectric.buildService(MusicPlayService::class.java, start).create().startCommand(0, 1)
        val player = MusicPlayService.mediaPlayer!!
        assertTrue(player.isPlaying)
        tap(R.id.im_bf)
        assertFalse(player.isPlaying)
        // Pausing starts no service, yet the player stops. The next tap resumes it.
        assertNull(shadowOf(app).nextStartedService)
        tap(R.id.im_bf)
        assertTrue(player.isPlaying)

        tap(R.id.im_close)
        // The close tap queues an intent. Handed to the same service as start id 2, it clears the
        // static player and leaves the old player in the END state.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        assertNull(MusicPlayService.mediaPlayer)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun jsBridgeExitsMainAndTriggersPageBackButton() {
        // MainActivity is only created, which is enough for exit() to reach it.
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(0, JsBridge.create(app)!!.exit())
        assertTrue(main.isFinishing)
        val web = WebView(act).also { act.setContentView(it) }
        // The trigger evaluates backbutton() in the page, and this only happens once the looper
        // has run.
        JsBridge.triggerBackButton(web)
        idle()
        assertEquals("javascript:backbutton()", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun backgroundNotificationMakesItsChannelOnceWithAppLabel() {
        val nm = app.getSystemService(NotificationManager::class.java)
        // The first call creates a channel named after the package and a notification carrying the
        // app label and a running-in-background text.
        val n = BackgroundLocationNotification.createNotification(app)!!
        assertEquals(listOf(app.packageName, "WisdomFactory", "正在后台运行"),
            listOf(n.channelId, n.extras.getString(Notification.EXTRA_TITLE), n.extras.getString(Notification.EXTRA_TEXT)))
        assertEquals("AMapBackgroundLocation", nm.getNotificationChannel(app.packageName).name)
        nm.deleteNotificationChannel(app.packageName)
        // Once the channel is deleted, a later call does not make it again.
        BackgroundLocationNotification.createNotification(app)
        assertNull(nm.getNotificationChannel(app.packageName))
    }
}
