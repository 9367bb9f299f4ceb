/*
 * Checks rules of the main module that cut across screens. A forced sign-out seen from any screen
 * must end the session and open login, and a content Uri with no file path must give no file.
 * Friend and message rows must render from their fields, and the remark and invite-code popups
 * must refuse empty input. Adapters are bound directly, without a RecyclerView, by creating and
 * binding one holder per item.
 */
package com.alverel.wisdomfactory.main

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.alverel.wisdomfactory.framework.base.listener.OnViewClickListener
import com.alverel.wisdomfactory.framework.bean.UserInfo
import com.alverel.wisdomfactory.framework.utils.AppSettings
import com.alverel.wisdomfactory.login.login.LoginActivity
import com.alverel.wisdomfactory.main.bean.MsgListBean
import com.alverel.wisdomfactory.main.c.FriendListAdapter
import com.alverel.wisdomfactory.main.c.MsgListAdapter
import com.alverel.wisdomfactory.main.ui.AddFriendActivity
import com.alverel.wisdomfactory.main.ui.FriendListActivity
import com.alverel.wisdomfactory.main.ui.MainActivity
import com.alverel.wisdomfactory.main.ui.MsgListActivity
import com.alverel.wisdomfactory.main.widget.EditRemarkPopup
import com.alverel.wisdomfactory.main.widget.InputVisitCodePopup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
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
import org.robolectric.shadows.ShadowToast
import razerdp.basepopup.BasePopupWindow

