/*
 * Robolectric tests that drive the reminder list, add-place, friend detail and friend track
 * screens against the in-process backend that MainBackend starts. Each test first builds its data
 * with direct HTTP posts to that backend (friendship, reminders, uploaded points). It then opens
 * an activity and polls with waitFor, which idles the paused main looper until the expected text
 * appears. The base URL system property is shared state: two tests point it at CLOSED_URL to force
 * a failed request and then set it back to the live server before going on.
 */
package com.alverel.wisdomfactory.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alverel.wisdomfactory.framework.d.IntentExtraKeys
import com.alverel.wisdomfactory.framework.network.ServiceFactory
import com.alverel.wisdomfactory.framework.utils.DateUtils
import com.alverel.wisdomfactory.framework.utils.DialogManager
import com.alverel.wisdomfactory.framework.utils.LocationHelper
import com.alverel.wisdomfactory.main.bean.RemindLocationBean
import com.alverel.wisdomfactory.main.c.RemindLocationAdapter
import com.alverel.wisdomfactory.main.ui.AddLocationActivity
import com.alverel.wisdomfactory.main.ui.FriendDetailActivity
import com.alverel.wisdomfactory.main.ui.FriendFootActivity
import com.alverel.wisdomfactory.main.ui.FriendListActivity
import com.alverel.wisdomfactory.main.ui.FriendRemindActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** Jobs 11-13: reminders, adding a reminder place, a friend's locations and track, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReminderScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test gets its own server, and
     * MainBackend's init points the app's base URL at it.
     */
    private val be = MainBackend()

    /**
     * Runs after each test, pass or fail, so the server's port is released.
     */
    @After
    fun stop() = be.stop()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Lays the list out through rows() and joins each row's name and content, e.g.
     * "Home(100米)|Home st", so a whole list can be checked with one equality.
     */
    private fun rowTexts(rv: RecyclerView) = rows(rv).map {
        it.findViewById<TextView>(R.id.tv_location_name).text.toString() + "|" + it.findViewById<TextView>(R.id.tv_location_content).text
    }

    @Test
    fun friendRemindersListDeleteAndLeadOn() {
        // The app user "...01" is signed in with "...02" as an accepted friend. bId is the
        // friend's id and aTok is the app user's token.
        val (bId, aTok) = be.friends()
        // Ranges 0 and 4 are the lowest and highest the backend accepts. getReminder lists them in
        // insertion order, Home then Gym.
        for ((t, r) in listOf("Home" to 0, "Gym" to 4)) {
            be.post("api/addReminder", aTok, mapOf("friend_id" to bId, "title" to t, "address" to "$t st", "latitude" to "1", "longitude" to "2", "range" to r))
        }
        val list = Robolectric.buildActivity(FriendListActivity::class.java).setup().get()
        val friendRows = list.findViewById<RecyclerView>(R.id.rv_list)
        // The friend list loads asynchronously; the single friend gives exactly one row.
        waitFor("friend row") { rows(friendRows).size == 1 }
        rows(friendRows)[0].performClick()
        // The screen is built from the Intent the row click started, so it receives the same
        // friend id extra.
        val act = Robolectric.buildActivity(FriendRemindActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.rv_list)
        waitFor("reminders") { rowTexts(rv) == listOf("Home(100米)|Home st", "Gym(5公里)|Gym st") }

        rows(rv)[0].findViewById<View>(R.id.iv_delete).performClick()
        waitFor("deleted") { rowTexts(rv) == listOf("Gym(5公里)|Gym st") }
        assertEquals(1, be.post("api/getReminder", aTok, mapOf("friend_id" to bId))["list"].asJsonArray.size())

        val today = Date()
        // After the loop this holds the last started Intent, the FriendFootActivity one, which the
        // time checks below read.
        var next: Intent? = null
        for ((id, screen) in listOf(R.id.btn_add_location to AddLocationActivity::class, R.id.btn_friend_detail to FriendDetailActivity::class, R.id.btn_friend_foot to FriendFootActivity::class)) {
            act.findViewById<View>(id).performClick()
            next = shadowOf(act).nextStartedActivity
            assertEquals(screen.java.name, next.component!!.className)
            // The default of 0 makes a missing friend id fail, because bId is never 0.
            assertEquals(bId, next.getIntExtra(IntentExtraKeys.FRIEND_ID_KEY, 0))
        }
        // The track screen gets today, in seconds.
        assertEquals(listOf(DateUtils.dayStartMillis(today) / 1000, DateUtils.dayEndMillis(today) / 1000),
            listOf(next!!.getLongExtra(IntentExtraKeys.START_TIME_KEY, 0), next.getLongExtra(IntentExtraKeys.END_TIME_KEY, 0)))
    }

    @Test
    fun rangeLabelsFollowRanges0To4() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(act).apply { layoutManager = LinearLayoutManager(act) }
        act.setContentView(rv)
        // One row per range 0..4, all with the same title and address, so only the range label
        // differs between rows.
        RemindLocationAdapter((0..4).map { r -> RemindLocationBean().apply { range = r; title = "P"; address = "a" } }.toMutableList()).bindToRecyclerView(rv)
        assertEquals(listOf("100米", "500米", "1公里", "2公里", "5公里").map { "P($it)|a" }, rowTexts(rv))
    }

    @Test
    fun addReminderPlaceAtCurrentLocation() {
        val (bId, aTok) = be.friends()
        // Sets the singleton's private locationClient to null by reflection, then calls init with
        // this test's application.
        LocationHelper::class.java.getDeclaredField("locationClient").apply { isAccessible = true }.set(LocationHelper.getInstance(), null)
        LocationHelper.getInstance().init(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The screen's position comes from this last known GPS fix, 31.5, 121.25, once the
        // location permissions are granted.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.5; longitude = 121.25 })
        val act = Robolectric.buildActivity(AddLocationActivity::class.java,
            Intent(app, AddLocationActivity::class.java).putExtra(IntentExtraKeys.FRIEND_ID_KEY, bId)).setup().get()
        waitFor("located") { text(act, R.id.tv_location) == "我的位置: 31.5, 121.25" }
        assertEquals("31.5, 121.25", text(act, R.id.et_address))

        act.findViewById<View>(R.id.btn_save).performClick()
        // An empty title must be refused with this message, and the screen must stay open.
        waitFor("empty title refused") { ShadowToast.getTextOfLatestToast() == "Title and range required" }
        assertFalse(act.isFinishing)

        act.findViewById<EditText>(R.id.et_title).setText("Home")
        act.findViewById<RadioGroup>(R.id.rg_range).getChildAt(2).performClick()
        // Nothing listens at CLOSED_URL, so this save fails. DialogManager keys dialogs by the
        // activity's hashCode, and the entry disappearing means the spinner was dismissed.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, CLOSED_URL)
        act.findViewById<View>(R.id.btn_save).performClick()
        waitFor("spinner gone after a failed save") { DialogManager.dialogs.get(act.hashCode()) == null }
        assertFalse(act.isFinishing)
        // With the live URL back, the same form saves and the activity finishes.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, be.server.baseUrl())
        act.findViewById<View>(R.id.btn_save).performClick()
        waitFor("added") { act.isFinishing }
        val r = be.post("api/getReminder", aTok, mapOf("friend_id" to bId))["list"].asJsonArray[0].asJsonObject
        // The saved address is the text prefilled into et_address from the fix.
        assertEquals(listOf("Home", "2", "31.5, 121.25"), listOf(r["title"].asString, r["range"].asString, r["address"].asString))
    }

    @Test
    fun friendLocationsAndTrackOverTimeRange() {
        val (bId, _, bTok) = be.friends()
        val points = listOf(1000L to 30.1, 2000L to 30.2, 3000L to 30.3)
        // upload_time is in seconds. line() multiplies it by 1000 to format it, and "User 0002" is
        // the name the backend builds from the last four digits of the friend's number.
        be.post("api/uploadRealTime", bTok, mapOf("data_list" to points.map { (t, lat) -> mapOf("latitude" to lat, "longitude" to 120.0, "upload_time" to t) }))
        fun line(t: Long, lat: Double) = "User 0002: $lat, 120.0 " + DateUtils.formatYmdhms(t * 1000)
        fun open(cls: Class<out Activity>, vararg extras: Pair<String, Long>): Activity {
            val i = Intent(app, cls).putExtra(IntentExtraKeys.FRIEND_ID_KEY, bId)
            extras.forEach { (k, v) -> i.putExtra(k, v) }
            return Robolectric.buildActivity(cls, i).setup().get()
        }

        val detail = open(FriendDetailActivity::class.java)
        // The detail screen shows only the newest point, time 3000 at 30.3, not all three.
        waitFor("latest location") { text(detail, R.id.tv_locations) == line(3000, 30.3) }
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, CLOSED_URL)
        // A second detail screen opened while the URL is closed must still dismiss its spinner
        // after the failed load.
        val offline = open(FriendDetailActivity::class.java)
        waitFor("spinner gone after a failed load") { DialogManager.dialogs.get(offline.hashCode()) == null }
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, be.server.baseUrl())

        // Both ends are inclusive.
        val foot = open(FriendFootActivity::class.java, IntentExtraKeys.START_TIME_KEY to 1500L, IntentExtraKeys.END_TIME_KEY to 3000L)
        // With a window of 1500..3000, the point at 1000 is left out, while 2000 and the point
        // exactly at the end, 3000, are shown.
        waitFor("track") { text(foot, R.id.tv_track) == line(2000, 30.2) + "\n" + line(3000, 30.3) }
        // The range label takes the same second values, times 1000 as milliseconds.
        assertEquals(DateUtils.formatYmdhm(1500_000) + " ~ " + DateUtils.formatYmdhm(3000_000), text(foot, R.id.tv_range))

        val none = open(FriendFootActivity::class.java, IntentExtraKeys.START_TIME_KEY to 3001L, IntentExtraKeys.END_TIME_KEY to 9000L)
        // A window of 3001..9000 starts after the last point at 3000, so the track holds no points
        // and shows the placeholder text.
        waitFor("empty track") { text(none, R.id.tv_track) == "暂无数据" }
    }
}
