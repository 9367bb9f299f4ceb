/*
 * Drives the four main screens with their presenters against a MainBackend that is stopped after
 * each test. The screens cover the map screen's friend and own locations, the friend list's remark
 * and delete, adding friends by phone or invite code, and accepting, refusing and clearing friend
 * applications. Each test prepares users and relations through the backend, opens a screen, and
 * waits with waitFor for its asynchronous updates. It then checks both the UI and the backend's
 * own answers. The last test also checks that requests failing after the presenter detaches raise
 * no errors.
 */
package com.alverel.wisdomfactory.main

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alverel.wisdomfactory.framework.network.ServiceFactory
import com.alverel.wisdomfactory.framework.utils.LocationHelper
import com.alverel.wisdomfactory.main.ui.AddFriendActivity
import com.alverel.wisdomfactory.main.ui.FriendListActivity
import com.alverel.wisdomfactory.main.ui.MainActivity
import com.alverel.wisdomfactory.main.ui.MessagePresenter
import com.alverel.wisdomfactory.main.ui.MsgListActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 7-10: each screen with its presenter against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new backend per test instance, since JUnit creates one instance per test; stop() shuts it
     * down after each test.
     */
    private val be = MainBackend()

    @After
    fun stop() = be.stop()

    /**
     * Read afresh on each call, so it always follows the popup that was shown last.
     */
    private fun popup() = shadowOf(app).latestPopupWindow.contentView as ViewGroup

    private fun rowText(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun mainScreenShowsFriendsAndOwnLocationAndUploadsIt() {
        val bTok = be.login("13900000002").second
        // signIn makes 13900000001 the app's own user, while login only returns a token. The
        // screens then act as that user with 13900000002 as a friend.
        val aTok = be.signIn("13900000001").second
        be.befriend(aTok, "13900000002", bTok)
        // The friend posts one location point, which the screen should list as the friend's
        // location.
        be.post("api/uploadRealTime", bTok, mapOf("data_list" to listOf(mapOf("latitude" to 30.5, "longitude" to 120.25, "upload_time" to 1700000000))))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The device reports 31.5, 121.25 as its last known GPS position. The test expects the
        // screen to show and upload this position.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.5; longitude = 121.25 })
        // The helper keeps the client of the first application a test made; this test's one must answer.
        LocationHelper::class.java.getDeclaredField("locationClient").apply { isAccessible = true }.set(LocationHelper.getInstance(), null)
        LocationHelper.getInstance().init(app)

        val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The screen is expected to register itself as the static instance.
        assertSame(act, MainActivity.instance)
        waitFor("friend's location") { act.findViewById<TextView>(R.id.tv_friend_locations).text.toString() == "User 0002: 30.5, 120.25" }
        // The friend's tracking list reaching exactly one point means the app's own upload has
        // arrived; its values are read back next.
        waitFor("own location uploaded") { be.post("api/getFriendsTracking", bTok)["list"].asJsonArray.size() == 1 }
        val up = be.post("api/getFriendsTracking", bTok)["list"].asJsonArray[0].asJsonObject
        assertEquals(listOf(31.5, 121.25), listOf(up["latitude"].asDouble, up["longitude"].asDouble))
        assertEquals("我的位置: 31.5, 121.25", act.findViewById<TextView>(R.id.tv_my_location).text.toString())

        // Each button must start its screen, read from the activity's own queue of started
        // activities.
        for ((id, screen) in listOf(R.id.btn_friend_list to FriendListActivity::class, R.id.btn_add_friend to AddFriendActivity::class, R.id.btn_msg_list to MsgListActivity::class)) {
            act.findViewById<View>(id).performClick()
            assertEquals(screen.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun friendListSetsRemarkAndDeletes() {
        val bTok = be.login("13900000002").second
        val aTok = be.signIn("13900000001").second
        be.befriend(aTok, "13900000002", bTok)
        val act = Robolectric.buildActivity(FriendListActivity::class.java).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.rv_list)
        waitFor("friend row") { rows(rv).size == 1 }
        assertEquals("User 0002", rowText(rows(rv)[0], R.id.tv_user_name))

        rows(rv)[0].findViewById<View>(R.id.iv_more).performClick()
        // Item 0 of the row's menu opens the remark popup, and item 1 the delete confirmation.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        popup().find<EditText>(R.id.edt_name).setText("Bob")
        popup().find<View>(R.id.tv_ok).performClick()
        waitFor("remark shown") { rowText(rows(rv)[0], R.id.tv_user_name) == "Bob" }
        // The remark must also be stored on the backend in the app user's friend list.
        assertEquals("Bob", be.post("api/friends", aTok)["list"].asJsonArray[0].asJsonObject["remark"].asString)

        rows(rv)[0].findViewById<View>(R.id.iv_more).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        popup().find<View>(R.id.tv_ok).performClick()
        // Deleting the only friend shows the empty state, and the backend list becomes empty.
        waitFor("empty state") { act.findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE }
        assertEquals(0, be.post("api/friends", aTok)["list"].asJsonArray.size())
    }

    @Test
    fun addFriendLooksUpAppliesShowsCodeAndBindsCode() {
        val bTok = be.login("13900000002").second
        val cTok = be.login("13900000003").second
        val aTok = be.signIn("13900000001").second
        val act = Robolectric.buildActivity(AddFriendActivity::class.java).setup().get()
        val code = act.findViewById<TextView>(R.id.tv_invite_code)
        // The invite code loads asynchronously and must equal the backend's createCode answer for
        // the app user.
        waitFor("own code") { code.text.isNotEmpty() }
        assertEquals(be.post("api/createCode", aTok)["code"].asString, code.text.toString())

        val phone = act.findViewById<EditText>(R.id.edt_phone)
        val info = act.findViewById<TextView>(R.id.tv_user_info)
        phone.setText("13900000009")
        act.findViewById<View>(R.id.btn_search).performClick()
        // An unknown number shows a not-found text and leaves apply disabled.
        waitFor("no such user") { info.text.toString() == "该用户不存在" }
        assertFalse(act.findViewById<View>(R.id.btn_apply).isEnabled)
        phone.setText("13900000002")
        act.findViewById<View>(R.id.btn_search).performClick()
        waitFor("user shown") { info.text.toString() == "User 0002 13900000002" }
        act.findViewById<View>(R.id.btn_apply).performClick()
        waitFor("applied") { ShadowToast.getTextOfLatestToast() == "好友申请已发送" }
        // The application reaches 13900000002 as exactly one message.
        assertEquals(1, be.post("api/messageList", bTok)["list"].asJsonArray.size())

        // Reset so the next wait sees a newly sent toast rather than the one left from applying.
        ShadowToast.reset()
        act.findViewById<View>(R.id.btn_input_code).performClick()
        // Binding 13900000003's invite code sends that user an application and shows the same sent
        // toast as applying by phone.
        popup().find<EditText>(R.id.edt_visit_code).setText(be.post("api/createCode", cTok)["code"].asString)
        popup().find<View>(R.id.tv_ok).performClick()
        waitFor("code bound") { ShadowToast.getTextOfLatestToast() == "好友申请已发送" }
        assertEquals(1, be.post("api/messageList", cTok)["list"].asJsonArray.size())
        act.findViewById<View>(R.id.btn_input_code).performClick()
        popup().find<EditText>(R.id.edt_visit_code).setText("nosuch")
        popup().find<View>(R.id.tv_ok).performClick()
        // An unknown code toasts that no such invite code exists.
        waitFor("unknown code") { ShadowToast.getTextOfLatestToast() == "邀请码不存在" }
    }

    @Test
    fun messagesAcceptRefuseAndClear() {
        val (aId, aTok) = be.login("13900000001")
        val cTok = be.login("13900000003").second
        val bTok = be.signIn("13900000002").second
        be.post("api/friendApply", aTok, mapOf("mobile" to "13900000002"))
        be.post("api/friendApply", cTok, mapOf("mobile" to "13900000002"))
        val act = Robolectric.buildActivity(MsgListActivity::class.java).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.rv_list)
        waitFor("two applications") { rows(rv).size == 2 }
        // Finds a row by the applicant's number inside its content text.
        fun row(who: String) = rows(rv).first { rowText(it, R.id.tv_msg_content).contains(who) }
        assertEquals(View.VISIBLE, row("13900000001").findViewById<View>(R.id.ll_handle).visibility)

        row("13900000001").findViewById<View>(R.id.btn_accept).performClick()
        waitFor("accepted") { rowText(row("13900000001"), R.id.btn_result) == "已同意" }
        row("13900000003").findViewById<View>(R.id.btn_refuse).performClick()
        waitFor("refused") { rowText(row("13900000003"), R.id.btn_result) == "已拒绝" }
        // Only the accepted applicant ends up in the receiver's friend list.
        assertEquals(listOf(aId), be.post("api/friends", bTok)["list"].asJsonArray.map { it.asJsonObject["id"].asInt })

        act.findViewById<View>(R.id.btn_clear).performClick()
        waitFor("cleared") { rows(rv).isEmpty() }
        assertEquals(0, be.post("api/messageList", bTok)["list"].asJsonArray.size())

        // Requests that fail after the screen has left its presenter don't reach the screen.
        val errors = mutableListOf<Throwable>()
        // Collects errors that RxJava routes to its global handler, where an error would land if
        // no subscriber took it.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        // Points the services at CLOSED_URL so both requests fail.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, CLOSED_URL)
        val presenter = MessagePresenter(act).apply { attachView(act) }
        presenter.loadMessageList()
        presenter.clearMessages()
        // Detaching right after starting both requests means their failures come back with no view
        // attached.
        presenter.detachView()
        val start = System.currentTimeMillis()
        // There is no event to wait on, so this lets a full second pass for the failures to
        // arrive.
        waitFor("failures delivered") { System.currentTimeMillis() - start > 1000 }
        // The handler is reset before the assertion, so a failing check does not leave it
        // installed for later tests.
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), errors)
    }
}