@RunWith(RobolectricTestRunner::class)
class MainRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Job 14: an answer with error_code 300 to any screen's presenter ends the session and opens login. */
    @Test
    fun signedInElsewhereFromEveryScreen() {
        val be = MainBackend()
        val screens = listOf<() -> Unit>(
            { Robolectric.buildActivity(MainActivity::class.java).setup() },
            { Robolectric.buildActivity(FriendListActivity::class.java).setup() },
            { Robolectric.buildActivity(MsgListActivity::class.java).setup() },
            { Robolectric.buildActivity(AddFriendActivity::class.java).setup().get().findViewById<View>(R.id.btn_search).performClick() })
        // The backend is stopped in finally, so it shuts down even when one screen's check fails.
        try {
            for (open in screens) {
                // Each pass signs the number in and then logs it in again. The test expects this
                // to make the screen's next request be answered as signed in elsewhere. This is
                // repeated per screen because the previous pass cleared the token.
                be.signIn("13900000001")
                be.login("13900000001")
                // Toasts are reset so the toast checked comes from this screen, not the previous
                // pass.
                ShadowToast.reset()
                open()
                waitFor("session ended") { AppSettings.getToken() == null }
                assertEquals("账户已在其他设备登录", ShadowToast.getTextOfLatestToast())
                assertFalse(AppSettings.isLoggedIn)
                assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
                // Cleared so the next pass reads only its own start of login.
                shadowOf(app).clearNextStartedActivities()
            }
        } finally {
            be.stop()
        }
    }

    /** Answers content://nodata/rows with a row that has no _data column, and any other Uri with no rows. */
    class NoDataProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * The two cursors cover the two ways a path can be missing: a row without the data column,
         * and the column without any row.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            if (uri.path == "/rows") MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(1)) } else MatrixCursor(arrayOf(MediaStore.Images.Media.DATA))
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun contentUriWithoutAFilePathGivesNoFile() {
        Robolectric.setupContentProvider(NoDataProvider::class.java, "nodata")
        assertNull(UriUtils.getFileFromUri(Uri.parse("content://nodata/empty"), app))
        assertNull(UriUtils.getFileFromUri(Uri.parse("content://nodata/rows"), app))
    }

    /**
     * Sets the data, then for each index creates a holder of view type 0 under a throwaway
     * FrameLayout parent and binds it. The row views are returned in item order.
     */
    private fun <T> bind(adapter: BaseQuickAdapter<T, *>, vararg items: T): List<View> {
        adapter.setNewData(items.toMutableList())
        // The cast only fixes the holder type so the two adapter calls type-check.
        @Suppress("UNCHECKED_CAST")
        val a = adapter as BaseQuickAdapter<T, BaseViewHolder>
        return items.indices.map { i -> a.onCreateViewHolder(FrameLayout(app), 0).also { a.onBindViewHolder(it, i) }.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun friendRowShowsRemarkOverName() {
        // A non-empty remark is shown over the name. An empty or unset remark falls back to
        // user_name, as the three rows show.
        val rows = bind(FriendListAdapter(null),
            UserInfo().apply { user_name = "amy"; remark = "Mum" },
            UserInfo().apply { user_name = "bob"; remark = "" },
            UserInfo().apply { user_name = "cat" })
        assertEquals(listOf("Mum", "bob", "cat"), rows.map { it.text(R.id.tv_user_name) })
    }

    @Test
    fun messageRowFollowsTypeAndStatus() {
        // Type text and title encode the type and status, so each shown text reveals its source;
        // for example, msg(1, 2) has type_text t1 and title m12.
        fun msg(type: Int, status: Int) = MsgListBean().apply { this.type = type; this.status = status; type_text = "t$type"; title = "m$type$status" }
        val rows = bind(MsgListAdapter(null), msg(1, 0), msg(1, 1), msg(1, 2), msg(2, 0), msg(3, 0))
        // Only type 1 with status 0 shows the accept and refuse buttons. Type 1 with status 1 or 2
        // shows a result button reading agreed or refused. Types 2 and 3 show neither.
        assertEquals(listOf(true, false, false, false, false), rows.map { it.shown(R.id.ll_handle) })
        assertEquals(listOf(false, true, true, false, false), rows.map { it.shown(R.id.btn_result) })
        assertEquals(listOf("已同意", "已拒绝"), rows.subList(1, 3).map { it.text(R.id.btn_result) })
        // Row 0 and row 4 show type_text as their type, while row 2 and row 4 show the title as
        // their content.
        assertEquals(listOf("t1", "m12", "t3", "m30"), listOf(rows[0].text(R.id.tv_msg_type), rows[2].text(R.id.tv_msg_content), rows[4].text(R.id.tv_msg_type), rows[4].text(R.id.tv_msg_content)))
        val icons = rows.map { shadowOf(it.findViewById<View>(R.id.iv_msg_type).background).createdFromResId }
        // Type 1 rows use the friend-apply icon, and types 2 and 3 use the message icon.
        assertEquals(listOf(R.mipmap.ic_list_friend_apply, R.mipmap.ic_list_friend_apply, R.mipmap.ic_list_friend_apply, R.mipmap.ic_list_msg, R.mipmap.ic_list_msg), icons)
    }

    @Test
    fun remarkAndCodePopupsRefuseEmptyInput() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Shared steps for both popups. An empty OK click must toast the tip, report nothing and
        // leave the popup open. After x1 is typed, OK must report exactly x1 and dismiss the
        // popup.
        fun check(popup: BasePopupWindow, listen: (OnViewClickListener) -> Unit, editId: Int, tip: String) {
            val got = mutableListOf<Any>()
            listen(OnViewClickListener { _, els -> got.addAll(els) })
            popup.showPopupWindow()
            popup.findViewById<View>(R.id.tv_ok).performClick()
            assertEquals(tip, ShadowToast.getTextOfLatestToast())
            assertTrue(got.isEmpty() && popup.isShowing)
            popup.findViewById<EditText>(editId).setText("x1")
            popup.findViewById<View>(R.id.tv_ok).performClick()
            assertEquals(listOf<Any>("x1"), got)
            assertFalse(popup.isShowing)
        }
        val remark = EditRemarkPopup(act)
        check(remark, remark::setOnViewClickListener, R.id.edt_name, "备注不能为空")
        val code = InputVisitCodePopup(act)
        check(code, code::setOnViewClickListener, R.id.edt_visit_code, "邀请码不能为空")
    }
}
