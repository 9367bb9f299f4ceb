/*
 * Covers the framework's small utilities one test at a time: date helpers, device and network
 * reads, MD5, SafeJsonObject, the EventBus wrapper, local broadcasts, ActionDispatcher and
 * MediaPlayerManager. Most checks pair a normal case with a bad input and pin down the fallback
 * the helper returns instead of throwing. The bus, broadcast and media tests use singletons, so
 * each test sets up the listeners it asserts on.
 */
package com.alverel.wisdomfactory.framework

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alverel.wisdomfactory.framework.c.BroadcastActions
import com.alverel.wisdomfactory.framework.c.LocalBroadcastHelper
import com.alverel.wisdomfactory.framework.e.EventBusHelper
import com.alverel.wisdomfactory.framework.e.EventBusMessage
import com.alverel.wisdomfactory.framework.h.a.ActionDispatcher
import com.alverel.wisdomfactory.framework.h.a.ActionObserver
import com.alverel.wisdomfactory.framework.i.MediaPlayerManager
import com.alverel.wisdomfactory.framework.utils.DateUtils
import com.alverel.wisdomfactory.framework.utils.DeviceUtils
import com.alverel.wisdomfactory.framework.utils.DeviceUtils2
import com.alverel.wisdomfactory.framework.utils.DialogManager
import com.alverel.wisdomfactory.framework.utils.ManifestMetaUtil
import com.alverel.wisdomfactory.framework.utils.Md5Util
import com.alverel.wisdomfactory.framework.utils.NetworkUtils
import com.alverel.wisdomfactory.framework.utils.SafeJsonObject
import java.io.File
import java.net.InetAddress
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun dateUtilsCalendarRulesAndParseFailures() {
        // A month end rolls into the next month.
        assertEquals("2024-02-01", DateUtils.getNextDay("2024-01-31"))
        // Five days back from the 3rd of March goes 2, 1, 29, 28, 27, because this February is a
        // leap month.
        assertEquals("2024-02-27", DateUtils.getDaysBefore("2024-03-03", 5))
        // A Sunday gives 7 here, unlike Calendar, where Sunday is 1.
        assertEquals(7, DateUtils.dayOfWeekFromString("2024-06-09"))
        // Unparseable text gives 1 for the weekday and 0 for the day of month instead of throwing.
        assertEquals(1, DateUtils.dayOfWeekFromString("not a date"))
        assertEquals(0, DateUtils.dayOfMonthFromString("not a date"))
        assertNull(DateUtils.parseDate("bad", DateUtils.ymdFormat))
        val march15 = DateUtils.parseDate("2023-03-15", DateUtils.ymdFormat)
        // One month after a mid-March date gives the last day of April, the 30th.
        assertEquals("2023-04-30", DateUtils.ymdFormat.format(DateUtils.lastDayOfMonthAfter(march15, 1)))
        // February in a leap year has 29 days.
        assertEquals(29, DateUtils.daysInMonth(DateUtils.parseDate("2024-02-10", DateUtils.ymdFormat)!!.time))
        // For a timestamp long past, formatTimeAgo gives the plain year-month-day text.
        assertEquals("2024-06-09", DateUtils.formatTimeAgo(DateUtils.parseDate("2024-06-09", DateUtils.ymdFormat)!!.time))
        // Each parse failure below comes back as null, and DialogManager.parseDate also accepts
        // null.
        assertNull(DateUtils.getNextDay("bad"))
        assertNull(DateUtils.getDaysBefore("bad", 1))
        assertNull(DateUtils.convertUtcToLocal("bad", SimpleDateFormat("yyyy-MM-dd"), SimpleDateFormat("yyyy-MM-dd")))
        assertNull(DateUtils.convertToUtcString("bad", SimpleDateFormat("yyyy-MM-dd"), SimpleDateFormat("yyyy-MM-dd")))
        assertNull(DateUtils.formatSlantingYmd("bad"))
        assertNull(DateUtils.formatSlantingYmdhms("bad"))
        assertNull(DateUtils.stringToMillis("bad"))
        assertNull(DialogManager.parseDate("bad"))
        assertNull(DialogManager.parseDate(null))
    }

    @Test
    fun deviceReadsAnswerWithoutPhonePermissions() {
        DeviceUtils.init(app)
        // Without phone permission the operator name is the UNKNOWN constant, before and after the
        // phone-state permission is refused explicitly.
        assertEquals(NetworkUtils.OPERATOR_UNKNOWN, NetworkUtils.getOperatorName(app))
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setReadPhoneStatePermission(false)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55")
        // The unique id still has 32 characters when phone state cannot be read.
        assertEquals(32, DeviceUtils.getDeviceUniqueId(app).length)
        assertEquals(NetworkUtils.OPERATOR_UNKNOWN, NetworkUtils.getOperatorName(app))
        val wifi = app.getSystemService(WifiManager::class.java)
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().apply {
            shadowOf(this).setInetAddress(InetAddress.getByName("192.168.1.5"))
        })
        // The IP comes from the Wi-Fi connection info as a dotted string.
        assertEquals("192.168.1.5", DeviceUtils2.getIpAddress(app))
        // A meta-data key absent from the manifest gives null.
        assertNull(ManifestMetaUtil.getMetaString(app, "missing"))
    }

    @Test
    fun md5GivesStandardHexForStringsAndFiles() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.stringMd5("abc"))
        val f = File.createTempFile("md5", ".txt").apply { writeText("27") }
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", Md5Util.fileMd5(f))
        // A file that does not exist gives null rather than an exception.
        assertNull(Md5Util.fileMd5(File(f.parentFile, "missing-${f.name}")))
    }

    @Test
    fun safeJsonObjectMapsNullTextToEmpty() {
        val json = SafeJsonObject("""{"a":null,"b":"x"}""")
        assertEquals("", json.getString("a"))
        // A JSON null reads as empty text even when optString is given a fallback.
        assertEquals("", json.optString("a", "fb"))
        // The fallback is used only for a key that is absent.
        assertEquals("fb", json.optString("missing", "fb"))
        assertEquals("x", json.optString("b"))
        // getString on a missing key still throws JSONException.
        assertEquals(true, runCatching { json.getString("missing") }.exceptionOrNull() is JSONException)
        json.setNullAsFallback(false)
        // With the mapping switched off, the JSON null comes back as the text "null".
        assertEquals("null", json.getString("a"))
    }

    /**
     * sticky = true makes register deliver an event that was posted before subscribing.
     */
    class Subscriber {
        val got = mutableListOf<EventBusMessage>()
        @Subscribe(sticky = true)
        fun onEvent(e: EventBusMessage) { got.add(e) }
    }

    @Test
    fun eventBusHelperRegistersOnceAndDelivers() {
        val bus = EventBusHelper.getInstance()
        val sub = Subscriber()
        val sticky = EventBusMessage(2, "s")
        // The sticky event is posted first, so it reaches the subscriber at register time, ahead
        // of the later post.
        bus.postSticky(sticky)
        bus.register(sub)
        // A repeated register must be ignored. Plain EventBus throws on it, and a second
        // registration would double every delivery.
        bus.register(sub)
        bus.post(EventBusMessage(1, null))
        // Code 2 arrives once on register and code 1 once on post.
        assertEquals(listOf(2, 1), sub.got.map { it.code })
        // The sticky event stays stored until it is removed explicitly.
        assertSame(sticky, bus.getStickyEvent(EventBusMessage::class.java))
        bus.removeStickyEvent(sticky)
        assertNull(bus.getStickyEvent(EventBusMessage::class.java))
        bus.unregister(sub)
        // A repeated unregister is tolerated, and later posts (code 3) no longer arrive.
        bus.unregister(sub)
        bus.post(EventBusMessage(3, null))
        assertEquals(2, sub.got.size)
    }

    @Test
    fun localBroadcastHelperSendsApkInstall() {
        val helper = LocalBroadcastHelper.getInstance()
        // Sending before a manager is set must not throw. Nothing is registered yet, so nothing is
        // recorded.
        helper.sendApkInstallBroadcast()
        // The manager field is set directly, so the helper sends through this application's
        // LocalBroadcastManager.
        helper.localBroadcastManager = LocalBroadcastManager.getInstance(app)
        val actions = mutableListOf<String?>()
        helper.localBroadcastManager!!.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { actions.add(intent.action) }
        }, IntentFilter(BroadcastActions.APK_INSTALL_ACTION))
        helper.sendApkInstallBroadcast()
        // LocalBroadcastManager delivers through a main-looper handler, so the looper is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(BroadcastActions.APK_INSTALL_ACTION), actions)
    }

    @Test
    fun actionDispatcherForwardsInOrderUntilRemoved() {
        val calls = mutableListOf<String>()
        fun observer(name: String) = object : ActionObserver {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { calls.add("$name$requestCode") }
            override fun onBackPressed() { calls.add("${name}back") }
        }
        val dispatcher = ActionDispatcher()
        val a = observer("a")
        // Observers are called in the order they were added.
        dispatcher.addActionObserver(a)
        dispatcher.addActionObserver(observer("b"))
        dispatcher.onActivityResult(7, 0, null)
        // Removing a registered observer returns true.
        assertEquals(true, dispatcher.removeActionObserver(a))
        // This observer removes itself while a back press is being dispatched.
        dispatcher.addActionObserver(object : ActionObserver {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
            override fun onBackPressed() { calls.add("cback"); dispatcher.removeActionObserver(this) }
        })
        dispatcher.onBackPressed()
        dispatcher.onBackPressed()
        // Traced: the result goes to a, then b. After a is removed, the first back reaches b and
        // then c, which removes itself. The second back reaches only b. Removal during dispatch
        // must be allowed.
        assertEquals(listOf("a7", "b7", "bback", "cback", "bback"), calls)
    }

    @Test
    fun mediaPlayerManagerPlaysStopsAndReportsErrors() {
        val events = mutableListOf<String>()
        // A shared instance, so init and the listener apply to every later call.
        val manager = MediaPlayerManager.instance
        manager.init(app)
        manager.setPlayerListener(object : MediaPlayerManager.PlaybackListener {
            override fun onPlaybackStarted() { events.add("started") }
            override fun onPlaybackEnded() { events.add("ended") }
            override fun onPlaybackError(errorCode: Int, extraCode: Int) { events.add("error$errorCode/$extraCode") }
        })
        // An empty path is reported to the listener as an error, not thrown.
        manager.play("")
        val url = "http://127.0.0.1/song.mp3"
        // Registers media info for this URL with a duration of 1000 and a preparation delay of 0,
        // so the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), ShadowMediaPlayer.MediaInfo(1000, 0))
        manager.play(url)
        // Idling runs the posted prepare and start steps, which produce "started".
        shadowOf(Looper.getMainLooper()).idle()
        // stop() reports the end of playback.
        manager.stop()
        // A URL with no registered media info fails with MEDIA_ERROR_UNKNOWN and extra 0.
        manager.play("http://127.0.0.1/unknown.mp3")
        manager.release()
        assertEquals(listOf("error-1004/-1004", "started", "ended", "error${MediaPlayer.MEDIA_ERROR_UNKNOWN}/0"), events)
    }
}
